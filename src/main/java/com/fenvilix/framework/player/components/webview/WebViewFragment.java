/*
 * Shows the URL from the "URL" argument in a WebView set up for page JavaScript, file access and
 * camera or file uploads. onCreate reads the arguments, onCreateView inflates and configures the
 * WebView, and onViewCreated attaches the clients and loads the page. The optional "isFullScreen"
 * argument turns fullscreen on in onCreate and off in onPause, and "EXTERNAL" decides whether
 * WebClient sends links out of the app. A page's file chooser request is stored in
 * filePathCallback and answered in onActivityResult under request code 101. Page permission
 * requests are granted only when they come from the origin of the loaded URL.
 */
package com.fenvilix.framework.player.components.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.fenvilix.R;
import com.fenvilix.framework.player.PlayerBaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("LogNotTimber")
public class WebViewFragment extends PlayerBaseFragment
{
    private final String logTag = WebViewFragment.class.getSimpleName();

    /**
     * The WebView callback from the latest onShowFileChooser. It must be answered exactly once in
     * onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * A file name made from the yyyyMMdd_HHmmss pattern plus ".jpg". It is kept so the camera
     * output file can be found again when the result carries no data URI.
     */
    private String captureFileName;

    /**
     * A content URI for the capture file, given to camera apps as EXTRA_OUTPUT.
     */
    Uri captureUri;

    private String url;

    private WebView webView;
    /**
     * True only from the end of onCreateView until onDestroyView, so getWebView returns null while
     * no view exists.
     */
    private boolean webViewReady;

    public WebViewFragment()
    {
    }

    private void enterFullScreen(final Activity activity)
    {
        // A null activity makes this a no-op. Otherwise the window flags are changed on the UI
        // thread.
        if (activity == null)
            return;
        activity.runOnUiThread(() -> applyFullScreenFlags(activity));
    }

    private static void applyFullScreenFlags(Activity activity)
    {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Undoes applyFullScreenFlags. The visibility value 0 clears every flag set there.
     */
    private static void clearFullScreenFlags(Activity activity)
    {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void exitFullScreen(final Activity activity)
    {
        if (activity == null)
            return;
        activity.runOnUiThread(() -> clearFullScreenFlags(activity));
    }

    /**
     * Get an instance of a WebViewFragment
     *
     * @param mpdUrl    The URL to display in the webview
     * @return  The new instance of a WebViewFragment
     */
    public static WebViewFragment getInstance(String mpdUrl)
    {
        WebViewFragment fragment = new WebViewFragment();
        final Bundle args = new Bundle();
        // Only "URL" is set here, so "isFullScreen" and "EXTERNAL" read as false unless the caller
        // adds them to the arguments.
        args.putString("URL", mpdUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public WebView getWebView()
    {
        if (webViewReady)
            return webView;

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(logTag, "onActivityResult() requestCode: " + requestCode);
        Log.d(logTag, "onActivityResult() resultCode: " + resultCode);

        // 101 is the code used by startActivityForResult in onShowFileChooser.
        if (requestCode == 101)
        {
            if (resultCode == Activity.RESULT_CANCELED)
            {
                // Passing null tells the WebView that the chooser was cancelled, so the page can
                // open it again.
                filePathCallback.onReceiveValue(null);
            }
            else if (resultCode == Activity.RESULT_OK)
            {
                Uri uri;
                // A camera app that writes to EXTRA_OUTPUT usually returns no data URI. In that
                // case the URI is rebuilt from captureFileName in the public Pictures directory.
                if (data == null || data.getData() == null)
                {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), captureFileName);

                    // This authority must match the one used in onShowFileChooser, so both build
                    // the same content URI for the same file.
                    uri = FileProvider.getUriForFile(requireContext(), (requireContext().getApplicationContext().getPackageName() + ".provider"), file);
                }
                else
                    uri = data.getData();

                Log.d(logTag, "uri= " + uri);

                if (uri != null)
                    filePathCallback.onReceiveValue(new Uri[]{uri});
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Get arguments (required, can't show without a URL)
        assert getArguments() != null;
        url = getArguments().getString("URL");
        // The fullscreen request is posted to the UI thread and skipped when getActivity() returns
        // null.
        if (getArguments().getBoolean("isFullScreen"))
            enterFullScreen(getActivity());
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        // The view can be created again after onDestroyView. The old WebView is destroyed before
        // the field is pointed at the new one.
        if (webView != null)
            webView.destroy();

        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        // LOAD_NO_CACHE makes every page load fetch from the network and ignore cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            CookieManager cookieManager = CookieManager.getInstance();
            // Third-party cookies are accepted for this WebView only; the call is limited to
            // Lollipop and newer.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webViewReady = true;

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the page's input fields
        // stay on screen. It applies to the whole activity.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return view;
    }

    @Override
    public void onDestroy()
    {
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // Marks the WebView as unusable without destroying it. Destruction happens in onDestroy or
        // in the next onCreateView.
        webViewReady = false;

        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        webView.onPause();

        assert getArguments() != null;

        // This mirrors the fullscreen entry in onCreate, using the same argument.
        if (getArguments().getBoolean("isFullScreen"))
            exitFullScreen(getActivity());

    }

    @Override
    public void onResume()
    {
        // Resume if already running.
        webView.onResume();

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Because webViewReady was set in onCreateView, this returns the WebView that was just
        // inflated.
        webView = getWebView();

        assert getArguments() != null;

        // With "EXTERNAL" missing or false, WebClient keeps ordinary links inside this WebView and
        // hands off only tel: links.
        webView.setWebViewClient(new WebClient(getArguments().getBoolean("EXTERNAL", false)));

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onPermissionRequest(final PermissionRequest request)
            {
                // The grant or deny is posted to the UI thread before the origin check in
                // grantToPageOrigin runs.
                requireActivity().runOnUiThread(() -> grantPermissionRequest(request));
            }

            private void grantPermissionRequest(PermissionRequest request)
            {
                BrowserAppWebViewFragment.grantToPageOrigin(request, url);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                WebViewFragment.this.filePathCallback = filePathCallback;
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                captureFileName = timeStamp + ".jpg";
                File file = new File(path, captureFileName);
                // The FileProvider URI is made before any camera app runs, so each camera intent
                // can carry it as its output target.
                captureUri = FileProvider.getUriForFile(requireContext(), (requireContext().getApplicationContext().getPackageName() + ".provider"), file);

                List<Intent> allIntents = new ArrayList<>();
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                PackageManager packageManager = requireActivity().getPackageManager();
                List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
                // Each camera activity gets its own explicit intent carrying the output URI and
                // read and write grants. The grants let it write through the content URI.
                for (ResolveInfo res : listCam)
                {
                    final String packageName = res.activityInfo.packageName;
                    Intent intent = new Intent(captureIntent);
                    intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    intent.setPackage(packageName);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    allIntents.add(intent);
                }

                Intent imagesIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent workIntent = new Intent();
                workIntent.setType("*/*");
                workIntent.setAction(Intent.ACTION_GET_CONTENT);
                allIntents.add(workIntent);

                Intent chooserIntent = Intent.createChooser(imagesIntent, context.getString(R.string.common__select_source));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[0]));

                // The result goes through the activity, and onActivityResult handles it under
                // request code 101.
                requireActivity().startActivityForResult(chooserIntent, 101);
                // Returning true tells the WebView that filePathCallback will be answered later.
                return true;
            }
        });

        // The page loads only after both clients are attached, so its first navigation and
        // permission requests go through them.
        webView.loadUrl(url);
    }
}
