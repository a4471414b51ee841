/*
 * Hosts the browser tests page in a WebView and loads it only once the camera permission is held.
 * onCreateView configures the WebView, then either loads the page at once or asks for camera,
 * storage and phone-state permissions under request code 101. onRequestPermissionsResult loads the
 * page when the camera entry of that result is granted. Permission requests made by web content
 * are granted only when their origin matches the tests URL by scheme, host and port.
 */
package jaltaria.webtests;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.webview.WebClient;
import com.fenvilix.healthchecker.R;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class WebTestsFragment extends PlayerBaseFragment
{

    /**
     * Kept as a field because loadTestsPage may run later, from the permission callback, after
     * onCreateView has returned.
     */
    public WebView webView;

    public Context fragmentContext;

    public WebTestsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.webview_tests_fragment, container, false);

        webView = view.findViewById(R.id.webview);

        // Stored for isTestsPageOrigin, which runs on WebView callbacks and returns false while
        // this is null.
        fragmentContext = getContext();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Grant the resources requested by the tests page
                if (isTestsPageOrigin(request.getOrigin())) {
                    // For a matching origin, every requested resource is granted at once; a
                    // request from any other origin is denied as a whole.
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // A null user agent makes the WebView use its default string, which the next line logs.
        webView.getSettings().setUserAgentString(null);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setClickable(true);
        webView.setPadding(0, 0, 0, 0);

        Logger.log("setUA: "+webView.getSettings().getUserAgentString());

        if (hasCameraPermission(fragmentContext))
            loadTestsPage();
        else requestPermissions(getActivity());

        return view;
    }

    public final void loadTestsPage() {

        String url = getString(R.string.browser_tests_url);
        webView.loadUrl(url);
    }

    private boolean isTestsPageOrigin(Uri origin) {
        if (origin == null || fragmentContext == null) {
            return false;
        }
        Uri testsUrl = Uri.parse(fragmentContext.getString(R.string.browser_tests_url));
        return testsUrl.getScheme() != null
                && testsUrl.getScheme().equalsIgnoreCase(origin.getScheme())
                && testsUrl.getHost() != null
                && testsUrl.getHost().equalsIgnoreCase(origin.getHost())
                && effectivePort(testsUrl) == effectivePort(origin);
    }

    /**
     * Gives the port a URI names, or the default for its scheme when none is given: 443 for https
     * and 80 for http. Any other scheme gives -1, and two such -1 values compare equal.
     */
    private static int effectivePort(Uri uri) {
        int port = uri.getPort();
        if (port != -1) {
            return port;
        }
        if ("https".equalsIgnoreCase(uri.getScheme())) {
            return 443;
        }
        if ("http".equalsIgnoreCase(uri.getScheme())) {
            return 80;
        }
        return -1;
    }

    public static void requestPermissions(Activity activity) {
        List<String> permissionsList = new ArrayList<>();
        permissionsList.add(Manifest.permission.CAMERA);
        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsList.add(Manifest.permission.READ_PHONE_STATE);

        // The request code 101 is the value onRequestPermissionsResult matches before acting.
        ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), 101);
    }

    public static boolean hasCameraPermission(Context context) {
        int result2 = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return result2 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only the CAMERA entry decides this flag, and the storage and phone-state results
                // are not checked. The flag stays false when CAMERA is absent from the result
                // arrays.
                boolean allPermissionsGranted = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.CAMERA.equals(permissions[i])) {
                        allPermissionsGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    }
                }
                if (allPermissionsGranted) {
                    loadTestsPage();
                }
                break;
        }
    }

}
