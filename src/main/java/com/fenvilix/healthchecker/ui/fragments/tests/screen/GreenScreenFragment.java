/*
 * Shows a thank-you screen after the mirror test and then moves on by itself. The thank-you text
 * is flipped horizontally, and the image appears only when the MIRROR_TEST_VERSION resource is 2.
 * Selecting the fragment schedules the step to go to the next one after three seconds, and each
 * resume sends key events to AccessibilityOverride.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class GreenScreenFragment extends TestBaseFragment {
    private View view;
    private ImageView thankYouImage;
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image_upload, container, false);
        thankYouImage = view.findViewById(R.id.thankYou_Image);
        // Any value other than 2 hides the image with GONE, so it takes no layout space.
        if (context.getResources().getInteger(R.integer.MIRROR_TEST_VERSION) == 2) {
            thankYouImage.setVisibility(View.VISIBLE);
        } else {
            thankYouImage.setVisibility(View.GONE);
        }
        TextView greenScreenText = view.findViewById(R.id.thankYou_Text);
        greenScreenText.setText(getString(R.string.health_checker__thank_you));
        // Flip the text horizontally
        greenScreenText.setScaleX(-1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    @Override
    public void selected() {
        super.selected();
        Handler handler = new Handler(Looper.getMainLooper());
        // The player advances 3000 ms after selection, on the main thread, with no user action
        // needed.
        handler.postDelayed(() -> getPlayer().nav().goNext(), 3000);
    }

    public void setArrowListeners(){
        // The root view must be focusable in touch mode and hold focus to receive key events;
        // AccessibilityOverride's return value decides whether each key is consumed.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }
}
