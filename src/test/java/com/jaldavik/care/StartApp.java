/*
 * Drives the app from a chosen first screen through at most five screens in one Robolectric run
 * and records each one. start builds each screen from the intent the previous one started, lets
 * background work settle, grants any permission the screen asked for and replays the result to it,
 * then hands its window to show. show prints the visible texts through printTexts and renders the
 * decor view into a PNG. nextScreen drains the screen's started intents to pick the next hop. The
 * last screen built is the one whose drawer is opened at the end.
 */
package com.jaldavik.care;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jaldavik.care.ui.PrivacyPolicyActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: opens the app as the launcher does (or the activity named by
 * -Dactivity=...) and follows the activities it starts (a screen that finishes at once is destroyed and passed by), answering permission prompts with Allow and
 * pressing Continue on the first run's privacy screen. For each screen it prints the texts shown
 * and writes a screenshot of the window to target/screenshots/ (the last screen's drawer, opened,
 * as <Activity>-drawer.png). Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The simulated device's SIM, for Home's phone number line.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("9135550100");
        // An empty property, the default, means the launcher's intent.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        Activity activity = null;
        // Five hops at most, so screens that keep starting one another still end the run; a null
        // intent from nextScreen ends it earlier.
        for (int hops = 0; intent != null && hops < 5; hops++) {
            // The component's class is loaded from the test classpath and must be an Activity, or
            // asSubclass throws.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup();
            activity = controller.get();
            if (activity.isFinishing()) {
                // The system destroys a screen that finishes at once; the next one follows.
                controller.destroy();
            } else {
                settle();
                // Only the latest request on the screen is answered.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null) {
                    // Granting in the shadow app first means permission checks made after the
                    // callback succeed as well.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every
                    // requested permission is reported as granted.
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[request.requestedPermissions.length]);
                    settle();
                }
                show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
                if (activity instanceof PrivacyPolicyActivity) {
                    System.out.println("== pressing Continue");
                    // The screen this click starts is picked up below by nextScreen, like any
                    // other start.
                    activity.findViewById(AppResources.ViewIds.btContinue).performClick();
                }
            }
            // For a screen that finished at once, the screen it started before finishing is the
            // one followed.
            intent = nextScreen(activity);
        }
        DrawerLayout drawer = activity.findViewById(AppResources.ViewIds.drawerLayout);
        if (drawer != null) {
            // Opened without animation, so the drawer is fully out when the window is drawn.
            drawer.openDrawer(Gravity.START, false);
            settle();
            show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-drawer");
        }
    }

    /** Lets the background work finish and its results reach the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void show(View root, String name) throws Exception {
        System.out.println("== " + name);
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. Real pixels are drawn onto it because
        // the class runs in native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // The path is relative to the working directory, and an existing file of the same name is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    /** The first of the app's own screens that the activity started (permission requests aside). */
    private static Intent nextScreen(Activity activity) {
        // Each call removes an intent from the shadow's queue, so the loop consumes every start up
        // to the first match. Intents with no component or with another package, such as a
        // permission request's, are skipped.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // A view that isn't visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed; any TextView subclass, such as a button or checkbox, prints
        // its label too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
