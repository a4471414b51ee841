/*
 * Shows the photo saved by the screen test and lets the user continue or repeat the test.
 * onCreateView inflates the layout and wires the optional agree and disagree buttons to move
 * forward or back in the player. When the fragment is selected, or resumed while selected, it
 * loads the image file from FileUtils into the ImageView. Key events from the image and buttons
 * are sent to AccessibilityOverride. Selection also shows the toolbar if present and hides the
 * system UI after a short delay.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.mirrortest.ScreenTestUxHelper;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;
import com.fenvilix.healthchecker.utils.FileUtils;

import java.io.File;

public class ImagePreviewFragment extends PlayerBaseFragment {
    private static final String LOG_TAG = "ImagePreview";
    private View view;
    private ImageView imageView;
    private Button continueButton;
    private Button repeatTestButton;
    /**
     * A missing file or a decode exception is only logged, so the screen stays up without an
     * image. decodeFile returns null for an unreadable image, which leaves the ImageView empty.
     */
    private void showPreview(){
        File file = FileUtils.getScreenTestFile(context);
        String error = file.exists() ? null : "File does not exist";
        if (error == null) {
            try {
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                imageView.setImageBitmap(myBitmap);
            } catch (Exception e) {
                error = e.toString();
            }
        }
        if (error != null) {
            Log.e(LOG_TAG, error);
        }
    }

    /**
     * The listener's view argument is ignored; the return value tells Android whether the key was
     * consumed.
     */
    private boolean handleKeyEvent(View view, int keyCode, KeyEvent event) {
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        imageView = view.findViewById(R.id.image);
        continueButton = view.findViewById((R.id.result_agree_button));
        repeatTestButton = view.findViewById(R.id.result_disagree_button);
        // The null checks let the layout leave out either button without a crash.
        if (continueButton != null) {
            continueButton.setOnClickListener(v -> {
                getPlayer().nav().goNext();
            });
        }
        if (repeatTestButton != null) {
            repeatTestButton.setOnClickListener(v -> {
                getPlayer().nav().goBack();
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the selected fragment sets listeners and loads the file; selected() covers the
        // first display.
        if (!isSelected()) return;
        setArrowListeners();
        showPreview();
    }

    @Override
    public void selected() {
        super.selected();
        // The toolbar is made visible only when the activity exists and contains one.
        if (getActivity() != null && getActivity().findViewById(R.id.toolbar) != null) {
            getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // System UI is hidden 200 ms after selection, posted on the main looper.
        handler.postDelayed(() -> {
            ScreenTestUxHelper.hideSystemUI(getActivity());
        }, 200);
        showPreview();
    }

    public void setArrowListeners(){
        imageView.setOnKeyListener((View v, int keyCode, KeyEvent event) -> handleKeyEvent(v, keyCode, event));
        if (continueButton != null) {
            continueButton.setOnKeyListener((View v, int keyCode, KeyEvent event) -> handleKeyEvent(v, keyCode, event));
            // Focus goes to the continue button, so key navigation starts there.
            continueButton.requestFocus();
        }
        if (repeatTestButton != null) {
            repeatTestButton.setOnKeyListener((View v, int keyCode, KeyEvent event) -> handleKeyEvent(v, keyCode, event));
        }
    }
}
