/*
 * Loads a page into a WebView with custom headers and a tagged user agent, and watches the load
 * with a tracking client. The client shows the optional progress bar while pages load and hides it
 * on finish, on error or on a 20-second timer. Each page start restarts that timer, and when it
 * expires the timeout Action runs. After a page finishes, two scripts inspect the DOM. A blank
 * document also runs the timeout Action, and a partial-failure element sends the view to a login
 * URL. Callbacks read progressBar and timeoutAction when they fire, so the setters can be called
 * before or after loadPage.
 */
package com.jaldavik.care.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.jaldavik.care.R
import com.jaldavik.care.ui.list.adapter.Action
import com.jaldavik.care.util.Logger
import com.jaldavik.care.util.Utils
import com.jaldavik.care.util.applySchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Custom WebView for displaying MSDP portal pages.
 * @constructor created by layout inflate with parameter.
 */
class MsdpWebView(context: Context,attrs: AttributeSet) : WebView(context,attrs) {

    /**
     * Runs on the 20-second timeout or on a blank page; when null, neither case does anything.
     */
    private var timeoutAction: Action? = null
    private var progressBar: LinearLayout? = null

    inner class TrackingWebViewClient : WebViewClient() {
        /**
         * Holds at most one live timer, because each start cancels the ones before it.
         */
        private val pendingDisposables = mutableListOf<Disposable>()
        /**
         * Used as a set of URLs in flight; the stored value is always 0.
         */
        private val loadingUrls = mutableMapOf<String, Int>()

        /**
         * Restarts the timeout, so each new page gets the full 20 seconds.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            log.debug("onPageStarted() url:"+url)
            if (url != null) {
                loadingUrls[url] = 0
            }
            progressBar?.visibility = View.VISIBLE
            cancelDisposables(pendingDisposables)
            pendingDisposables.add(startTimeout())
        }

        /**
         * Hides the bar once no tracked URL remains; this callback leaves the timer running.
         */
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            log.debug("onReceivedError() error:"+errorCode+" "+description+" at url "+failingUrl)
            if (failingUrl != null) {
                loadingUrls.remove(failingUrl)

                if (loadingUrls.isEmpty()) {
                    progressBar?.visibility = View.GONE
                }
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            log.debug("onReceivedError() url:" + request?.url)

            // A null request becomes the string "null", which matches no URL that was tracked.
            loadingUrls.remove(request?.url.toString())

            if (loadingUrls.isEmpty()) {
                progressBar?.visibility = View.GONE
            }
        }

        /**
         * Both script results arrive asynchronously, after the bar, the timer and the URL map
         * below are already cleared. So a blank-page timeout action or a redirect happens after
         * that cleanup.
         */
        override fun onPageFinished(view: WebView, url:String?) {
            log.debug("onPageFinished() url:"+url)

            view.evaluateJavascript(
                "(function() { return (document.getElementsByTagName('html')[0].innerHTML); })();"
            ) { html ->
                val plainHtml = decodeUnicodeEscapes(html).toString()
                log.debug("onPageFinished()  plainHtml:'" + plainHtml + "'")

                // The script result is JSON-encoded, so the compared text includes the surrounding
                // quotes; only an empty head and body counts as blank.
                if (plainHtml.equals("\"<head></head><body></body>\"", ignoreCase = true)) {
                    timeoutAction?.execute()
                }
            }

            view.evaluateJavascript(
                "(function() { return (document.querySelectorAll('[class=\"portal-partial-failure\"]')[0].innerHTML); })();"
            ) { html ->
                val plainHtml = decodeUnicodeEscapes(html)
                log.debug("onPageFinished()  error html:'" + plainHtml + "'")

                // With no matching element the script fails and the result is the string "null".
                // Otherwise, for a URL ending in /portal/abc, the login URL is built from "abc".
                if (html != "null") {
                    val lastPathSegment = Uri.parse(url).lastPathSegment
                    val newUrl = view.context.getString(R.string.vmu_login_url, lastPathSegment)
                    view.loadUrl(newUrl, null)
                }
            }

            view.visibility = View.VISIBLE
            cancelDisposables(pendingDisposables)
            loadingUrls.clear()
            progressBar?.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String?
        ): Boolean {
            log.debug("shouldOverrideUrlLoading() url:" + url)

            // Every navigation stays in this view; these reloads send no custom headers.
            view.loadUrl(url)
            return true
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest?
        ): Boolean {
            log.debug("shouldOverrideUrlLoading() request.url:" + request?.url)

            view.loadUrl(request?.url.toString())
            return true
        }

        /**
         * A one-shot timer; errors go to ErrorLogger instead of being thrown.
         */
        private fun startTimeout(): Disposable = Flowable
            .timer(20, TimeUnit.SECONDS)
            .applySchedulers()
            .subscribe (
                Consumer {
                    progressBar?.visibility = View.GONE
                    timeoutAction?.execute()
                },
                ErrorLogger
            )

        private fun cancelDisposables(pendingDisposables: MutableList<Disposable>) {
            pendingDisposables.forEach { disposable ->
                disposable.dispose()
            }
            pendingDisposables.removeAll { true }
        }

        private fun decodeUnicodeEscapes(inStr:String) : StringBuffer {
            val pattern = Pattern.compile("\\\\u(\\p{XDigit}{4})")
            val matcher = pattern.matcher(inStr)
            val buffer = StringBuffer(inStr.length)
            while (matcher.find()) {
                val unicodeChar=Integer.parseInt(matcher.group(1),16).toChar().toString()
                matcher.appendReplacement(buffer,Matcher.quoteReplacement(unicodeChar))
            }
            matcher.appendTail(buffer)
            return buffer
        }
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            log.warn("setTimeout() onError()", e)
        }
    }

    companion object {
        private val log = Logger.forClass(MsdpWebView::class.java)
    }

    /**
     * Must be called to load MDSP page.
     *
     * @param url representing destination address
     * @param meid representing unique ID
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadPage(url : String?, meid :String) {
        log.debug("loadPage() url:"+url)

        // A new client per call, so timers and tracked URLs start empty.
        webViewClient = TrackingWebViewClient()
        val headers = Utils.buildHeaders(context,meid)
        settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            // Removes any earlier MSDP suffix so repeated calls do not stack tags. A match at
            // position 0 is treated as none. "Agent MSDP/x" becomes "Agent", then " MSDP/" plus
            // the md5 of meid is added.
            val msdpPos = userAgentString.indexOf(" MSDP/")
            val agent = when{
                msdpPos > 0 -> userAgentString.substring(0,msdpPos)
                else -> userAgentString
            }

            userAgentString = agent + " MSDP/${Utils.md5(meid)}"

        }

        // Clears the in-memory cache only; disk files are kept.
        clearCache(false)

        loadUrl(url,headers)
    }

    fun getProgressBar() : LinearLayout? {
        return progressBar
    }

    fun setProgressBar(progressBar: LinearLayout?) {
        this.progressBar = progressBar
    }

    fun getTimeoutAction() : Action? {
        return timeoutAction
    }

    fun setTimeoutAction(action : Action?) {
        timeoutAction = action
    }
}
