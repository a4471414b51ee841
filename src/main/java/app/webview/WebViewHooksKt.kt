/*
 * Reads or replaces a WebView's chrome client, view client and its parent ViewGroup's hierarchy
 * change listener, using public accessors on newer Android levels and reflection on private fields
 * otherwise. Each accessor first checks WebViewVersionChecker and, when unsupported, logs
 * NOT_SUPPORTED and does nothing or returns null. addParentChangeCallback combines the listener
 * getter and setter to keep one ParentChangeListenerProxy per parent, and the URL helpers turn the
 * WebView's current URL into the key and parameter map that WebViewClientWrapper registers.
 */
package app.webview

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.WebViewEvent.ERROR_INJECTING_WEBVIEW_PARENT_CHANGE_LISTENER
import app.webview.WebViewEvent.ERROR_PARENT_CHANGE_LISTENER_ALREADY_SET
import com.quatato.ServiceLocator
import util.ErrorMessages
import util.ReflectionUtils
import util.UrlUtils
import util.WebViewVersionChecker
import java.net.URL

/**
 * Reads the listener field declared on ViewGroup from the WebView's parent; yields null for a null
 * WebView, no parent, no listener set, or an unsupported version.
 */
val <T : WebView> T?.parentChangeListener: ViewGroup.OnHierarchyChangeListener?
    @Throws(IllegalAccessException::class)
    get() {
        return if (WebViewVersionChecker.isSupported()) {
            this?.parent?.let {
                ReflectionUtils.getField(
                    instance = it,
                    name = "mOnHierarchyChangeListener",
                    requiredSuperclass = "android.view.ViewGroup"
                ) as ViewGroup.OnHierarchyChangeListener?
            }
        } else {
            val logger = ServiceLocator.getLogger()
            logger.logError(
                option = ErrorMessages.NOT_SUPPORTED
            )
            null
        }
    }

/**
 * Two-step reflective path, first the WebView's provider and then its client adapter; the chrome
 * and view client getters below read fields of that adapter.
 */
private val <T : WebView> T?.reflectContentsClientAdapter: Any?
    @Throws(IllegalAccessException::class)
    get() = ReflectionUtils.getFieldValue(
        ReflectionUtils.getFieldValue(this, "mProvider"),
        "mContentsClientAdapter"
    )

private val <T : WebView> T?.reflectWebChromeClient: WebChromeClient?
    @Throws(IllegalAccessException::class)
    get() = ReflectionUtils.getFieldValue(
        reflectContentsClientAdapter,
        "mWebChromeClient"
    ) as WebChromeClient?

private val <T : WebView> T?.reflectWebViewClient: WebViewClient?
    @Throws(IllegalAccessException::class)
    get() = ReflectionUtils.getFieldValue(
        reflectContentsClientAdapter,
        "mWebViewClient"
    ) as WebViewClient?

@Throws(IllegalAccessException::class)
internal fun <T : WebView> T?.setParentChangeListener(newListener: ViewGroup.OnHierarchyChangeListener) {
    if (WebViewVersionChecker.isSupported()) {
        this?.parent?.let {
            ReflectionUtils.setField(
                instance = it,
                name = "mOnHierarchyChangeListener",
                newValue = newListener,
                requiredSuperClass = "android.view.ViewGroup"
            )
        }
    } else {
        val logger = ServiceLocator.getLogger()
        logger.logError(
            option = ErrorMessages.NOT_SUPPORTED
        )
    }
}

@SuppressLint("NewApi")
@Throws(IllegalAccessException::class)
fun WebView?.setWebChromeClient(newClient: WebChromeClient, sdkVersion: Int = Build.VERSION.SDK_INT) {
    if (WebViewVersionChecker.isSupported()) {
        if (sdkVersion >= Build.VERSION_CODES.O) {
            this?.webChromeClient = newClient
        } else {
            setReflectedWebChromeClient(newClient)
        }
    } else {
        val logger = ServiceLocator.getLogger()
        logger.logError(
            option = ErrorMessages.NOT_SUPPORTED
        )
    }
}

