/*
 * Checks that WebViewActivity holds back its page until phone-state permission is granted. With
 * the permission denied, the activity shows a text view, leaves the page empty and asks for the
 * permission. Once it is granted, the activity loads the URL from the webviewUrl extra, sends an
 * x-in-sub header built from the MEID and sets a user agent ending in the MEID's MD5. pageTimesOut
 * then makes the page time out, which must bring up a MessageDialog.
 */
package com.jaldavik.care.ui;

import static com.jaldavik.care.AppTestSupport.MEID;
import static com.jaldavik.care.AppTestSupport.app;
import static com.jaldavik.care.AppTestSupport.pageTimesOut;
import static com.jaldavik.care.AppTestSupport.pastFirstRun;
import static com.jaldavik.care.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.jaldavik.care.AppResources;
import com.jaldavik.care.ui.dialog.MessageDialog;
import com.jaldavik.care.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void refillPageLoadsWithTheMeidOnceThePhoneIsAllowedShowsTheNoticeAndTimesOut() throws Exception {
        pastFirstRun();
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        String url = "https://www.carrier.example/my-account-refill";
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("webviewUrl", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView page = shadowOf((MsdpWebView) activity.findViewById(AppResources.ViewIds.webPage));
        // Nothing may load before the phone permission is granted.
        assertNull(page.getLastLoadedUrl());
        assertNotNull(activity.findViewById(AppResources.ViewIds.text));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // new int[1] holds a single 0, which is PERMISSION_GRANTED, so this reports a grant.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[1]);
        // The load can happen after the result callback returns, so the test waits for it rather
        // than asserting at once.
        waitFor(() -> url.equals(page.getLastLoadedUrl()));
        // The header value is "0|" followed by the MEID.
        assertEquals("0|" + MEID, page.getLastAdditionalHttpHeaders().get("x-in-sub"));
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" MSDP/" + Utils.md5(MEID)));

        pageTimesOut(activity.webView);
        assertTrue(((MessageDialog) ShadowDialog.getLatestDialog()).isShowing());
    }
}
