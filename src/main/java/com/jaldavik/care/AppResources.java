/*
 * Declares a flat table of named int constants, held in the nested ViewIds class, so that other
 * code can refer to each value by name instead of by a literal number. There are no methods, no
 * mutable state and no required call order; other code depends on this file only by reading these
 * compile-time constants. The values start at 0x7f080000 and rise by exactly one per declaration.
 * The names are listed in case-sensitive character-code order, so each constant's value is fixed
 * by its position in that sorted list.
 */
package com.jaldavik.care;

/**
 * Declared final, so it cannot be subclassed. With no declared constructor it still gets the
 * implicit public no-argument one, but an instance holds no fields and offers nothing that static
 * access to the nested class lacks. Its only member is ViewIds, so every constant is reached as
 * AppResources.ViewIds.name or through an import of the nested class.
 */
public final class AppResources {

  /**
   * Static nested, so its constants need no instance of either class. Every field below is public
   * static final int with a literal initializer, which makes each a constant variable: it can
   * serve as a switch case label or an annotation value, and javac copies the number into each
   * class that reads it instead of loading the field at run time. A changed value therefore
   * reaches callers only when they are recompiled. A caller left uncompiled keeps the old number
   * and compares against it.
   */
  public static final class ViewIds {

    /**
     * This first entry has the smallest value in the table, with its low sixteen bits all zero.
     * The six all-uppercase names come first because uppercase letters have lower character codes
     * than lowercase ones. Ordering is by raw character code, not alphabetical order that ignores
     * case, so ALT at 0x7f080000 through SYM at 0x7f080005 precede every lowercase name.
     */
    public static final int ALT                             = 0x7f080000;
    public static final int CTRL                            = 0x7f080001;
    public static final int FUNCTION                        = 0x7f080002;
    public static final int META                            = 0x7f080003;
    public static final int SHIFT                           = 0x7f080004;
    public static final int SYM                             = 0x7f080005;
    /**
     * Lowercase names begin here and continue the same numbering without a gap. SYM is 0x7f080005,
     * so accelerate takes 0x7f080006. Every later constant equals the previous one plus one, so a
     * value minus 0x7f080000 gives its zero-based position in the list; for accelerate that is 6.
     */
    public static final int accelerate                      = 0x7f080006;
    /**
     * action0 sorts before action_bar because the digit 0 has code 0x30 and the underscore has
     * code 0x5f. That gives action0 the value 0x7f080007 and action_bar the next one, 0x7f080008.
     * A name added in this region has to be placed by the same byte comparison if the sort is to
     * hold.
     */
    public static final int action0                         = 0x7f080007;
    public static final int action_bar                      = 0x7f080008;
    public static final int action_bar_activity_content     = 0x7f080009;
    public static final int action_bar_container            = 0x7f08000a;
    public static final int action_bar_root                 = 0x7f08000b;
    public static final int action_bar_spinner              = 0x7f08000c;
    public static final int action_bar_subtitle             = 0x7f08000d;
    public static final int action_bar_title                = 0x7f08000e;
    public static final int action_container                = 0x7f08000f;
    public static final int action_context_bar              = 0x7f080010;
    public static final int action_divider                  = 0x7f080011;
    public static final int action_favorite                 = 0x7f080012;
    public static final int action_image                    = 0x7f080013;
    public static final int action_menu_divider             = 0x7f080014;
    public static final int action_menu_presenter           = 0x7f080015;
    public static final int action_mode_bar                 = 0x7f080016;
    public static final int action_mode_bar_stub            = 0x7f080017;
    public static final int action_mode_close_button        = 0x7f080018;
    public static final int action_text                     = 0x7f080019;
    /**
     * actions follows action_text, not the reverse, because the underscore at 0x5f is lower than s
     * at 0x73. The whole action_ family therefore sits between action0 and actions, and actions
     * lands at 0x7f08001a, twenty-six steps above the start.
     */
    public static final int actions                         = 0x7f08001a;
    public static final int activity_chooser_view_content   = 0x7f08001b;
    public static final int add                             = 0x7f08001c;
    public static final int address1                        = 0x7f08001d;
    public static final int address2                        = 0x7f08001e;
    public static final int adjust_height                   = 0x7f08001f;
    public static final int adjust_width                    = 0x7f080020;
    public static final int alertTitle                      = 0x7f080021;
    public static final int all                             = 0x7f080022;
    public static final int always                          = 0x7f080023;
    public static final int anticipate                      = 0x7f080024;
    public static final int app_bar                         = 0x7f080025;
    public static final int asConfigured                    = 0x7f080026;
    public static final int async                           = 0x7f080027;
    public static final int auto                            = 0x7f080028;
    public static final int barrier                         = 0x7f080029;
    public static final int beginning                       = 0x7f08002a;
    public static final int billPay                         = 0x7f08002b;
    public static final int billPayText                     = 0x7f08002c;
    public static final int blocking                        = 0x7f08002d;
    public static final int bottom                          = 0x7f08002e;
    public static final int bounce                          = 0x7f08002f;
    public static final int btCancel                        = 0x7f080030;
    public static final int btContinue                      = 0x7f080031;
    public static final int btNegative                      = 0x7f080032;
    public static final int btOptional                      = 0x7f080033;
    public static final int btPositive                      = 0x7f080034;
    public static final int btSubmit                        = 0x7f080035;
    public static final int btUpdate                        = 0x7f080036;
    /**
     * The bt names whose second word starts with a capital all come before btn_apply, because U in
     * btUpdate (0x55) is lower than n (0x6e). So btCancel through btUpdate take 0x7f080030 to
     * 0x7f080036, and btn_apply follows at 0x7f080037.
     */
    public static final int btn_apply                       = 0x7f080037;
    public static final int btn_cancel                      = 0x7f080038;
    /**
     * buttonBar, buttonPanel, buttonframe and buttonsPanel show the same byte rule. The character
     * after button is B (0x42), P (0x50), f (0x66) and s (0x73) in turn, which places them at
     * 0x7f080039 through 0x7f08003c in that order.
     */
    public static final int buttonBar                       = 0x7f080039;
    public static final int buttonPanel                     = 0x7f08003a;
    public static final int buttonframe                     = 0x7f08003b;
    public static final int buttonsPanel                    = 0x7f08003c;
    /**
     * cancel, cancel_action, cancel_button and cancelappt are ordered in two steps. The bare name
     * comes first because a string that is a prefix of another sorts lower. The two underscore
     * names then precede cancelappt because 0x5f is below a at 0x61.
     */
    public static final int cancel                          = 0x7f08003d;
    public static final int cancel_action                   = 0x7f08003e;
    public static final int cancel_button                   = 0x7f08003f;
    public static final int cancelappt                      = 0x7f080040;
    public static final int care_intercept_text_1           = 0x7f080041;
    public static final int cbPayment                       = 0x7f080042;
    public static final int cbRepair                        = 0x7f080043;
    public static final int cbShareNetwork                  = 0x7f080044;
    public static final int cbSpanish                       = 0x7f080045;
    public static final int cb_notification                 = 0x7f080046;
    public static final int center                          = 0x7f080047;
    public static final int center_horizontal               = 0x7f080048;
    public static final int center_vertical                 = 0x7f080049;
    public static final int chains                          = 0x7f08004a;
    public static final int check_in_list_item              = 0x7f08004b;
    public static final int checkbox                        = 0x7f08004c;
    public static final int chooseCommunication             = 0x7f08004d;
    public static final int chronometer                     = 0x7f08004e;
    public static final int cityNstate                      = 0x7f08004f;
    public static final int clip_horizontal                 = 0x7f080050;
    public static final int clip_vertical                   = 0x7f080051;
    public static final int close                           = 0x7f080052;
    public static final int collapseActionView              = 0x7f080053;
    public static final int container                       = 0x7f080054;
    public static final int content                         = 0x7f080055;
    public static final int contentPanel                    = 0x7f080056;
    public static final int continueButton                  = 0x7f080057;
    public static final int coordinator                     = 0x7f080058;
    public static final int cos                             = 0x7f080059;
    public static final int custom                          = 0x7f08005a;
    public static final int customPanel                     = 0x7f08005b;
    public static final int dark                            = 0x7f08005c;
    public static final int decelerate                      = 0x7f08005d;
    public static final int decor_content_parent            = 0x7f08005e;
    public static final int default_activity_button         = 0x7f08005f;
    public static final int deltaRelative                   = 0x7f080060;
    public static final int design_bottom_sheet             = 0x7f080061;
    public static final int design_menu_item_action_area    = 0x7f080062;
    /**
     * This name is long enough to use up the padding, so the equals sign touches it. The spacing
     * is cosmetic and does not affect the value, which still continues the run at 0x7f080063.
     */
    public static final int design_menu_item_action_area_stub= 0x7f080063;
    public static final int design_menu_item_text           = 0x7f080064;
    public static final int design_navigation_view          = 0x7f080065;
    public static final int details                         = 0x7f080066;
    public static final int detailsLayout                   = 0x7f080067;
    public static final int detailsText                     = 0x7f080068;
    public static final int dimensions                      = 0x7f080069;
    public static final int direct                          = 0x7f08006a;
    public static final int disableHome                     = 0x7f08006b;
    public static final int distance                        = 0x7f08006c;
    public static final int divider                         = 0x7f08006d;
    public static final int divider1                        = 0x7f08006e;
    public static final int dragDown                        = 0x7f08006f;
    public static final int dragLeft                        = 0x7f080070;
    public static final int dragRight                       = 0x7f080071;
    public static final int dragUp                          = 0x7f080072;
    public static final int drawerLayout                    = 0x7f080073;
    /**
     * easeIn is a prefix of easeInOut and so comes first. easeInOut then precedes easeOut because
     * I (0x49) is below O (0x4f), which gives 0x7f080074, 0x7f080075 and 0x7f080076.
     */
    public static final int easeIn                          = 0x7f080074;
    public static final int easeInOut                       = 0x7f080075;
    public static final int easeOut                         = 0x7f080076;
    public static final int editButton                      = 0x7f080077;
    public static final int edit_query                      = 0x7f080078;
    public static final int end                             = 0x7f080079;
    public static final int end_padder                      = 0x7f08007a;
    public static final int enterAlways                     = 0x7f08007b;
    public static final int enterAlwaysCollapsed            = 0x7f08007c;
    public static final int etDetailsEntered                = 0x7f08007d;
    public static final int et_email                        = 0x7f08007e;
    public static final int et_firstName                    = 0x7f08007f;
    public static final int et_lastName                     = 0x7f080080;
    public static final int et_phone                        = 0x7f080081;
    public static final int et_reenterEmail                 = 0x7f080082;
    public static final int exitUntilCollapsed              = 0x7f080083;
    public static final int expand_activities_button        = 0x7f080084;
    public static final int expanded_menu                   = 0x7f080085;
    public static final int fabAcceptAddress                = 0x7f080086;
    public static final int fabCurrentLocation              = 0x7f080087;
    public static final int fill                            = 0x7f080088;
    public static final int fill_horizontal                 = 0x7f080089;
    public static final int fill_vertical                   = 0x7f08008a;
    public static final int filled                          = 0x7f08008b;
    public static final int fixed                           = 0x7f08008c;
    public static final int flButton                        = 0x7f08008d;
    public static final int flip                            = 0x7f08008e;
    public static final int forever                         = 0x7f08008f;
    public static final int frame_content                   = 0x7f080090;
    public static final int ghost_view                      = 0x7f080091;
    public static final int gone                            = 0x7f080092;
    public static final int group_divider                   = 0x7f080093;
    public static final int groups                          = 0x7f080094;
    public static final int header                          = 0x7f080095;
    public static final int headerTitle                     = 0x7f080096;
    public static final int home                            = 0x7f080097;
    public static final int homeAsUp                        = 0x7f080098;
    public static final int home_divider                    = 0x7f080099;
    public static final int home_recycler_view              = 0x7f08009a;
    public static final int hybrid                          = 0x7f08009b;
    /**
     * icon comes first in its group because it is a prefix of the other names. V (0x56) sorts
     * below the underscore (0x5f), so the three iconView names come before icon_group and
     * icon_only. iconView precedes iconView2 because it is a prefix of it.
     */
    public static final int icon                            = 0x7f08009c;
    public static final int iconView                        = 0x7f08009d;
    public static final int iconView2                       = 0x7f08009e;
    public static final int iconView3                       = 0x7f08009f;
    public static final int icon_group                      = 0x7f0800a0;
    public static final int icon_only                       = 0x7f0800a1;
    public static final int ifRoom                          = 0x7f0800a2;
    public static final int image                           = 0x7f0800a3;
    public static final int info                            = 0x7f0800a4;
    public static final int invisible                       = 0x7f0800a5;
    public static final int italic                          = 0x7f0800a6;
    /**
     * This is the longest name in the list, and again it uses up the padding. Its value 0x7f0800a7
     * minus the start gives 0xa7, which is 167, matching its zero-based position.
     */
    public static final int item_touch_helper_previous_elevation= 0x7f0800a7;
    public static final int ivDirect                        = 0x7f0800a8;
    public static final int jumpToEnd                       = 0x7f0800a9;
    public static final int jumpToStart                     = 0x7f0800aa;
    public static final int label                           = 0x7f0800ab;
    public static final int label2                          = 0x7f0800ac;
    public static final int label3                          = 0x7f0800ad;
    public static final int labeled                         = 0x7f0800ae;
    public static final int largeLabel                      = 0x7f0800af;
    public static final int layout_transcript_options       = 0x7f0800b0;
    public static final int left                            = 0x7f0800b1;
    public static final int leftSideView                    = 0x7f0800b2;
    public static final int light                           = 0x7f0800b3;
    public static final int line1                           = 0x7f0800b4;
    public static final int line3                           = 0x7f0800b5;
    public static final int linear                          = 0x7f0800b6;
    public static final int listButton                      = 0x7f0800b7;
    public static final int listMode                        = 0x7f0800b8;
    public static final int list_item                       = 0x7f0800b9;
    /**
     * llHeader at 0x7f0800ba sorts ahead of the ll_ names because H (0x48) is lower than the
     * underscore. The four ll_ names that follow are ordered by the character after the
     * underscore: c, f, n and s.
     */
    public static final int llHeader                        = 0x7f0800ba;
    public static final int ll_calendar_container           = 0x7f0800bb;
    public static final int ll_future_frame                 = 0x7f0800bc;
    public static final int ll_nameFrame                    = 0x7f0800bd;
    public static final int ll_select_calendar              = 0x7f0800be;
    public static final int location                        = 0x7f0800bf;
    public static final int locationGroup                   = 0x7f0800c0;
    public static final int makeAppointment                 = 0x7f0800c1;
    public static final int makeappt                        = 0x7f0800c2;
    public static final int map                             = 0x7f0800c3;
    public static final int mapSearch                       = 0x7f0800c4;
    public static final int map_button_progress_bar         = 0x7f0800c5;
    public static final int masked                          = 0x7f0800c6;
    public static final int media_actions                   = 0x7f0800c7;
    public static final int menuDottedDivider               = 0x7f0800c8;
    public static final int menu_search                     = 0x7f0800c9;
    public static final int message                         = 0x7f0800ca;
    public static final int middle                          = 0x7f0800cb;
    public static final int mini                            = 0x7f0800cc;
    public static final int mtrl_child_content_container    = 0x7f0800cd;
    public static final int mtrl_internal_children_alpha_tag= 0x7f0800ce;
    public static final int multiply                        = 0x7f0800cf;
    public static final int my_account_image                = 0x7f0800d0;
    public static final int my_account_text                 = 0x7f0800d1;
    public static final int nav_account                     = 0x7f0800d2;
    public static final int nav_button_border               = 0x7f0800d3;
    public static final int nav_home                        = 0x7f0800d4;
    public static final int nav_icon                        = 0x7f0800d5;
    public static final int nav_icon_pressed                = 0x7f0800d6;
    public static final int nav_network                     = 0x7f0800d7;
    public static final int nav_news                        = 0x7f0800d8;
    public static final int nav_notifications               = 0x7f0800d9;
    public static final int nav_settings                    = 0x7f0800da;
    public static final int nav_support                     = 0x7f0800db;
    /**
     * navigation_header_container comes after nav_support rather than among the nav_ names. After
     * the shared nav, the underscore (0x5f) is compared with i (0x69), so every nav_ name sorts
     * lower.
     */
    public static final int navigation_header_container     = 0x7f0800dc;
    public static final int network_border                  = 0x7f0800dd;
    public static final int network_image                   = 0x7f0800de;
    public static final int network_text                    = 0x7f0800df;
    public static final int never                           = 0x7f0800e0;
    public static final int none                            = 0x7f0800e1;
    public static final int normal                          = 0x7f0800e2;
    public static final int notification_background         = 0x7f0800e3;
    public static final int notification_main_column        = 0x7f0800e4;
    public static final int notification_main_column_container= 0x7f0800e5;
    public static final int ok                              = 0x7f0800e6;
    public static final int operationType                   = 0x7f0800e7;
    public static final int outline                         = 0x7f0800e8;
    public static final int packed                          = 0x7f0800e9;
    public static final int parallax                        = 0x7f0800ea;
    /**
     * parent, parentPanel, parentRelative and parent_matrix share a prefix. After it comes end of
     * string, then P, then R, then the underscore. So the bare name is first and the underscore
     * form is last, at 0x7f0800ee.
     */
    public static final int parent                          = 0x7f0800eb;
    public static final int parentPanel                     = 0x7f0800ec;
    public static final int parentRelative                  = 0x7f0800ed;
    public static final int parent_matrix                   = 0x7f0800ee;
    public static final int path                            = 0x7f0800ef;
    public static final int pathRelative                    = 0x7f0800f0;
    public static final int percent                         = 0x7f0800f1;
    public static final int pin                             = 0x7f0800f2;
    public static final int position                        = 0x7f0800f3;
    public static final int progressBar                     = 0x7f0800f4;
    public static final int progressBarLayout               = 0x7f0800f5;
    public static final int progress_circular               = 0x7f0800f6;
    public static final int progress_horizontal             = 0x7f0800f7;
    public static final int progress_layout                 = 0x7f0800f8;
    public static final int radio                           = 0x7f0800f9;
    public static final int radioButton                     = 0x7f0800fa;
    public static final int rbGpsLocation                   = 0x7f0800fb;
    public static final int rbManualEntryLoc                = 0x7f0800fc;
    public static final int rb_noContact                    = 0x7f0800fd;
    public static final int rb_yesCanContact                = 0x7f0800fe;
    public static final int rectangles                      = 0x7f0800ff;
    /**
     * At this entry the low sixteen bits go from 0x00ff, the value of rectangles, to 0x0100, which
     * is 256. The values are plain integers, so the carry into the third hex digit is ordinary
     * addition and the one-step spacing continues unchanged.
     */
    public static final int recycler                        = 0x7f080100;
    public static final int recyclerView                    = 0x7f080101;
    public static final int recyclerViewButtons             = 0x7f080102;
    public static final int repair                          = 0x7f080103;
    public static final int repairText                      = 0x7f080104;
    public static final int reverseSawtooth                 = 0x7f080105;
    public static final int rg_canContact                   = 0x7f080106;
    public static final int right                           = 0x7f080107;
    public static final int right_icon                      = 0x7f080108;
    public static final int right_side                      = 0x7f080109;
    public static final int rlButtonsBar                    = 0x7f08010a;
    public static final int rlDirect                        = 0x7f08010b;
    public static final int sales                           = 0x7f08010c;
    public static final int salesText                       = 0x7f08010d;
    public static final int satellite                       = 0x7f08010e;
    public static final int save_image_matrix               = 0x7f08010f;
    public static final int save_non_transition_alpha       = 0x7f080110;
    public static final int save_scale_type                 = 0x7f080111;
    public static final int sawtooth                        = 0x7f080112;
    public static final int scheduledDate                   = 0x7f080113;
    public static final int screen                          = 0x7f080114;
    public static final int scroll                          = 0x7f080115;
    public static final int scrollIndicatorDown             = 0x7f080116;
    public static final int scrollIndicatorUp               = 0x7f080117;
    public static final int scrollView                      = 0x7f080118;
    public static final int scrollable                      = 0x7f080119;
    public static final int searchView                      = 0x7f08011a;
    public static final int search_badge                    = 0x7f08011b;
    public static final int search_bar                      = 0x7f08011c;
    public static final int search_button                   = 0x7f08011d;
    public static final int search_card                     = 0x7f08011e;
    public static final int search_close_btn                = 0x7f08011f;
    public static final int search_edit_frame               = 0x7f080120;
    public static final int search_go_btn                   = 0x7f080121;
    public static final int search_mag_icon                 = 0x7f080122;
    public static final int search_plate                    = 0x7f080123;
    public static final int search_src_text                 = 0x7f080124;
    public static final int search_voice_btn                = 0x7f080125;
    public static final int selectIssue                     = 0x7f080126;
    public static final int selectOneTitle                  = 0x7f080127;
    public static final int select_dialog_listview          = 0x7f080128;
    public static final int selected                        = 0x7f080129;
    public static final int shortcut                        = 0x7f08012a;
    public static final int showCustom                      = 0x7f08012b;
    public static final int showHome                        = 0x7f08012c;
    public static final int showTitle                       = 0x7f08012d;
    public static final int sin                             = 0x7f08012e;
    public static final int smallLabel                      = 0x7f08012f;
    public static final int snackbar_action                 = 0x7f080130;
    public static final int snackbar_text                   = 0x7f080131;
    public static final int snap                            = 0x7f080132;
    public static final int snapMargins                     = 0x7f080133;
    public static final int spIssueList                     = 0x7f080134;
    public static final int spacer                          = 0x7f080135;
    public static final int spanish                         = 0x7f080136;
    public static final int spanishText                     = 0x7f080137;
    public static final int spline                          = 0x7f080138;
    public static final int split_action_bar                = 0x7f080139;
    public static final int spread                          = 0x7f08013a;
    public static final int spread_inside                   = 0x7f08013b;
    public static final int square                          = 0x7f08013c;
    public static final int src_atop                        = 0x7f08013d;
    public static final int src_in                          = 0x7f08013e;
    public static final int src_over                        = 0x7f08013f;
    public static final int standard                        = 0x7f080140;
    /**
     * standard, start and status_bar_latest_event_content differ at the fourth character, n, r and
     * t. startHorizontal and startVertical extend start and so sit directly after it, starting
     * from start at 0x7f080141.
     */
    public static final int start                           = 0x7f080141;
    public static final int startHorizontal                 = 0x7f080142;
    public static final int startVertical                   = 0x7f080143;
    public static final int status_bar_latest_event_content = 0x7f080144;
    public static final int storeDetailsText                = 0x7f080145;
    public static final int storeName                       = 0x7f080146;
    public static final int stretch                         = 0x7f080147;
    public static final int subTitle                        = 0x7f080148;
    public static final int submenuarrow                    = 0x7f080149;
    public static final int submit_area                     = 0x7f08014a;
    public static final int support_border                  = 0x7f08014b;
    public static final int support_image                   = 0x7f08014c;
    public static final int support_text                    = 0x7f08014d;
    public static final int svAddress                       = 0x7f08014e;
    public static final int tabMode                         = 0x7f08014f;
    public static final int tag_transition_group            = 0x7f080150;
    public static final int tag_unhandled_key_event_manager = 0x7f080151;
    public static final int tag_unhandled_key_listeners     = 0x7f080152;
    public static final int terms                           = 0x7f080153;
    public static final int terms_desc                      = 0x7f080154;
    public static final int terms_desc_end                  = 0x7f080155;
    public static final int terms_panel                     = 0x7f080156;
    public static final int terrain                         = 0x7f080157;
    /**
     * The names that begin with text are ordered by the character that follows: 2 (0x32), S
     * (0x53), the underscore (0x5f) and i (0x69). That fixes the order from text at 0x7f080158
     * through textinput_helper_text.
     */
    public static final int text                            = 0x7f080158;
    public static final int text2                           = 0x7f080159;
    public static final int textSpacerNoButtons             = 0x7f08015a;
    public static final int textSpacerNoTitle               = 0x7f08015b;
    public static final int textStart                       = 0x7f08015c;
    public static final int text_input_password_toggle      = 0x7f08015d;
    public static final int textinput_counter               = 0x7f08015e;
    public static final int textinput_error                 = 0x7f08015f;
    public static final int textinput_helper_text           = 0x7f080160;
    public static final int time                            = 0x7f080161;
    /**
     * title at 0x7f080162 is followed by titleDividerNoCustom, titleField and title_template. D is
     * below F, and both are below the underscore, so the underscore name closes the group.
     */
    public static final int title                           = 0x7f080162;
    public static final int titleDividerNoCustom            = 0x7f080163;
    public static final int titleField                      = 0x7f080164;
    public static final int title_template                  = 0x7f080165;
    public static final int toggle                          = 0x7f080166;
    public static final int toolbar                         = 0x7f080167;
    public static final int toolbar1                        = 0x7f080168;
    public static final int top                             = 0x7f080169;
    public static final int topPanel                        = 0x7f08016a;
    public static final int touch_outside                   = 0x7f08016b;
    public static final int transitionToEnd                 = 0x7f08016c;
    public static final int transitionToStart               = 0x7f08016d;
    public static final int transition_current_scene        = 0x7f08016e;
    public static final int transition_layout_save          = 0x7f08016f;
    public static final int transition_position             = 0x7f080170;
    public static final int transition_scene_layoutid_cache = 0x7f080171;
    public static final int transition_transform             = 0x7f080172;
    public static final int triangle                        = 0x7f080173;
    /**
     * Every tv name with a capital third character, from tvDetailsDescription through tvTermsLink,
     * comes before tv_calendar_name at 0x7f080180. The reason is the same as for the bt names:
     * uppercase letters are below the underscore.
     */
    public static final int tvDetailsDescription            = 0x7f080174;
    public static final int tvDialogMessage                 = 0x7f080175;
    public static final int tvDialogSubTitle                = 0x7f080176;
    public static final int tvDialogTitle                   = 0x7f080177;
    public static final int tvDistance                      = 0x7f080178;
    public static final int tvHelpUsLocate                  = 0x7f080179;
    public static final int tvInterceptGo                   = 0x7f08017a;
    public static final int tvIssueDescription              = 0x7f08017b;
    public static final int tvPhoneNumber                   = 0x7f08017c;
    public static final int tvResultAddress                 = 0x7f08017d;
    public static final int tvServiceType                   = 0x7f08017e;
    public static final int tvTermsLink                     = 0x7f08017f;
    /**
     * tv_calendar_name precedes tv_calendar_name_text because it is a proper prefix of it. The
     * same prefix rule places tv_confirmation_num before tv_confirmation_num_label and tv_reason
     * before tv_reason_label.
     */
    public static final int tv_calendar_name                = 0x7f080180;
    public static final int tv_calendar_name_text           = 0x7f080181;
    public static final int tv_confirmation_num             = 0x7f080182;
    public static final int tv_confirmation_num_label       = 0x7f080183;
    public static final int tv_disclaimer                   = 0x7f080184;
    public static final int tv_extraText                    = 0x7f080185;
    public static final int tv_reason                       = 0x7f080186;
    public static final int tv_reason_label                 = 0x7f080187;
    public static final int tv_selTime                      = 0x7f080188;
    public static final int tv_sprint_store_label           = 0x7f080189;
    public static final int tv_store_address1               = 0x7f08018a;
    public static final int tv_store_address2               = 0x7f08018b;
    public static final int tv_store_city                   = 0x7f08018c;
    public static final int tv_store_full_service           = 0x7f08018d;
    public static final int tv_store_hours_weekday          = 0x7f08018e;
    public static final int tv_store_hours_weekend          = 0x7f08018f;
    public static final int tv_title_text                   = 0x7f080190;
    public static final int tv_toolbarTitle                 = 0x7f080191;
    /**
     * txDetail and txTitle follow the whole tv block because x (0x78) is above v (0x76). D before
     * T then orders the pair at 0x7f080192 and 0x7f080193.
     */
    public static final int txDetail                        = 0x7f080192;
    public static final int txTitle                         = 0x7f080193;
    public static final int uniform                         = 0x7f080194;
    public static final int unlabeled                       = 0x7f080195;
    public static final int up                              = 0x7f080196;
    public static final int useLogo                         = 0x7f080197;
    public static final int view_offset_helper              = 0x7f080198;
    public static final int visible                         = 0x7f080199;
    /**
     * webPage precedes webview_activity because P (0x50) is lower than v (0x76). The comparison
     * stops at the first differing character, so the rest of either name plays no part.
     */
    public static final int webPage                         = 0x7f08019a;
    public static final int webview_activity                = 0x7f08019b;
    public static final int weekdayTimings                  = 0x7f08019c;
    public static final int weekendTime                     = 0x7f08019d;
    public static final int wide                            = 0x7f08019e;
    public static final int withText                        = 0x7f08019f;
    public static final int wrap                            = 0x7f0801a0;
    public static final int wrap_content                    = 0x7f0801a1;
    /**
     * This last entry has the largest value: 0x7f0801a2 minus 0x7f080000 is 0x1a2, which is 418,
     * so the table holds 419 constants with no gaps or repeats. Because the values are distinct,
     * any subset of them can be case labels in one switch without a duplicate-label error. Every
     * value is positive, so signed comparison agrees with hex order. Inserting a name mid-list
     * while keeping both the sort and the one-step spacing would shift every later value, and
     * classes compiled against the old numbers would need recompiling.
     */
    public static final int wvPrivacyContent                = 0x7f0801a2;

  }

}