/**
 * No level split here: the public setter is used on every supported version, and a null receiver
 * is ignored.
 */
fun WebView?.setWebViewClient(newClient: WebViewClient) {
    if (WebViewVersionChecker.isSupported()) {
        this?.webViewClient = newClient
    } else {
        val logger = ServiceLocator.getLogger()
        logger.logError(
            option = ErrorMessages.NOT_SUPPORTED
        )
    }
}

@SuppressLint("NewApi")
@Throws(IllegalAccessException::class)
fun WebView?.getWebChromeClient(sdkVersion: Int = Build.VERSION.SDK_INT): WebChromeClient? {
    return if (WebViewVersionChecker.isSupported()) {
        if (sdkVersion >= Build.VERSION_CODES.O) {
            this?.webChromeClient
        } else {
            reflectWebChromeClient
        }
    } else {
        val logger = ServiceLocator.getLogger()
        logger.logError(
            option = ErrorMessages.NOT_SUPPORTED
        )
        null
    }
}

@SuppressLint("NewApi")
@Throws(IllegalAccessException::class)
fun WebView?.getWebViewClient(sdkVersion: Int = Build.VERSION.SDK_INT): WebViewClient? {
    return if (WebViewVersionChecker.isSupported()) {
        if (sdkVersion >= Build.VERSION_CODES.O) {
            this?.webViewClient
        } else {
            reflectWebViewClient
        }
    } else {
        val logger = ServiceLocator.getLogger()
        logger.logError(
            option = ErrorMessages.NOT_SUPPORTED
        )
        null
    }
}

@Throws(IllegalAccessException::class)
private fun <T : WebView> T?.setReflectedWebChromeClient(client: WebChromeClient?) {
    ReflectionUtils.setFieldValue(
        reflectContentsClientAdapter,
        "mWebChromeClient",
        client
    )
}

/**
 * Adds a callback to [WebView]'s parent's hierarchy change listener.
 * The callback gets added to a single [OnHierarchyChangeListener] per parent
 * which delegates to the original [OnHierarchyChangeListener].
 */
fun <T : WebView> T?.addParentChangeCallback(passedListener: (View?, View?) -> Unit) {
    try {
        // If the parent already holds a proxy, the callback is appended to it rather than wrapping
        // the proxy in another one, and that case is logged; otherwise the current listener,
        // possibly null, becomes a new proxy's delegate.
        val obj = parentChangeListener
        val listener =
            if (obj is ParentChangeListenerProxy) {
                val logger = ServiceLocator.getLogger()
                logger.log(ERROR_PARENT_CHANGE_LISTENER_ALREADY_SET)
                obj.addCallback(passedListener)
                obj
            } else ParentChangeListenerProxy(obj).apply {
                addCallback(passedListener)
            }
        // Runs in both cases; when reusing, it writes back the proxy that is already installed.
        setParentChangeListener(listener)
    } catch (e: Exception) {
        // Failures, reflection errors included, are logged and never thrown to the caller.
        ServiceLocator.getLogger().log(ERROR_INJECTING_WEBVIEW_PARENT_CHANGE_LISTENER, t = e)
    }
}

/**
 * Returns the current URL's parameters, or null when the WebView or its URL is null or parsing
 * throws; the return inside let skips the fallback below.
 */
internal fun <T : WebView> T?.extractUrlParams(): Map<String, String>? {
    try {
        this?.url?.let {
            return UrlUtils.extractParams(URL(it))
        }
    } catch (e: Exception) {
        ServiceLocator.getLogger().logError(t = e)
    }
    return null
}

/**
 * Same pattern for the key: a URL the java.net.URL constructor rejects is logged and yields null,
 * which WebViewClientWrapper's init treats as having no key.
 */
internal fun <T : WebView> T?.extractUrlKey(): String? {
    try {
        this?.url?.let {
            return UrlUtils.extractKey(URL(it))
        }
    } catch (e: Exception) {
        ServiceLocator.getLogger().logError(t = e)
    }
    return null
}
