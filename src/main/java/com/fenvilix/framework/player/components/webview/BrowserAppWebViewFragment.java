package com.fenvilix.framework.player.components.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvilix.R;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerBaseFragment;

import java.util.Objects;

/**
 * BrowserAppWebViewFragment is a simple WebView Fragment that doesn't do anything special.  This
 * fragment can be used for any URL you want to display within a WebView
 *
 */
public class BrowserAppWebViewFragment extends PlayerBaseFragment
{
    private String url;
    private WebView webView;

    public BrowserAppWebViewFragment()
    {
    }

    /**
     * Get an instance of a BrowserAppWebViewFragment
     *
     * @param mpdUrl    The URL to display in the webview
     * @return  The new instance of a BrowserAppWebViewFragment
     */
    public static BrowserAppWebViewFragment getInstance(String mpdUrl)
    {
        BrowserAppWebViewFragment fragment = new BrowserAppWebViewFragment();
        final Bundle args = new Bundle();
        args.putString("URL", mpdUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Get arguments (required, can't show without a URL)
        assert getArguments() != null;
        url = getArguments().getString("URL");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        if (webView != null)
            webView.destroy();

        webView = view.findViewById(R.id.webview);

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
        super.onDestroyView();
    }

    @TargetApi(11)
    @Override
    public void onPause()
    {
        super.onPause();

        webView.onPause();
    }

    /**
     * onRequestPermissionsResult callback that is called after the permission was requested from
     * non-fragment
     * @param requestCode   The request code passed in requestPermissions(android.app.Activity, String[], int)
     * @param permissions   The requested permissions. Never null.
     * @param grantResults  The grant results for the corresponding permissions
     * which is either PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED.
     * Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (String permission : permissions)
        {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()), permission))
            {
                // user clicked don't show again.
                boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if (granted)
                {
                    webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * The current fragment is being selected
     */
    @Override
    public void selected()
    {
        super.selected();

        if(!PermissionHelper.hasPermission(context, UserPermission.CAMERA))
        {
            PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});
        }
    }

    @TargetApi(11)
    @Override
    public void onResume()
    {
        // Resume if already running.
        webView.onResume();

        super.onResume();
    }

    /**
     * Grants a page's permission request only when it comes from the origin of the loaded url.
     */
    static void grantToPageOrigin(PermissionRequest request, String url)
    {
        Uri origin = request.getOrigin();
        Uri page = Uri.parse(url);
        if (origin != null && page.getHost() != null
                && page.getHost().equalsIgnoreCase(origin.getHost())
                && Objects.equals(page.getScheme(), origin.getScheme())
                && page.getPort() == origin.getPort())
            request.grant(request.getResources());
        else
            request.deny();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onPermissionRequest(final PermissionRequest request)
            {
                grantToPageOrigin(request, url);
            }
        });

        WebSettings webSettings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.addJavascriptInterface(new WebAppJavaScriptSupport(context, getActivity()), "Android");
        webView.loadUrl(url);
    }
}
