/*
 * Runs fullscreen and diagnostics requests from a web page's JavaScript on the host activity. Each
 * @JavascriptInterface method is called on the WebView's bridge thread, so it only posts the real
 * work to the UI thread through runOnUiThread. hideSystemUI enters immersive mode, zeroes the top
 * and bottom padding of main_content and hides the action bar; showSystemUI reverses all three.
 * The saved padding fields are shared between the two paths, so hide is expected to come before
 * show.
 */
package com.fenvilix.framework.player.components.webview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.fenvilix.R;

import org.json.JSONObject;

public class WebAppJavaScriptSupport
{
    /**
     * The activity must be an AppCompatActivity, because both immersive-mode helpers cast it to
     * reach the support action bar.
     */
    FragmentActivity activity;
    Context context;

    /**
     * These fields hold main_content's padding from before the first hide. If show arrives with
     * nothing saved, both are still 0, so the padding is restored to 0.
     */
    int savedPaddingTop;
    int savedPaddingBottom;
    /**
     * This flag stops a second hide in a row from overwriting the original padding with the zeros
     * set by the first hide.
     */
    boolean paddingSaved;

    //*********************************************************************
    //*                   Constructor
    //***********************************************************************
    WebAppJavaScriptSupport(Context context, FragmentActivity activity)
    {
        this.context = context;
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    private void enterImmersiveMode()
    {
        Log.d("webview interface", "this is inside hidesystemui");
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These flags hide the status bar and navigation bar and lay content out behind them.
        // IMMERSIVE keeps them hidden until the user swipes from an edge.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        );
        // main_content is looked up on every call. When it is missing, only the padding step is
        // skipped.
        ViewGroup mainContentView = activity.findViewById(R.id.main_content);
        if (mainContentView != null)
        {
            // Save existing padding
            if (!paddingSaved)
            {
                savedPaddingTop = mainContentView.getPaddingTop();
                savedPaddingBottom = mainContentView.getPaddingBottom();
                paddingSaved = true;
            }

            // Set top padding to 0 to allow the webView to cover the full screen, but not overlap with the notification bar
            mainContentView.setPadding(mainContentView.getPaddingLeft(), 0, mainContentView.getPaddingRight(), 0);
        }

        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        actionBar.hide();
    }

    @SuppressWarnings("deprecation")
    private void exitImmersiveMode()
    {
        Log.d("webview interface", "this is inside showsystemui");
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup mainContentView = activity.findViewById(R.id.main_content);
        if (mainContentView != null)
        {
            // Restore the padding from the saved top and bottom padding (set in enterImmersiveMode())
            mainContentView.setPadding(mainContentView.getPaddingLeft(), savedPaddingTop, mainContentView.getPaddingRight(), savedPaddingBottom);
            // Clearing the flag lets the next hide capture the current padding again.
            paddingSaved = false;
        }

        // SYSTEM_UI_FLAG_VISIBLE is 0, so this replaces every flag set in enterImmersiveMode in
        // one call.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        actionBar.show();
    }

    // reads JSON diagnosticInfo Object from JS
    private static void parseDiagnostics(String message)
    {
        JSONObject jsonObject;
        try
        {
            Log.d("webview interface", "diagnosticsComplete() message: " + message);
            // Parsing only checks that the message is valid JSON; a malformed message is logged
            // and then dropped.
            jsonObject = new JSONObject(message);
        }
        catch (Exception e)
        {
            Log.d("webview interface", "Exception message: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void diagnosticsComplete(String message)
    {
        // The message is captured by the lambda, so parsing happens later on the UI thread, not
        // during the JavaScript call.
        activity.runOnUiThread(() -> parseDiagnostics(message));
    }

    @JavascriptInterface
    public void hideSystemUI()
    {
        activity.runOnUiThread(this::enterImmersiveMode);
    }

    @JavascriptInterface
    public void showSystemUI()
    {
        activity.runOnUiThread(this::exitImmersiveMode);
    }
}
