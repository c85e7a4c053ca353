/*
 * Tests the privacy screen that a first launch goes through before home. Launching home finishes
 * it and starts PrivacyPolicyActivity, which privacyScreenFromLauncher builds from that intent.
 * When the network-sharing box is checked, Continue requests fine location and saves the capture
 * preference; a granted result then registers the NetworkConnectivity callbacks and starts home.
 * When the box is left unchecked, Continue finishes the screen with no permission request.
 * assertHomeStays builds home from the started intent and checks that it no longer redirects.
 * setUp resets logging and grants phone-state permission before each test.
 */
package com.jaldavik.care.ui;

import static com.jaldavik.care.AppTestSupport.app;
import static com.jaldavik.care.AppTestSupport.freshLogging;
import static com.jaldavik.care.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.jaldavik.care.AppResources;
import com.jaldavik.care.util.PrefsStore;

import jp.co.lorrara.networkconnectivity.lib.NetworkConnectivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Before
    public void setUp() {
        freshLogging();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void firstRunSharesNetworkDataOnceLocationIsGrantedThenOpensHome() {
        PrivacyPolicyActivity privacy = privacyScreenFromLauncher();
        // The policy markup reaches the WebView through loadData, so the shadow's last loaded data
        // holds it.
        String policy = shadowOf((WebView) privacy.findViewById(AppResources.ViewIds.wvPrivacyContent)).getLastLoadData().data;
        // The link target is expected in URL-encoded form inside the href.
        assertTrue(policy.contains("href=\"https%3A%2F%2Fwww.carrier.example%2Flegal%23privacy\""));

        ((CheckBox) privacy.findViewById(AppResources.ViewIds.cbShareNetwork)).setChecked(true);
        privacy.findViewById(AppResources.ViewIds.btContinue).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(privacy).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The screen stays open while the location answer is pending.
        assertFalse(privacy.isFinishing());
        // The capture preference is already saved when Continue is clicked, before any grant.
        assertTrue(PrefsStore.isLorraraCaptureEnabled(app()));

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric shows no permission dialog, so the result is delivered by hand using the
        // request's own code.
        privacy.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A non-null field shows that the granted result set up the library's foreground lifecycle
        // tracking.
        assertNotNull(NetworkConnectivity.getInstance(app()).foregroundLifeCycleCallbacks);
        assertHomeStays(shadowOf(privacy).getNextStartedActivity());
    }

    @Test
    public void checkPrivacyPolicyKeepsSendingHomeToThePrivacyScreenUntilContinue() {
        // Closing the first privacy screen without Continue must leave the next launch still
        // redirecting, because the shown flag is only set by Continue.
        privacyScreenFromLauncher().finish();
        PrivacyPolicyActivity privacy = privacyScreenFromLauncher();

        privacy.findViewById(AppResources.ViewIds.btContinue).performClick();
        // With the sharing box unchecked, Continue asks for no location permission at all.
        assertNull(shadowOf(privacy).getLastRequestedPermission());
        assertFalse(PrefsStore.isLorraraCaptureEnabled(app()));
        assertTrue(privacy.isFinishing());
        assertHomeStays(shadowOf(privacy).getNextStartedActivity());
    }

    private static PrivacyPolicyActivity privacyScreenFromLauncher() {
        Activity home = launch().get();
        // Home finishes itself at once while the privacy screen has not been passed.
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is fully shown before clicks.
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
    }

    private static void assertHomeStays(Intent intent) {
        assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
        // The home screen built from the intent must not redirect again, and the privacy-shown
        // flag must now be set.
        assertFalse(home.get().isFinishing());
        assertTrue(PrefsStore.isPrivacyShown(app()));
    }
}
