/*
 * Callback pair notified when a WebView is attached or detached.
 */
package app.webview;

import android.webkit.WebView;

public interface WebViewListener {
    void onWebViewAttached(WebView view);

    void onWebViewDetached(WebView view);
}
