package com.fenvilix.framework.player.components.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvilix.R;

/**
 * WebClient is a modified version of Android WebViewClient that provides additional customization
 * features and overrides unimportant callbacks.
 *
 */
@SuppressWarnings({"unused"})
public class WebClient extends WebViewClient
{
    Handler handler;
    boolean openExternally;

    public WebClient()
    {
        this.handler = new Handler(Looper.myLooper());
    }

    public WebClient(boolean openExternally)
    {
        this();

        this.openExternally = openExternally;
    }

    /**
     * onPageFinished is called when the page has finished loading
     * @param view  The WebView which initiated the callback
     * @param url   The URL of the page which finished loading.
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
        handler.removeCallbacksAndMessages(null);

        ProgressBar progressBar = view.getRootView().findViewById(R.id.webview_progressBar);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

        super.onPageFinished(view, url);
    }

    /**
     * onPageStarted is called when the page has started loading
     * @param view      The WebView which initiated the callback.
     * @param url       The URL of the page which started loading.
     * @param favicon   The Bitmap of the favicon for the page
     *                  if it already exists in the database.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        ProgressBar progressBar = view.getRootView().findViewById(R.id.webview_progressBar);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        super.onPageStarted(view, url, favicon);
    }

    /**
     * onReceivedError is called when there was a connection error and will show the error in a toast popup
     * @param view          The WebView which initiated the callback.
     * @param errorCode     The error code corresponding to an ERROR_*
     * @param description   The String describing the error
     * @param failingUrl    The url that failed to load.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        Toast.makeText(view.getContext(), "Connection error", Toast.LENGTH_SHORT).show();
    }

    /**
     * onReceivedSslError sets up and shows the UI for a self signed cert prompt
     * @param view      the WebView which initiated the callback
     * @param handler   The SslErrorHandler to notify with user decisions
     * @param error     The SSL error
     */
    @SuppressLint("WebViewClientOnReceivedSslError")
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
    {
        final Context context = view.getContext();
        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(context.getString(R.string.common__notification_error_ssl_cert_invalid));
        builder.setPositiveButton(context.getString(R.string.common__continue), (dialog, which) -> proceedOnSslError(handler, dialog, which));
        builder.setNegativeButton(context.getString(R.string.common__cancel), (dialog, which) -> cancelOnSslError(handler, dialog, which));
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Helper for onReceivedSslError, continues on to process the request if user selected "continue"
    private static void proceedOnSslError(final SslErrorHandler handler, DialogInterface dialog, int which)
    {
        handler.proceed();
    }

    // Helper for onReceivedSslError, cancels the request if user selected "cancel"
    private static void cancelOnSslError(final SslErrorHandler handler, DialogInterface dialog, int which)
    {
        handler.cancel();
    }

    /**
     * shouldOverrideUrlLoading is called when the user clicks on an URL and will handle special
     * urls such as tel:'s, or market urls and will open those appropriately
     * @param view  The WebView which initiated the callback.
     * @param url   The URL to be loaded.
     * @return      True if this client will handle deep links, false otherwise.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.startsWith("tel:*"))
        {
            Intent sendIntent = new Intent(Intent.ACTION_DIAL);
            view.getContext().startActivity(sendIntent);
            return true;
        }
        else if (url.startsWith("tel:"))
        {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            view.getContext().startActivity(intent);
            return true;
        }

        if (!openExternally)
            return false;

        Uri uri = Uri.parse(url);

        // When openExternally is true and the clicked URL is form market handle with an instance appropriate launch intent
        if(uri.getScheme().contains("market"))
            return launchMarketUrl(view.getContext(), url, uri);

        // When openExternally is true and the clicked URL is not a dead link and handle accordingly
        if (!TextUtils.isEmpty(uri.getPath()))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        }

        return true;
    }

    /**
     * Launches intents associated with URLs from the market
     * @param context   The context of the Activity Launching the Intent
     * @param url       The URL to handle
     * @param uri       The parsed URI to handle
     * @return          Always true
     */
    private boolean launchMarketUrl(Context context, String url, Uri uri)
    {
        String[] pair = url.split("=");
        if (pair.length < 2)
            return true;

        String name = pair[1];
        Intent launchMarket = context.getPackageManager().getLaunchIntentForPackage(name);
        if (launchMarket != null)
            launchMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        else
        {
            launchMarket = new Intent(Intent.ACTION_VIEW, uri);
            launchMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launchMarket);
        return true;
    }
}
