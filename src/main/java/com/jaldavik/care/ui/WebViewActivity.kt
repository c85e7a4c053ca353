/*
 * Shows the page named by the webviewUrl extra in an MsdpWebView, but only after obtaining the
 * device MEID through WebViewPresenter. onPostCreate wires the progress bar and timeout dialog,
 * attaches the presenter and then handles READ_PHONE_STATE; once it is already held or the user
 * has answered, the presenter fetches the MEID and calls back into loadPageWithMeid.
 */
package com.jaldavik.care.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jaldavik.care.App
import com.jaldavik.care.AppResources
import com.jaldavik.care.R
import com.jaldavik.care.ui.list.adapter.Action
import com.jaldavik.care.ui.dialog.MessageDialog
import com.jaldavik.care.util.Logger
import io.reactivex.functions.Consumer
import javax.inject.Inject

/**
 * <p>Web view activity which hosts the page given by the "webviewUrl" extra</p>
 */

class WebViewActivity: NavigationDrawerActivity() {

    companion object {
        private val logger = Logger.forClass(WebViewActivity::class.java)
    }

    private var webViewUrl: String? = null
    /**
     * Sent with the permission request; the result callback does not check it.
     */
    private val permissionRequestCode = 1000

    @Inject
    lateinit var webViewPresenter: WebViewPresenter
    lateinit var webView: MsdpWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Add your content to the rootControl
        layoutInflater.inflate(R.layout.webview_activity, contentFrame)
        // Inject dependencies
        (application as App).getComponent().inject(this)
        webViewUrl = intent.getStringExtra("webviewUrl")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The cast fails at startup if the webPage view is not an MsdpWebView.
        webView = findViewById<View>(AppResources.ViewIds.webPage) as MsdpWebView
        webView.setProgressBar(findViewById<LinearLayout>(AppResources.ViewIds.progress_layout))
        webView.setTimeoutAction(object: Action{
            override fun execute() {
                showTimeoutDialog()
            }
        })
        // Attach before handling the permission, because when it is already granted fetchMeid runs
        // right away and reports to this view.
        webViewPresenter.attachView(this)
        requestPhoneStatePermission()
        webViewUrl?.let {
            // The match ignores case, so a URL containing My-Account-Refill also shows the
            // CcpaNotice; any exception it throws is swallowed so the page still loads.
            if (it.contains("my-account-refill", true)) {
                try {
                    CcpaNotice().showNotice(webView)

                } catch (e: Exception) {
                    //ignore
                }
            }
        }
    }

    override fun onDestroy() {
        webViewPresenter.detachView()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The MEID is fetched whatever the user chose and whichever request this answers.
        webViewPresenter.fetchMeid()
    }

    fun loadPageWithMeid(meid: String) {
        // webViewUrl is null if the extra was absent, and is passed through as is.
        webView.loadPage(webViewUrl, meid)
    }

    private fun requestPhoneStatePermission() {
        val arrayPermissions = Array(1){Manifest.permission.READ_PHONE_STATE}
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale is due, the request waits until the user accepts
            // the explanatory dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                showPermissionDialog("Read phone state permission required to login account", Consumer {
                    ActivityCompat.requestPermissions(this, arrayPermissions, permissionRequestCode)
                })
            } else {
                ActivityCompat.requestPermissions(this, arrayPermissions, permissionRequestCode)
            }
        } else {
            webViewPresenter.fetchMeid()
        }
    }

    fun showTimeoutDialog() {
        logger.debug("showTimeoutDialog()")
        val errorDialog = MessageDialog(this)
        errorDialog.setType(MessageDialog.MessageType.NORMAL)
        errorDialog.setTitle(R.string.google_play_services_error)
        errorDialog.setMessage(R.string.webview_no_content)
        // Only a negative listener is set, and it just logs.
        errorDialog.setNegativeListener(CancelClickListener)
        errorDialog.show()
    }

    private object CancelClickListener: View.OnClickListener {
        override fun onClick(view: View) {
            logger.debug("cancel")
        }
    }
}
