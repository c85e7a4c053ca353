/*
 * Shows a titleless message dialog inflated from dialog_message. It starts with its header and all
 * buttons hidden and reveals parts only as callers set them. setTitle shows the header and title,
 * setNegativeListener shows the negative button and its bar, and setType recolours the header and
 * title texts. setMessage and setNegativeText only set text and change no visibility. Views are
 * looked up by id on every call, so the methods work in any order after construction.
 */
package com.jaldavik.care.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaldavik.care.AppResources
import com.jaldavik.care.R

class MessageDialog(context: Context) : Dialog(context, R.style.DialogStyle) {

    enum class MessageType {
        NORMAL, ALERT, CONFIRMATION
    }

    /**
     * The no-title feature must be requested before setContentView, and the hide calls need the
     * content in place so that findViewById finds the views.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_message)

        hideHeaderViews()

        hideButtons()
    }

    /**
     * The subtitle is hidden here, and no method in this class makes it visible again.
     */
    private fun hideHeaderViews() {
        val llHeader = findViewById<LinearLayout>(AppResources.ViewIds.llHeader)
        llHeader.visibility = View.GONE

        val tvDialogTitle = findViewById<TextView>(AppResources.ViewIds.tvDialogTitle)
        tvDialogTitle.visibility = View.GONE

        val tvDialogSubTitle = findViewById<TextView>(AppResources.ViewIds.tvDialogSubTitle)
        tvDialogSubTitle.visibility = View.GONE
    }

    /**
     * The positive and optional buttons stay hidden, because only the negative button is ever made
     * visible here.
     */
    private fun hideButtons() {
        val rlButtonsBar = findViewById<RelativeLayout>(AppResources.ViewIds.rlButtonsBar)
        rlButtonsBar.visibility = View.GONE

        val btPositive = findViewById<Button>(AppResources.ViewIds.btPositive)
        btPositive.visibility = View.GONE

        val btNegative = findViewById<Button>(AppResources.ViewIds.btNegative)
        btNegative.visibility = View.GONE

        val btOptional = findViewById<Button>(AppResources.ViewIds.btOptional)
        btOptional.visibility = View.GONE
    }

    /**
     * Context.getColor exists from API 23 onward, so older versions resolve colours through
     * Resources. NORMAL uses base-coloured text on a gray header, while ALERT and CONFIRMATION use
     * white text on a red or green header. Only colours change, so a type set before setTitle
     * takes effect once the header is shown.
     */
    fun setType(messageType: MessageType) {
        val textNormal: Int
        val textColor: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textNormal = context.getColor(R.color.colorBaseText)
            textColor = context.getColor(R.color.white)
        } else {
            textNormal = context.resources.getColor(R.color.colorBaseText)
            textColor = context.resources.getColor(R.color.white)
        }
        when (messageType) {
            MessageDialog.MessageType.NORMAL -> {
                findViewById<LinearLayout>(AppResources.ViewIds.llHeader).setBackgroundResource(R.color.gray1)
                findViewById<TextView>(AppResources.ViewIds.tvDialogTitle).setTextColor(textNormal)
                findViewById<TextView>(AppResources.ViewIds.tvDialogSubTitle).setTextColor(textNormal)
            }
            MessageDialog.MessageType.ALERT -> {
                findViewById<LinearLayout>(AppResources.ViewIds.llHeader)
                        .setBackgroundResource(android.R.color.holo_red_light)
                findViewById<TextView>(AppResources.ViewIds.tvDialogTitle).setTextColor(textColor)
                findViewById<TextView>(AppResources.ViewIds.tvDialogSubTitle).setTextColor(textColor)
            }
            MessageDialog.MessageType.CONFIRMATION -> {
                findViewById<LinearLayout>(AppResources.ViewIds.llHeader)
                        .setBackgroundResource(android.R.color.holo_green_light)
                findViewById<TextView>(AppResources.ViewIds.tvDialogTitle).setTextColor(textColor)
                findViewById<TextView>(AppResources.ViewIds.tvDialogSubTitle).setTextColor(textColor)
            }
        }
    }

    /**
     * Both overloads also show the header, because the title sits inside it and would stay
     * invisible while the header is gone.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<LinearLayout>(AppResources.ViewIds.llHeader).visibility = View.VISIBLE
        findViewById<TextView>(AppResources.ViewIds.tvDialogTitle).visibility = View.VISIBLE
        findViewById<TextView>(AppResources.ViewIds.tvDialogTitle).text = title
    }

    override fun setTitle(titleId: Int) {
        findViewById<LinearLayout>(AppResources.ViewIds.llHeader).visibility = View.VISIBLE
        findViewById<TextView>(AppResources.ViewIds.tvDialogTitle).visibility = View.VISIBLE
        findViewById<TextView>(AppResources.ViewIds.tvDialogTitle).setText(titleId)
    }

    /**
     * Sets text only; the button stays hidden until setNegativeListener is called.
     */
    fun setNegativeText(textId: Int) {
        findViewById<Button>(AppResources.ViewIds.btNegative).setText(textId)
    }

    /**
     * cancel() runs before the caller's listener, so the dialog's own cancel handling happens
     * first.
     */
    fun setNegativeListener(listener: View.OnClickListener) {
        findViewById<Button>(AppResources.ViewIds.btNegative).setOnClickListener {
            cancel()
            listener.onClick(it)
        }
        findViewById<Button>(AppResources.ViewIds.btNegative).visibility = View.VISIBLE
        findViewById<RelativeLayout>(AppResources.ViewIds.rlButtonsBar).visibility = View.VISIBLE
    }

    /**
     * Changes no visibility; init does not hide the message view.
     */
    fun setMessage(messageId: Int) {
        findViewById<TextView>(AppResources.ViewIds.tvDialogMessage).setText(messageId)
    }
}
