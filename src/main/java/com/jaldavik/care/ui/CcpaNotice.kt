/*
 * Shows a dismissible notice built from an annotated string resource, placing it in a host
 * container found by walking up from the given view. showNotice first calls findSuitableParent,
 * then turns the "ccpa_link" and "opt_out" annotated ranges into clickable, accent-coloured link
 * spans. A DismissListener on the close button later removes the notice from that same parent.
 */
package com.jaldavik.care.ui

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.jaldavik.care.R
import com.jaldavik.care.util.Logger

class CcpaNotice {
    fun showNotice(view: View) {
        // Throws when neither the view nor any ancestor is a CoordinatorLayout or FrameLayout.
        val parent = findSuitableParent(view) ?: throw IllegalArgumentException("View must contain Coordinator or FrameLayout")

        val context = parent.context

        // The cast relies on the resource carrying markup such as annotation tags; an unstyled
        // string comes back as a plain String and the cast fails.
        val text = context.resources.getText(R.string.ccpa_message) as SpannedString
        // Link spans go onto this copy, while annotation positions are still read from the
        // original text.
        val spannableString = SpannableString(text)
        val annotations = text.getSpans(0, text.length, Annotation::class.java)

        // Passing false leaves the notice detached until addView at the end, after its text and
        // listener are set.
        val noticeView = LayoutInflater.from(view.context).inflate(R.layout.ccpa, parent, false)
        logger.info("showIfNeeded")

        val privacyLink = PrivacyLinkSpan(view)
        val optOutLink = OptOutLinkSpan(view)

        // Only the first annotation with each value is linked; if none matches, that text stays
        // plain.
        val privacyAnnotation = annotations.firstOrNull { it.value == "ccpa_link" }
        privacyAnnotation?.let {
            spannableString.setSpan(privacyLink, text.getSpanStart(it), text.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.colorAccent)),
                text.getSpanStart(it), text.getSpanEnd(it), 0)
        }

        val optOutAnnotation = annotations.firstOrNull { it.value == "opt_out" }
        optOutAnnotation?.let {
            spannableString.setSpan(optOutLink, text.getSpanStart(it), text.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.colorAccent)),
                text.getSpanStart(it), text.getSpanEnd(it), 0)
        }

        val closeButton = noticeView.findViewById<View>(R.id.close)

        // The listener keeps both parent and notice, so a click removes exactly this notice.
        val dismissListener = DismissListener(parent, noticeView)
        closeButton.setOnClickListener(dismissListener)

        val textView = noticeView.findViewById<AppCompatTextView>(R.id.text)
        textView.text = spannableString
        // Without LinkMovementMethod the ClickableSpan clicks never fire.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Each call adds another notice; nothing checks for one already shown.
        parent.addView(noticeView)
    }

    /**
     * Returns the view itself or its nearest CoordinatorLayout ancestor, else the window content
     * frame, else the last non-content FrameLayout passed on the way up, else null. Example:
     * TextView in FrameLayout A in a LinearLayout in the content frame returns the content frame,
     * not A.
     */
    private fun findSuitableParent(view: View): ViewGroup? {
        logger.info("findSuitableParent")

        var fallback: ViewGroup? = null
        var view: View? = view

        while (view != null) {
            if (view is CoordinatorLayout) {
                return view
            } else if (view is FrameLayout) {
                if (view.id == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return view
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = view
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                val parent = view.parent
                // At the top of the hierarchy the parent is not a View, which ends the loop.
                view = if (parent is View) parent else null
            }
        }

        return fallback
    }

    companion object {
        private val logger = Logger.forClass(CcpaNotice::class.java)
    }
}
