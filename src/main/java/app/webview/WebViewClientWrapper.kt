/*
 * Registers a WebView with the interaction manager of the current activity, under a key taken from
 * its URL, and keeps that registration in step with navigation while forwarding the WebViewClient
 * callbacks it overrides to an optional wrapped client. Construction registers the initial URL and
 * stores an undo action. Each history update to a different, non-reload URL runs and clears that
 * action before registering the new key and storing a fresh one. disconnect runs the stored action
 * without clearing it. Callbacks added in newer Android levels are forwarded only when sdkVersion
 * reaches the matching level.
 */
package app.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.WebViewEvent.BEGIN_WEBVIEW_HISTORY_UPDATE
import app.webview.WebViewEvent.ERROR_PROCESSING_WEBVIEW_HISTORY
import app.webview.WebViewEvent.ERROR_WEB_VIEW_CLIENT_INIT
import app.webview.WebViewEvent.ERROR_WEB_VIEW_CLIENT_NO_URL
import app.webview.WebViewEvent.FINISHED_WEBVIEW_HISTORY_UPDATE
import app.webview.WebViewEvent.SET_WEBVIEW_INTERACTION
import app.webview.WebViewEvent.SET_WEBVIEW_INTERACTION_ON_INJECTION
import app.webview.WebViewEvent.URL_RELOADED
import app.webview.WebViewEvent.WEBVIEW_HISTORY_UPDATE_MISSING_DATA
import app.webview.WebViewEvent.WEB_VIEW_INTERACTION_REMOVED
import selectors.ActivitySelector
import com.quatato.WebViewInteractionManager
import com.quatato.WebViewScripts
import com.quatato.WebViewTagKeys
import com.quatato.ServiceLocator
import util.UrlUtils
import logging.EventLogger
import stores.StateProvider
import stores.WebViewStateHolder
import appstate.AppState
import java.net.URL

/**
 * Every parameter after delegate has a default from ServiceLocator or Build, so only the WebView
 * and wrapped client are required; passing sdkVersion lets the level checks below follow a value
 * other than the device's.
 */
