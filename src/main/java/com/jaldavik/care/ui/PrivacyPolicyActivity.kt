/*
 * Shows a bundled HTML privacy policy in a web view and records whether the user agrees to share
 * network data before moving them to the home page. onCreate injects and attaches the presenter,
 * then onPostCreate binds the views and loads the page. Pressing continue stores the checkbox
 * choice; when sharing is chosen, navigation either happens at once or waits for
 * onRequestPermissionsResult, which always goes home and starts foreground logging only when the
 * permission was granted.
 */
package com.jaldavik.care.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.jaldavik.care.App
import com.jaldavik.care.R
import com.jaldavik.care.lorrara.LorraraUtility
import com.jaldavik.care.util.Logger
import java.io.ByteArrayOutputStream
import javax.inject.Inject

class PrivacyPolicyActivity : AppCompatActivity(), BasePresenter.BaseView {
    companion object {
        private val logger = Logger.forClass(PrivacyPolicyActivity::class.java)
    }

    @Inject
    lateinit var presenter: PrivacyPolicyPresenter

    private lateinit var continueButton: Button
    private lateinit var shareNetworkCheckBox: CheckBox
    private lateinit var privacyWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_privacy_policy)

        // Inject dependencies
        (application as App).getComponent().inject(this)
        presenter.attachView(this)
        logger.debug("onCreate()")
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        logger.debug("onPostCreate()")
        // bindViews must run first because loadPrivacyPolicy uses the lateinit privacyWebView,
        // which throws if read before it is assigned.
        bindViews()
        loadPrivacyPolicy()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {

        // Only the first result is checked; an empty array, as when the request is interrupted,
        // counts as denied but still leads home.
        val permissionGranted =
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

        // Move on to the home page whatever the result is.
        startHomePage()

        if (permissionGranted) {
            // Start logging data after permission is granted
            LorraraUtility(this).startForegroundLogging(this)
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun bindViews() {
        continueButton = findViewById<Button>(R.id.btContinue)
        shareNetworkCheckBox = findViewById<CheckBox>(R.id.cbShareNetwork)
        privacyWebView = findViewById<WebView>(R.id.wvPrivacyContent)
        continueButton.setOnClickListener {
            presenter.setPrivacyPref(shareNetworkCheckBox.isChecked)
            if (shareNetworkCheckBox.isChecked) {
                // Navigation happens here only when this returns true; on false the handler stops
                // and the permission callback does the navigation.
                if (presenter.requestLocationPermission()) {
                    startHomePage()
                }
            } else {
                startHomePage()
            }
        }
    }

    private fun loadPrivacyPolicy() {
        logger.debug("loadLocalWebview()")
        val inStream = resources.openRawResource(R.raw.privacy_policy)
        val outStream = ByteArrayOutputStream()
        try {
            var i = inStream.read()
            // read() returns one byte as 0 to 255 or -1 at end of stream, and the loop stops at
            // the first value not above zero.
            while (i > 0) {
                outStream.write(i)
                i = inStream.read()
            }
        }
        catch (e: Exception) {
            // A read error is logged, and whatever bytes were already copied are still shown.
            logger.errorWithStack("loadLocalWebview() error", e)
        }
        finally {
            inStream.close()
        }
        var privacyContent = outStream.toString()
        // Uri.encode percent-escapes reserved characters, so ':' becomes %3A and '/' becomes %2F,
        // before the result replaces the placeholder token in the HTML.
        val privacySites = Uri.encode("https://www.carrier.example/legal#privacy")
        privacyContent = privacyContent.replace("privacy_policy_statement", privacySites)
        logger.debug("loadLocalWebview() privacyContent:$privacyContent")
        privacyWebView.loadData(privacyContent, "text/html", "utf-8")
    }

    private fun startHomePage() {
        val intent = Intent(this, HomePageActivity::class.java)
        startActivity(intent)
        // finish removes this screen, so Back from the home page does not return here.
        finish()
    }
}
