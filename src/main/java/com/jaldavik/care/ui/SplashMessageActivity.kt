/*
 * Shows a message screen whose title, body and button text come from a string map passed as a
 * parcelable extra, and whose button opens an intent described by a URI string in that same map.
 */
package com.jaldavik.care.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jaldavik.care.AppResources
import com.jaldavik.care.R
import com.jaldavik.care.core.ExtraSplashMessage
import com.jaldavik.care.util.Logger

class SplashMessageActivity : AppCompatActivity() {

    companion object {
        private val logger = Logger.forClass(SplashMessageActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_message)
        val extraSplashMessage = intent.getParcelableExtra<ExtraSplashMessage>("extraFirebaseMap")
        // The extra is required; if it is missing, !! throws and the activity crashes on launch.
        bindMessageContent(extraSplashMessage!!.firebaseMap)
    }

    // Update UI with Firebase splash message content.
    private fun bindMessageContent(content: Map<String, String>) {
        val txTitle = findViewById<TextView>(AppResources.ViewIds.txTitle)
        // A key missing from the map gives null, which leaves that view with empty text.
        txTitle.text = content["splash_title"]
        val txDetail = findViewById<TextView>(AppResources.ViewIds.txDetail)
        txDetail.text = content["splash_content"]
        val btUpdate = findViewById<Button>(AppResources.ViewIds.btUpdate)
        btUpdate.text = content["splash_button_text"]
        findViewById<Button>(AppResources.ViewIds.btUpdate).setOnClickListener {
            try {
                // Flags 0 parse the string as an intent URI; a bad string or an activity that
                // can't be found is caught below, logged with the raw URI, and the screen stays
                // open.
                val intent: Intent = Intent.parseUri(content["splash_button_uri"], 0)
                logger.info("initView() intent.toUri:${intent.toUri(0)}")
                startActivity(intent)
            } catch (e: Exception) {
                logger.errorWithStack("initView() error", e)
                logger.debug("initView() error uri:${content["splash_button_uri"]}")
            }
        }
    }
}
