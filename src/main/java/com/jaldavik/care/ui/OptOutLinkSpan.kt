/*
 * Clickable span opening WebViewActivity with a fixed opt-out page under the "webviewUrl" extra,
 * drawn without underline.
 */
package com.jaldavik.care.ui

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class OptOutLinkSpan(private val view: View) : ClickableSpan() {

    override fun onClick(widget: View) {
        val intent = Intent(view.context, WebViewActivity::class.java)
        intent.putExtra("webviewUrl", "https://www.network.example/en/ccpaportal.html")
        // Starts from the constructor view's context, not the clicked widget's.
        view.context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
