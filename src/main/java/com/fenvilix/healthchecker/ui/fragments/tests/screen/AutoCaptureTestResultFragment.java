/*
 * Shows the outcome of the screen test once this fragment is selected. start() reads crack and
 * error data from the DiagnosticsSession, sets the result texts and the retry button, and picks an
 * image: server bytes written to a file, or the local capture file. After a 500 ms delay it loads
 * that file into a WebView whose width is fitted to the image's aspect ratio. start() runs from
 * selected(), and from onResume() while isSelected(), and it relies on onCreateView having filled
 * the view fields first; the retry button sends the player back to the "MIRROR_TEST" part.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.FileUtils;

import java.io.File;

public class AutoCaptureTestResultFragment extends PlayerBaseFragment implements View.OnClickListener{

    private final static String TAG = "ScreenTestResultFragTag";

    private View view;
    private Button repeatTestButton;
    private TextView resultTextView;
    private TextView resultMoreTextView;
    /**
     * Handed to WebView.setInitialScale right after the image URL is loaded.
     */
    private int webViewScale = 1;

    /**
     * Decides the result in a fixed order: a crack wins over any image error, and only when
     * neither applies is the test reported as passed; each branch then picks its own image source.
     */
    private void start()
    {

        //show retry button
        repeatTestButton.setVisibility(View.VISIBLE);

        // Set in every branch below; the later null check covers a FileUtils getter yielding null.
        File image = null;

        // hasCracks() is checked first, so a cracked result is shown even if an error code is also
        // present.
        if(hasCracks())
        {
            //retake this test
            resultTextView.setText(getString(R.string.health_checker__screen_damage_detected));
            resultMoreTextView.setVisibility(View.INVISIBLE);
            Log.d(TAG, "** Screen is Cracked");

            // A missing ImageInfo or missing bytes falls back to the local capture file and
            // records that no server image came back.
            if(DiagnosticsSession.get(context).getImageInfo() == null ||
                    DiagnosticsSession.get(context).getImageInfo().getBytesImage() == null)
            {
                //show local image
                image = FileUtils.getScreenTestFile(context);
                AnalyticsTracker.sendAnalyticsEvent(context, HealthAnalyticsEvent.MIRROR_TEST_NO_SERVER_IMAGE_RETURNED,"");
                Log.d(TAG, "Using Local Image");
            } else {
                //show image from server
                FileUtils.storeServerResult(context, DiagnosticsSession.get(context).getImageInfo().getBytesImage());
                image = FileUtils.getServerResultFile(context);
                Log.d(TAG, "Using image from server");
            }

        }
        else if(hasImageError())
        {
            //retake this test
            resultMoreTextView.setVisibility(View.VISIBLE);
            // Codes 100, 101 and 102 each pick their own title and detail pair; any other positive
            // code gets the generic image-error title with the obstruction detail.
            if(getImageErrorCode() == 100)
            {
                resultTextView.setText(getString(R.string.health_checker__screen_image_error));
                resultMoreTextView.setText(getString(R.string.health_checker__screen_not_found));
            } else if(getImageErrorCode() == 101){
                resultTextView.setText(getString(R.string.health_checker__multiple_qr_not_detected));
                resultMoreTextView.setText(getString(R.string.health_checker__obstruction_detected));
            } else if(getImageErrorCode() == 102) {
                resultTextView.setText(getString(R.string.health_checker__incomplete_image_title));
                resultMoreTextView.setText(getString(R.string.health_checker__screen_cropped));
            } else {
                resultTextView.setText(getString(R.string.health_checker__screen_image_error));
                String obstructionMessage = context.getString(R.string.health_checker__obstruction_detected);

                resultMoreTextView.setText(obstructionMessage);
            }

            // In the error branch the server image comes from ImageErrorInfo, not ImageInfo.
            if(DiagnosticsSession.get(context).getImageErrorInfo() == null ||
                    DiagnosticsSession.get(context).getImageErrorInfo().getBytesImage() == null)
            {
                //show local image
                image = FileUtils.getScreenTestFile(context);
                AnalyticsTracker.sendAnalyticsEvent(context, HealthAnalyticsEvent.MIRROR_TEST_NO_SERVER_IMAGE_RETURNED,"");
                Log.d(TAG, "Using Local Image");

            } else {
                //show image from server
                FileUtils.storeServerResult(context, DiagnosticsSession.get(context).getImageErrorInfo().getBytesImage());
                image = FileUtils.getServerResultFile(context);
                Log.d(TAG, "Using image from server");
            }

            // Sent for every positive error code, whichever image source was chosen.
            AnalyticsTracker.sendAnalyticsEvent(context, HealthAnalyticsEvent.MIRROR_IMAGE_POOR_QUALITY,"");
        }
        else
        {
            //move to next test
            Log.d(TAG, "Screen is Fine");
            // Retry is hidden with GONE here because a passed test has nothing to redo.
            resultTextView.setText(getString(R.string.health_checker__thanks_for_test_completion));
            resultMoreTextView.setVisibility(View.INVISIBLE);
            repeatTestButton.setVisibility(View.GONE);

            if(DiagnosticsSession.get(context).getImageInfo() == null ||
                    DiagnosticsSession.get(context).getImageInfo().getBytesImage() == null)
            {
                //show local image
                image = FileUtils.getScreenTestFile(context);
                AnalyticsTracker.sendAnalyticsEvent(context, HealthAnalyticsEvent.MIRROR_TEST_NO_SERVER_IMAGE_RETURNED,"");
                Log.d(TAG, "Using local image");

            } else {
                //show image from server
                FileUtils.storeServerResult(context, DiagnosticsSession.get(context).getImageInfo().getBytesImage());
                image = FileUtils.getServerResultFile(context);
                Log.d(TAG, "Using image from server");
            }
        }

        if(image != null)
        {
            final File file = image;

            //check if image is found of not
            if (image.exists())
            {

                // The delay gives layout time to measure the WebView; if its height is still 0
                // when the runnable runs, nothing is loaded and nothing retries.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {

                        try {

                            // If the file cannot be decoded, decodeFile returns null and the next
                            // call throws, which the catch below logs.
                            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());

                            int imgHeight = bmp.getHeight();
                            int width = bmp.getWidth();

                            // Height over width, e.g. a 1000x2000 (width x height) image gives
                            // 2.0.
                            float aspect = (float)imgHeight/(float)width;

                            final WebView webView = view.findViewById(R.id.yourwebview);
                            webView.setWebChromeClient(new WebChromeClient());
                            webView.setWebViewClient(new WebViewClient());
                            webView.getSettings().setBuiltInZoomControls(true);
                            webView.setScrollbarFadingEnabled(true);
                            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)webView.getLayoutParams();

                            // Only resize once the view has been laid out
                            if (webView.getHeight() > 0) {

                                int viewHeight = webView.getHeight();

                                // Keeps the image's proportions at the view's full height: a
                                // height of 800 with aspect 2.0 gives a width of 400.
                                int newWidth = (int)(viewHeight / aspect);

                                params.width = newWidth;

                                webView.setLayoutParams(params);

                                String html ="file://"+file.getAbsolutePath();

                                webView.loadUrl(html);
                                webView.setInitialScale(webViewScale);
                                // Overview mode with a wide viewport makes the WebView zoom out so
                                // the image fits the resized view.
                                webView.getSettings().setLoadWithOverviewMode(true);
                                webView.getSettings().setUseWideViewPort(true);

                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                }, 500);


            }
        }

    }

    /**
     * Checks each level for null before reading, because unboxing a null Boolean would throw.
     */
    private boolean hasCracks()
    {
        return DiagnosticsSession.get(context).getImageInfo() != null &&
                DiagnosticsSession.get(context).getImageInfo().isCracked() != null &&
                DiagnosticsSession.get(context).getImageInfo().isCracked();
    }

    /**
     * Returns 0 when there is no error info, which hasImageError() treats as no error.
     */
    private Integer getImageErrorCode()
    {
        if(DiagnosticsSession.get(context).getImageErrorInfo() != null)
        {
            return DiagnosticsSession.get(context).getImageErrorInfo().getErrorCode();
        } else {
            return 0;
        }

    }

    /**
     * Any positive code counts as an error; 0 means none.
     */
    private boolean hasImageError()
    {
        return getImageErrorCode() > 0;
    }

    public int getLayout() {
        return R.layout.fragment_screen_test_result;
    }

    /**
     * Only the retry button is handled; other views are ignored.
     */
    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.result_disagree_button)
        {
            //go back to test
            getPlayer().nav().goPart("MIRROR_TEST");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from the "LAYOUT" argument, falling back to getLayout(); the
        // arguments Bundle must be set.
        view = inflater.inflate(getArguments().getInt("LAYOUT", getLayout()), container, false);

        resultTextView = view.findViewById(R.id.result_textview);
        resultMoreTextView = view.findViewById(R.id.result_findout_more);
        Button agreeButton = view.findViewById(R.id.result_agree_button);
        // The agree button is always hidden on this screen.
        agreeButton.setVisibility(View.GONE);
        repeatTestButton = (Button)view.findViewById(R.id.result_disagree_button);
        repeatTestButton.setText(getString(R.string.common__retry));

        if(repeatTestButton != null)
        {
            repeatTestButton.setOnClickListener(this);
        }

        return view;
    }

    /**
     * Re-registers the key listener and reruns start() when this fragment is the selected one, so
     * returning to it rebuilds the result.
     */
    public void onResume() {
        super.onResume();

        setArrowListeners();

        if(isSelected())
        {
            start();
        }
    }

    public void selected() {
        super.selected();
        start();
    }

    /**
     * The root view takes focus so that key events reach the listener, which hands them to
     * AccessibilityOverride.
     */
    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
        });
    }
}