internal class WebViewClientWrapper internal constructor(
    webView: WebView,
    private val delegate: WebViewClient?,
    private val store: StateProvider<AppState> = ServiceLocator.getStateStore(),
    private val onScreenInteractionsManager: Map<Activity, WebViewInteractionManager> =
        ServiceLocator.getOnScreenInteractionsManager(),
    private val sdkVersion: Int = Build.VERSION.SDK_INT,
    private val logger: EventLogger = ServiceLocator.getLogger()
): WebViewClient(), WebViewStateHolder {

    /**
     * The primary constructor is internal, so callers outside the module use this two-argument
     * form and get the default store, managers, SDK level and logger.
     */
    constructor(webView: WebView, client: WebViewClient?) : this(
        webView,
        client,
        ServiceLocator.getStateStore()
    )

    /**
     * URL from construction or the last history update, compared with the next update to tell a
     * navigation apart from a reload or a repeat of the same URL.
     */
    private var currentUrl: String? = null
    /**
     * Undo action for the current registration; null when nothing is registered, for example when
     * no key could be extracted at construction or after a navigation whose key was missing.
     */
    private var pendingRemoval: (() -> Unit)? = null

    init {
        try {
            // The URL is recorded before any extraction, so the first doUpdateVisitedHistory
            // compares against it even if the rest of this block fails.
            currentUrl = webView.url
            // extractUrlKey returns null both for a missing URL and for one that fails to parse,
            // so both cases take the logging branch and leave pendingRemoval null.
            val urlMatch = webView.extractUrlKey()
            if (urlMatch == null) {
                logger.log(ERROR_WEB_VIEW_CLIENT_NO_URL)
            } else {
                WebViewScripts.inject(webView, urlMatch)
                webView.setTag(
                    WebViewTagKeys.URL_PARAMS,
                    webView.extractUrlParams()
                )
                // The WebView is added only if the store's state yields a current activity that
                // has a manager; the scripts and URL tag are applied either way.
                ActivitySelector.select().invoke(store.state)?.let { activity ->
                    onScreenInteractionsManager[activity]?.add(urlMatch, webView)
                }
                logger.log(
                    SET_WEBVIEW_INTERACTION_ON_INJECTION,
                    null,
                    urlMatch
                )
                // This action looks the activity up again when it runs instead of capturing the
                // one above, so it removes from whichever activity's manager is current at that
                // later time.
                pendingRemoval =
                    {
                        val activity: Activity? = ActivitySelector.select().invoke(store.state)
                        if (activity != null) {
                            val interactionManager: WebViewInteractionManager? =
                                onScreenInteractionsManager[activity]
                            interactionManager?.remove(urlMatch, webView)
                            logger.log(WEB_VIEW_INTERACTION_REMOVED, null, urlMatch)
                        }
                    }
            }
        } catch (e: Exception) {
            // Any exception is only logged, so construction always completes; pendingRemoval stays
            // null if the failure came before it was assigned.
            logger.log(ERROR_WEB_VIEW_CLIENT_INIT, t = e)
        }
    }

    /**
     * Runs the undo action but keeps it stored, so a second disconnect or a later navigation
     * invokes it again; exceptions are logged rather than thrown.
     */
    override fun disconnect() {
        try {
            pendingRemoval?.invoke()
        } catch (e: Exception) {
            logger.logError(e)
        }
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        try {
            logger.log(BEGIN_WEBVIEW_HISTORY_UPDATE, null, url)
            if (url != currentUrl && !isReload) {
                // The old registration is undone and forgotten first, so the WebView is not left
                // under the old key even when the new key, view or manager turns out to be
                // missing.
                pendingRemoval?.invoke()
                pendingRemoval = null
                if (url != null && view != null) {
                    val activity: Activity? = ActivitySelector.select().invoke(store.state)
                    if (activity != null) {
                        val interactionManager: WebViewInteractionManager? =
                            onScreenInteractionsManager[activity]
                        if (interactionManager != null) {
                            // URL(url) throws on a malformed string; the catch below logs it and
                            // the finally still moves currentUrl to the new value.
                            val urlMatch = URL(url)
                            val key = UrlUtils.extractKey(urlMatch)
                            val params = UrlUtils.extractParams(urlMatch)
                            if (key == null) {
                                logger.log(ERROR_WEB_VIEW_CLIENT_NO_URL)
                            } else {
                                WebViewScripts.inject(view, key)
                                view.setTag(WebViewTagKeys.URL_PARAMS, params)
                                interactionManager.add(key, view)
                                logger.log(SET_WEBVIEW_INTERACTION, null, key)
                                // Unlike the action built in init, this one captures the manager
                                // found now, so removal targets that manager even if the current
                                // activity changes later.
                                pendingRemoval = {
                                    interactionManager.remove(key, view)
                                    logger.log(WEB_VIEW_INTERACTION_REMOVED, null, key)
                                }
                            }
                        }
                    }
                } else {
                    // Reached when url or view is null; the view's hash code, or -1 when there is
                    // no view, is logged beside the URL to show which one was missing.
                    logger.log(
                        WEBVIEW_HISTORY_UPDATE_MISSING_DATA,
                        null,
                        url,
                        view?.hashCode() ?: -1
                    )
                }
            } else {
                logger.log(URL_RELOADED, null, currentUrl, url, isReload)
            }
        } catch (e: Exception) {
            logger.log(ERROR_PROCESSING_WEBVIEW_HISTORY, t = e)
        } finally {
            // Being in finally, currentUrl follows every update, including reloads and ones that
            // threw.
            currentUrl = url
            logger.log(FINISHED_WEBVIEW_HISTORY_UPDATE, null, url)
        }
        // The wrapped client is called after the bookkeeping and outside the try, so exceptions it
        // throws reach the caller instead of being logged.
        delegate?.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        delegate?.onFormResubmission(view, dontResend, resend)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        delegate?.onLoadResource(view, url)
    }

    @SuppressLint("NewApi")
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        // Below M (API 23) the callback is dropped instead of forwarded; this runtime comparison
        // is the guard the NewApi suppression relies on.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            delegate?.onPageCommitVisible(view, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        delegate?.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        delegate?.onPageStarted(view, url, favicon)
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        delegate?.onReceivedClientCertRequest(view, request)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        delegate?.onReceivedError(view, errorCode, description, failingUrl)
    }

    @SuppressLint("NewApi")
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Same API 23 guard as onPageCommitVisible; on older levels the WebView calls the
        // four-argument onReceivedError above instead.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            delegate?.onReceivedError(view, request, error)
        }
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        delegate?.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    @SuppressLint("NewApi")
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        if (sdkVersion >= Build.VERSION_CODES.M) {
            delegate?.onReceivedHttpError(view, request, response)
        }
    }

    override fun onReceivedLoginRequest(
        view: WebView?,
        realm: String?,
        account: String?,
        args: String?
    ) {
        delegate?.onReceivedLoginRequest(view, realm, account, args)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        delegate?.onReceivedSslError(view, handler, error)
    }

    @SuppressLint("NewApi")
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Returns false below O or without a delegate, reporting the render process exit as not
        // handled; && short-circuits, so the delegate is not consulted on older levels.
        return sdkVersion >= Build.VERSION_CODES.O &&
                delegate?.onRenderProcessGone(view, detail) ?: false
    }

    @SuppressLint("NewApi")
    override fun onSafeBrowsingHit(
        view: WebView?,
        request: WebResourceRequest?,
        threatType: Int,
        response: SafeBrowsingResponse?
    ) {
        // Below O_MR1 the hit is not forwarded and this wrapper leaves response untouched.
        if (sdkVersion >= Build.VERSION_CODES.O_MR1) {
            delegate?.onSafeBrowsingHit(view, request, threatType, response)
        }
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        delegate?.onScaleChanged(view, oldScale, newScale)
    }

    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        delegate?.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        delegate?.onUnhandledKeyEvent(view, event)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Without a delegate the result is null, which lets the WebView load the resource itself.
        return delegate?.shouldInterceptRequest(view, request)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return delegate?.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        // Without a delegate the key event is not claimed, so the WebView handles it.
        return delegate?.shouldOverrideKeyEvent(view, event) ?: false
    }

    @SuppressLint("NewApi")
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Below N the if yields null, and the trailing elvis turns both that and a missing
        // delegate into false, so the WebView loads the URL itself.
        return if (sdkVersion >= Build.VERSION_CODES.N) {
            delegate?.shouldOverrideUrlLoading(view, request)
        } else {
            null
        } ?: false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Older string form, forwarded at every level; false without a delegate.
        return delegate?.shouldOverrideUrlLoading(view, url) ?: false
    }
}
