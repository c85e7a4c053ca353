/*
 * Sets up the simulated device and app state that the tests share, and gives them ways to wait. A
 * test prepares the device with pastFirstRun, and calls freshLogging where the network library is
 * involved, before it builds Home with launch. settle and waitFor both sleep and then run the main
 * looper's queued work, so results posted from background threads get delivered. pageTimesOut
 * swaps Rx's schedulers for the length of one call and restores them afterwards.
 */
package com.jaldavik.care;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.jaldavik.care.lorrara.LorraraUtility;
import com.jaldavik.care.ui.HomePageActivity;
import com.jaldavik.care.util.PrefsStore;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import jp.co.lorrara.networkconnectivity.lib.NetworkConnectivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What the app's tests share: the launcher's start, the device's SIM, waiting for background work. */
public final class AppTestSupport {
    /**
     * Device id given to the simulated phone. Tests expect it back, after the prefix "0|", in the
     * header that Home's web page loads with.
     */
    public static final String MEID = "A0000012345678";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device with a SIM, the phone permission granted and the first run's privacy screen behind it. */
    public static void pastFirstRun() {
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("9135550100");
        shadowOf(telephony).setDeviceId(MEID);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PrefsStore.setPrivacyShown(app(), true);
    }

    /** The network library as a fresh process finds it, its logging not started. */
    public static void freshLogging() {
        // Clears the library's static instance, so the instance left by an earlier test's
        // application is not reused.
        NetworkConnectivity.instance = null;
        new LorraraUtility(app()).stopLogging();
    }

    /** Home as the launcher opens it, run to resumed. */
    public static ActivityController<HomePageActivity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup();
    }

    /** Lets the Rx chains' background work finish and its results reach the main looper. */
    public static void settle() throws InterruptedException {
        // Runs 20 rounds of 50 ms, about one second in all, and checks no condition; waitFor is
        // the variant that stops early.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets the app's background work and the main looper run until the condition holds. */
    public static void waitFor(BooleanSupplier done) {
        // 400 rounds of 25 ms give about ten seconds before the test fails. The condition is
        // checked before each sleep, so one that already holds costs no wait.
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure, since waitFor declares no checked
                // exception.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        fail("timed out");
    }

    /** The web engine starts a page and never finishes it, until the 20 s timeout has run out. */
    public static void pageTimesOut(WebView view) {
        TestScheduler clock = new TestScheduler();
        // Anything scheduled on the computation scheduler during the call runs only when this
        // clock is advanced, and io work runs at once on the calling thread. The timeout therefore
        // fires inside the call, with no real waiting.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // Calls the client's start callback directly, as the engine would, and never the
            // finish one.
            view.getWebViewClient().onPageStarted(view, view.getUrl(), null);
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
        } finally {
            // Reset in finally, so a failed call doesn't leave the replaced schedulers to later
            // tests.
            RxJavaPlugins.reset();
        }
        // Runs what the timeout posted to the main looper, so the caller can then inspect its
        // effect.
        ShadowLooper.idleMainLooper();
    }
}
