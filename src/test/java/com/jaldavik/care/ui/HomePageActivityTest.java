/*
 * Tests Home's start against a local config server whose values come from a temporary properties
 * file. setUp puts the device past the first run, starts the server and points the app at it
 * through a system property; tearDown undoes all three. configure rewrites the file before a
 * launch, and assertSplash relies on each launch seeing the current contents so it can try several
 * values in one test. The other tests drive Home's dialogs, its list and notice links, and the
 * device identity's number lookup.
 */
package com.jaldavik.care.ui;

import static com.jaldavik.care.AppTestSupport.MEID;
import static com.jaldavik.care.AppTestSupport.app;
import static com.jaldavik.care.AppTestSupport.launch;
import static com.jaldavik.care.AppTestSupport.pageTimesOut;
import static com.jaldavik.care.AppTestSupport.pastFirstRun;
import static com.jaldavik.care.AppTestSupport.settle;
import static com.jaldavik.care.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.AppResources;
import com.jaldavik.care.R;
import com.jaldavik.care.device.DeviceIdentity;
import com.jaldavik.care.ui.list.adapter.DelegationAdapter;
import com.jaldavik.care.ui.list.model.IconPairItem;
import com.jaldavik.care.ui.dialog.MessageDialog;

import configserver.ConfigServer;

