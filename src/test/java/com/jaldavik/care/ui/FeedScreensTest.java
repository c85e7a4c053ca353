/*
 * Checks the screens reached from the drawer end to end in Robolectric. Each test goes through
 * open, which builds Home, taps a drawer row, builds the screen from the intent Home started, and
 * checks the screen's list titles and its seven-row drawer. Row lookups go through rows, which
 * waits with waitFor until the list has children, then matches rows by any of their texts
 * collected depth-first. tap clicks a row and runs the main looper, and started then reads the
 * intent that the click started. The settings tests also install listener packages through
 * receive, to see which broadcasts other apps get.
 */
package com.jaldavik.care.ui;

import static com.jaldavik.care.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.AppResources;
import com.jaldavik.care.R;
import com.jaldavik.care.lorrara.LorraraUtility;
import com.jaldavik.care.ui.list.model.LabeledIconItem;
import com.jaldavik.care.ui.list.model.PlainTextItem;
import com.jaldavik.care.ui.network.NetworkActivity;
import com.jaldavik.care.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import app.background.util.PreferenceStore;
import jp.co.lorrara.networkconnectivity.lib.NetworkConnectivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The feed screens as a user reaches them: Home (the launcher) opens, the drawer's row of action
 * "activity" starts the screen, the screen lists its feed page, and a tap on a row leads on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class FeedScreensTest {

    /**
     * Each test gets a new application from Robolectric, so preferences set in one test don't
     * reach the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshLibrary() {
        // A process holds one library instance and one logging state; each test has a new app.
        NetworkConnectivity.instance = null;
        new LorraraUtility(app).stopLogging();
    }

    @Test
    public void appsListsItsPageAndOpensWebItemsInTheWebView() {
        // The row titles are compared in list order, starting with the title row.
        AppMoreActivity apps = open("Apps", AppMoreActivity.class,
                "Our apps", "Messages", "Voicemail", "Device Tips");
        // The toolbar shows its own title, not the drawer row's "Apps".
        assertEquals("Carrier Apps", ((TextView) apps.findViewById(AppResources.ViewIds.tv_toolbarTitle)).getText().toString());

        // A web item starts the in-app WebViewActivity, with the page in the webviewUrl extra.
        Intent web = started(apps, "Device Tips");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.carrier.example/tips", web.getStringExtra("webviewUrl"));
    }

    @Test
    public void appsLaunchTheInstalledAppElseItsUriElseToast() {
        AppMoreActivity apps = open("Apps", AppMoreActivity.class);
        // With no such app installed, the tap opens the store page for the package.
        Intent store = started(apps, "Messages");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.carrier.example.messages", store.getDataString());

        ComponentName main = new ComponentName("com.carrier.example.messages", "com.carrier.example.messages.Main");
        // Registering an activity with a main/launcher filter for the package makes the app count
        // as installed with a launch intent, so the same tap now starts that activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals(main, started(apps, "Messages").getComponent());

        // From here on, a start that no installed activity resolves throws, as on a device.
        // Voicemail's tap therefore starts nothing, and the app reports it in a toast.
        shadowOf(app).checkActivities(true);
        assertEquals(null, started(apps, "Voicemail"));
        assertEquals("Can't find Handler", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAccountOpensMsdpItemsInTheWebViewAndOthersInTheBrowser() {
        MyAccountActivity account = open("My Account", MyAccountActivity.class,
                "My Account", "Refill", "Account Online");

        // Refill opens in the WebView, while Account Online goes out as an intent whose data is
        // its page.
        Intent web = started(account, "Refill");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.carrier.example/my-account-refill", web.getStringExtra("webviewUrl"));
        assertEquals("https://www.carrier.example/account", started(account, "Account Online").getDataString());
    }

    @Test
    public void aRowReboundToAnItemWithoutAnIconShowsNoIcon() {
        MyAccountActivity account = open("My Account", MyAccountActivity.class);
        // The row first shows the icon of the loaded feed item.
        assertNotNull(((ImageView) row(account, R.id.recyclerView, "Refill").findViewById(R.id.icon)).getDrawable());

        // Replacing the items with a Refill item built with empty and null values after its title
        // rebinds the same position.
        account.showAccountItems(List.of(new PlainTextItem("My Account"), new LabeledIconItem("Refill", "", null, null)));
        RecyclerView list = account.findViewById(R.id.recyclerView);
        // Two rows, the title row and Refill, mean the new list has been laid out.
        waitFor(() -> list.getChildCount() == 2);
        // The earlier binding's drawable must not survive the rebind.
        assertNull(((ImageView) row(account, R.id.recyclerView, "Refill").findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void supportCallsOnceCallPhoneIsGranted() {
        SupportActivity support = open("Support", SupportActivity.class,
                "Support", "Call Care", "Text Care", "Device Support", "Find a Store",
                "Make an Appointment", "Report an Issue");

        // With CALL_PHONE not yet granted, the tap asks for it instead of calling.
        tap(support, R.id.recyclerView, "Call Care");
        PermissionsRequest asked = shadowOf(support).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity, so it has to be taken
        // off the queue before the call intent comes next.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(support).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant goes to the shadow app before the result is replayed, so a later permission
        // check also passes.
        support.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:18005550100", call.getDataString());
    }

    @Test
    public void networkOpensWebItemsInTheBrowser() {
        NetworkActivity network = open("Network", NetworkActivity.class,
                "Network", "Coverage Map", "Report a Network Issue");

        // Unlike Apps and My Account, Network sends its web items to the browser as ACTION_VIEW.
        Intent map = started(network, "Coverage Map");
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("https://www.carrier.example/coverage", map.getDataString());
    }

    @Test
    public void settingsShowsThePrefsAndNetworkDataStartsAndStopsTheLibrary() {
        // Intercept is stored as off, so both switches start unchecked.
        PrefsStore.setCallInterceptEnabled(app, false);
        // Location is already granted, so enabling network data starts logging at once instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One listener holds the app's permission and one doesn't, both for the network action.
        List<Intent> received = receive("com.care.lorrara.network.action", true);
        List<Intent> stranger = receive("com.care.lorrara.network.action", false);
        SettingsActivity settings = open("Settings", SettingsActivity.class,
                "Settings", "Network Performance Data", "Intercept Calls to Care",
                "Privacy Policy", "About");
        // The About row's second text begins with the version line.
        assertTrue(texts(row(settings, R.id.recyclerView, "About")).get(1).startsWith("Version 1.0\n"));
        assertFalse(checked(settings, "Network Performance Data"));
        assertFalse(checked(settings, "Intercept Calls to Care"));

        tap(settings, R.id.recyclerView, "Network Performance Data");
        assertTrue(checked(settings, "Network Performance Data"));
        assertTrue(PrefsStore.isLorraraCaptureEnabled(app));
        // The first broadcast carries the setting as true; with false as the default, a missing
        // extra fails too.
        assertTrue(received.get(0).getBooleanExtra("com.care.lorrara.network.setting", false));
        assertTrue(PreferenceStore.isStartAlarm(app));
        // Enabling also marks the start alarm in the library's store and schedules an alarm.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        tap(settings, R.id.recyclerView, "Network Performance Data");
        assertFalse(PrefsStore.isLorraraCaptureEnabled(app));
        // The second broadcast carries false; with true as the default, a missing extra fails too.
        assertFalse(received.get(1).getBooleanExtra("com.care.lorrara.network.setting", true));
        assertFalse(PreferenceStore.isStartAlarm(app));
        // The listener without the permission received neither broadcast.
        assertEquals(List.of(), stranger);
    }

    @Test
    public void settingsTogglesInterceptAndAsksLocationBeforeLogging() {
        List<Intent> intercept = receive("com.care.call.intercept.action", true);
        List<Intent> stranger = receive("com.care.call.intercept.action", false);
        SettingsActivity settings = open("Settings", SettingsActivity.class);
        // No pref is set in this test, so Intercept Calls to Care starts checked.
        assertTrue(checked(settings, "Intercept Calls to Care"));
        tap(settings, R.id.recyclerView, "Intercept Calls to Care");
        assertFalse(PrefsStore.isCallInterceptEnabled(app));
        // Unchecking broadcasts the intercept setting as false, and only the permitted listener
        // gets it.
        assertFalse(intercept.get(0).getBooleanExtra("com.care.call.intercept.setting", true));
        assertEquals(List.of(), stranger);

        // Without location the choice is kept and the permission asked; logging starts on the grant.
        tap(settings, R.id.recyclerView, "Network Performance Data");
        // The choice is saved at once, but the start alarm stays off until location is granted.
        assertTrue(PrefsStore.isLorraraCaptureEnabled(app));
        assertFalse(PreferenceStore.isStartAlarm(app));
        PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // After the grant, the library instance exists with its foreground callbacks set.
        assertNotNull(NetworkConnectivity.getInstance(app).foregroundLifeCycleCallbacks);
    }

    /** Opens Home as the launcher does, taps the drawer's row, opens the screen it starts, checks its rows. */
    private <T extends Activity> T open(String drawerTitle, Class<T> screen, String... rows) {
        // Built with the default intent and run to resumed by setup.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((DrawerLayout) home.findViewById(AppResources.ViewIds.drawerLayout)).openDrawer(Gravity.START);
        // Empties the queue of activities Home started while opening, so the next one read is the
        // one the tap starts.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        tap(home, AppResources.ViewIds.recycler, drawerTitle);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The tap must start exactly the expected screen class.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built from Home's own intent, so any extras reach the screen.
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        // When no row titles are given, only the drawer check below runs.
        if (rows.length > 0) {
            assertEquals(List.of(rows), titles(opened));
        }
        // recycler is the drawer's list, which every screen keeps; its seven rows are counted
        // after rows waits for them.
        assertEquals(7, rows(opened, AppResources.ViewIds.recycler).size()); // its drawer keeps the menu
        return opened;
    }

    /** What a listener in another app receives; only one that holds the app's own permission should. */
    private List<Intent> receive(String action, boolean holdsPermission) {
        PackageInfo listener = new PackageInfo();
        // The flag is part of the name, giving two distinct packages, com.example.listenertrue and
        // com.example.listenerfalse.
        listener.packageName = "com.example.listener" + holdsPermission;
        if (holdsPermission) {
            try {
                // Requests the first permission the app's own package declares, and marks it
                // granted below.
                listener.requestedPermissions = new String[] {app.getPackageManager().getPackageInfo(
                        app.getPackageName(), PackageManager.GET_PERMISSIONS).permissions[0].name};
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
            listener.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        // The package is installed first so that createPackageContext can find it.
        shadowOf(app.getPackageManager()).installPackage(listener);
        List<Intent> received = new ArrayList<>();
        try {
            // Registered through the listener's package context, so the receiver belongs to that
            // package and not to the app.
            app.createPackageContext(listener.packageName, 0).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    received.add(intent);
                }
            }, new IntentFilter(action));
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // The list fills as broadcasts arrive; callers read it after the action under test.
        return received;
    }

    /** The rows' first texts, once the feed (loaded on io, shown on the main looper) fills the list. */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity, R.id.recyclerView)) {
            // The first text in depth-first order is taken as the row's title.
            titles.add(texts(row).get(0));
        }
        return titles;
    }

    private static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Waits up to waitFor's limit for the first row. Only rows attached to the list are
        // returned, which is why the class asks for an 800 dp tall screen.
        waitFor(() -> list.getChildCount() > 0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View row(Activity activity, int listId, String title) {
        for (View row : rows(activity, listId)) {
            // A row matches when any one of its texts equals the title exactly; the first matching
            // row wins.
            if (texts(row).contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void tap(Activity activity, int listId, String title) {
        row(activity, listId, title).performClick();
        // Runs the work the click posted to the main looper before the caller checks its effect.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the screen's row and returns the activity the tap started. */
    private static Intent started(Activity activity, String title) {
        tap(activity, R.id.recyclerView, title);
        // Null when the tap started nothing, as when the app shows a toast instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean checked(Activity activity, String title) {
        // Reads the rendered checkbox state, not the stored preference.
        return ((CheckBox) row(activity, R.id.recyclerView, title).findViewById(R.id.checkbox)).isChecked();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Any TextView subclass adds its text, even an empty one, so indexes such as get(1) count
        // those texts too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
