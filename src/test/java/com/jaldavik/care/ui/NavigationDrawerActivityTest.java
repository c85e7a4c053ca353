/*
 * Drives the home screen's side menu under Robolectric after pastFirstRun. It checks that the menu
 * shows seven rows in a fixed order, that the toolbar's image button opens the drawer, and that
 * back closes the drawer without finishing the screen. It also checks that the Settings row starts
 * its screen with fixed flags, and that the appointment row's icon changes once an upcoming
 * appointment is stored. The helper icon tells the row's two possible drawables apart, and slide
 * pushes the drawer's animation to its end.
 */
package com.jaldavik.care.ui;

import static com.jaldavik.care.AppTestSupport.app;
import static com.jaldavik.care.AppTestSupport.launch;
import static com.jaldavik.care.AppTestSupport.pastFirstRun;
import static com.jaldavik.care.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.AppResources;
import com.jaldavik.care.R;
import com.jaldavik.care.ui.makeappointment.AppointmentItem;
import com.jaldavik.care.util.PrefsStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerActivityTest {

    @Test
    public void drawerOpensFromTheToolbarClosesOnBackAndItsRowsOpenTheirScreens() throws Exception {
        pastFirstRun();
        ActivityController<HomePageActivity> controller = launch();
        HomePageActivity home = controller.get();
        RecyclerView menu = home.findViewById(AppResources.ViewIds.recycler);
        // The adapter binds rows after launch, so counting children at once could see fewer than
        // seven.
        waitFor(() -> menu.getChildCount() == 7);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            rows.add(((TextView) menu.getChildAt(i).findViewById(AppResources.ViewIds.title)).getText().toString());
        }
        assertEquals(List.of("Home", "My Account", "Make an Appointment", "Apps", "Support", "Network", "Settings"), rows);
        // With no appointment stored yet, the row shows the plain drawable.
        assertEquals(R.drawable.and_menu_ic_make_appt, icon(menu));

        DrawerLayout drawer = home.findViewById(AppResources.ViewIds.drawerLayout);
        Toolbar toolbar = home.findViewById(AppResources.ViewIds.toolbar);
        // The navigation button is found by type, not by id, so every ImageButton child of the
        // toolbar gets clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer only reports open once its slide has settled, so the slide is run before
        // asserting.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it, which is why the screen must not be finishing
        // afterwards.
        home.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());

        // Child 6 is the Settings row, going by the order asserted above.
        menu.getChildAt(6).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Comparing with equals requires exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());

        AppointmentItem appointment = new AppointmentItem();
        // 3,600,000 ms puts the stored appointment one hour in the future.
        appointment.setTime(System.currentTimeMillis() + 3_600_000);
        PrefsStore.setExistingAppointment(app(), appointment);
        // The icon is only expected to change after the activity passes through pause and resume
        // again.
        controller.pause().resume();
        waitFor(() -> icon(menu) == R.drawable.and_menu_ic_make_appt_pressed);
    }

    /** The drawable resource that the make-appointment row shows. */
    private static int icon(RecyclerView menu) {
        // Child 2 is the "Make an Appointment" row.
        ImageView view = menu.getChildAt(2).findViewById(AppResources.ViewIds.nav_icon);
        for (int id : new int[] {R.drawable.and_menu_ic_make_appt, R.drawable.and_menu_ic_make_appt_pressed}) {
            // Drawables loaded from the same resource share a ConstantState, so comparing states
            // matches even though the view holds its own instance.
            if (view.getDrawable().getConstantState() == app().getDrawable(id).getConstantState()) {
                return id;
            }
        }
        // 0 means the row shows neither drawable, which makes the callers' equality checks fail.
        return 0;
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames that would drive it). */
    private static void slide(DrawerLayout drawer) {
        // 50 steps of 20 ms advance one second of looper time, and each computeScroll moves the
        // drawer's scroller on by one step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }
}