import io.reactivex.observers.TestObserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * Rewritten by configure between launches.
     */
    private Path values;
    private ConfigServer config;

    @Before
    public void setUp() throws Exception {
        pastFirstRun();
        values = Files.createTempFile("remote-config", ".properties");
        config = new ConfigServer(0, values);
        // Set before any activity is built, so Home's config request goes to this server.
        System.setProperty("care.remote.config.url", "http://127.0.0.1:" + config.server.getAddress().getPort() + "/config");
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that later test classes don't reach a stopped server.
        System.clearProperty("care.remote.config.url");
        config.server.stop(0);
        Files.delete(values);
    }

    @Test
    public void homeShowsTheNumberTheStartPageTheNoticeAndTheInterceptDialog() throws Exception {
        // The source extra set to call makes Home show the intercept dialog as it starts.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .putExtra("com.sprint.zone.source", "call");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        Dialog intercept = ShadowDialog.getLatestDialog();
        // The Go button must close the dialog.
        intercept.findViewById(AppResources.ViewIds.tvInterceptGo).performClick();
        assertFalse(intercept.isShowing());

        RecyclerView list = home.findViewById(AppResources.ViewIds.home_recycler_view);
        // Six children: the web page row and the five button rows.
        waitFor(() -> list.getChildCount() == 6);
        assertEquals("(913) 555-0100", ((TextView) home.findViewById(AppResources.ViewIds.tvPhoneNumber)).getText());
        List<String> buttons = new ArrayList<>();
        // Titles are read from the adapter's items rather than the views, keeping only the
        // IconPairItem entries, in order.
        for (Object item : ((DelegationAdapter<?>) list.getAdapter()).getItems()) {
            if (item instanceof IconPairItem) {
                buttons.add(((IconPairItem) item).title);
            }
        }
        assertEquals(List.of("My Account", "Make an Appointment", "Support", "Network", "Apps"), buttons);
        MsdpWebView web = list.getChildAt(0).findViewById(AppResources.ViewIds.webPage);
        assertEquals("https://www.carrier.example/msdp/info", shadowOf(web).getLastLoadedUrl());
        // The page request carries the subscriber header: "0|" followed by the device id.
        assertEquals("0|" + MEID, shadowOf(web).getLastAdditionalHttpHeaders().get("x-in-sub"));

        // The fourth child is Support; tapping it shows its pressed icon and starts
        // SupportActivity.
        View support = list.getChildAt(3);
        support.performClick();
        assertEquals(View.VISIBLE, support.findViewById(AppResources.ViewIds.nav_icon_pressed).getVisibility());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), next.getComponent().getClassName());

        TextView notice = home.findViewById(AppResources.ViewIds.text);
        Spanned text = (Spanned) notice.getText();
        List<String> links = new ArrayList<>();
        // Each clickable span in the notice is clicked in text order and must open its link in the
        // WebView.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(notice);
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            links.add(page.getStringExtra("webviewUrl"));
        }
        assertEquals(List.of("https://www.carrier.example/legal", "https://www.network.example/en/ccpaportal.html"), links);
    }

    @Test
    public void aSimWithoutALineNumberGivesAnEmptyNumberNotAnError() {
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM that reports no line number.
        shadowOf(telephony).setLine1Number(null);
        TestObserver<String> number = new DeviceIdentity(app()).fetchMdn().test();
        // An error also ends the wait, so assertValue reports it instead of a timeout.
        waitFor(() -> number.valueCount() + number.errorCount() > 0);
        number.assertValue("");
    }

    @Test
    public void remoteConfigOpensTheSplashMessageWhoseButtonOpensItsUri() throws Exception {
        // The remote max equals the device SDK and the device filter is empty.
        configure(Build.VERSION.SDK_INT, "");
        HomePageActivity home = launch().get();
        // Home finishes once it starts the splash screen.
        waitFor(home::isFinishing);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SplashMessageActivity splash = Robolectric.buildActivity(SplashMessageActivity.class, intent).setup().get();
        assertEquals("Update available", ((TextView) splash.findViewById(AppResources.ViewIds.txTitle)).getText());
        assertEquals("A new version is ready.", ((TextView) splash.findViewById(AppResources.ViewIds.txDetail)).getText());
        TextView button = splash.findViewById(AppResources.ViewIds.btUpdate);
        assertEquals("Update", button.getText());
        button.performClick();
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.carrier.example/care/update", open.getDataString());
    }

    @Test
    public void splashNeedsTheDeviceSdkAtMostTheRemoteVersionAndAMatchingDevice() throws Exception {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        // A max one below the device SDK, a max that isn't a number, and a filter that names only
        // other devices all keep Home open. A filter entry of ACME X1 in another case, and a
        // padded entry acme with a max above the SDK, both make Home finish.
        int sdk = Build.VERSION.SDK_INT;
        assertSplash(false, sdk - 1, "");
        assertSplash(false, "x" + sdk, "");
        assertSplash(false, sdk, "other, acme x2");
        assertSplash(true, sdk, "other, ACME X1");
        assertSplash(true, sdk + 1, " acme ,");
    }

    @Test
    public void permissionDialogAsksForThePhoneAndTheErrorDialogClosesOnCancel() throws Exception {
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        HomePageActivity home = launch().get();
        // With the permission denied and a rationale wanted, Home first shows the explaining
        // dialog, and its positive button makes the request.
        AlertDialog permission = (AlertDialog) ShadowDialog.getLatestDialog();
        permission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Request code 1000 and an all-zero result array, 0 being PERMISSION_GRANTED.
        home.onRequestPermissionsResult(1000, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[1]);
        // Waits until the page view is in Home's list.
        waitFor(() -> home.findViewById(AppResources.ViewIds.webPage) != null);
        // The page never finishes within the timeout, so the error dialog is shown.
        pageTimesOut(home.findViewById(AppResources.ViewIds.webPage));
        MessageDialog error = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(app().getString(R.string.google_play_services_error), text(error, AppResources.ViewIds.tvDialogTitle));
        assertEquals(app().getString(R.string.webview_no_content), text(error, AppResources.ViewIds.tvDialogMessage));
        // Only the negative button is shown, and clicking it closes the dialog.
        assertEquals(View.GONE, error.findViewById(AppResources.ViewIds.btPositive).getVisibility());
        error.findViewById(AppResources.ViewIds.btNegative).performClick();
        assertFalse(error.isShowing());
    }

    /**
     * maxSdk is an Object so that a value that isn't a number can be written as well.
     */
    private void configure(Object maxSdk, String deviceFilter) throws Exception {
        // Only the max SDK and the device filter vary; the splash texts and button URI stay fixed.
        Files.writeString(values, "max_os_sdk_ver=" + maxSdk + "\nsplash_device_filter=" + deviceFilter
                + "\nsplash_title=Update available\nsplash_content=A new version is ready.\nsplash_button_text=Update"
                + "\nsplash_button_uri=https://www.carrier.example/care/update\n");
    }

    private void assertSplash(boolean expected, Object maxSdk, String deviceFilter) throws Exception {
        configure(maxSdk, deviceFilter);
        HomePageActivity home = launch().get();
        // A fixed settle rather than waitFor, since a case that keeps Home open has no event to
        // wait for.
        settle();
        // Finishing stands for the splash being started; the message names the inputs of a failing
        // case.
        assertEquals(maxSdk + " / " + deviceFilter, expected, home.isFinishing());
    }

    private static CharSequence text(Dialog dialog, int id) {
        // Returned as a String, so assertEquals against a String compares the contents.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
