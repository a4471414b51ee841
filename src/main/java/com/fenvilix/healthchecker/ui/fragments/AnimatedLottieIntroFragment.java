/*
 * Builds an intro page from its fragment arguments: a chosen layout, a looping Lottie animation, a
 * title, a caption, an optional markdown note and a launch button that calls launchTestPlay.
 * onCreateView fills only the views that exist in the chosen layout and skips empty strings, so a
 * layout may leave out any of the optional text views. Key handling is wired later, when the
 * player calls selected, which also moves focus to the launch button; every key listener hands its
 * keys to AccessibilityOverride.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

/**
 * Implementation of a LOTTIE intro page with animation, and caption.
 * Page also provides a button which a user can click on to continue.
 *
 */
public class AnimatedLottieIntroFragment extends IntroBaseFragment {

    private LottieAnimationView lottieAnimationView;
    private Button              launchButton;
    private TextView            noteView;
    private View view;
    private TextView            introTitleView;
    private TextView            introCaptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the camera test layout can be picked through LAYOUT; any other value, including 0
        // for a missing key, falls back to the default intro layout.
        int layoutId = requireArguments().getInt("LAYOUT") == R.layout.camera_test_animated_lottie_intro ?
                requireArguments().getInt("LAYOUT", R.layout.fragment_animated_lottie_intro) : R.layout.fragment_animated_lottie_intro;
        view = inflater.inflate(layoutId, container, false);

        lottieAnimationView = view.findViewById(R.id.lottieAnimationView);
        lottieAnimationView.loop(true);

        introTitleView = view.findViewById(R.id.titleTextView);
        introCaptionView = view.findViewById(R.id.captionText);

        noteView = view.findViewById(R.id.noteText);

        // The note exists only in some layouts; when present, its string resource is rendered
        // through MarkdownParser into styled text.
        if (noteView != null) {
            MarkdownParser parser = new MarkdownParser();
            noteView.setText(parser.getSpannable(context, context.getString(R.string.health_checker__camera_fallback_note), true));
        }

        launchButton = view.findViewById(R.id.introButton);
        if(launchButton != null)
            launchButton.setOnClickListener((v) -> launchTestPlay());

        // Callers must store -1 to skip the animation, since a missing key reads as 0 and still
        // reaches setAnimation. A non-empty title doubles as the animation's content description
        // for screen readers.
        if(requireArguments().getInt("LOTTIE_ANIMATION_ID") != -1) {
            lottieAnimationView.setAnimation(requireArguments().getInt("LOTTIE_ANIMATION_ID"));
            String text = requireArguments().getString("TITLE_TEXT");
            if (!TextUtils.isEmpty(text))
                lottieAnimationView.setContentDescription(text);
        }

        if(introTitleView != null && requireArguments().containsKey("TITLE_TEXT")) {
            String text = requireArguments().getString("TITLE_TEXT");
            if(!TextUtils.isEmpty(text))
                introTitleView.setText(text);
        }

        if(introCaptionView != null  && requireArguments().containsKey("CAPTION")) {
            String text = requireArguments().getString("CAPTION");
            if(!TextUtils.isEmpty(text))
                introCaptionView.setText(text);
        }

        return view;
    }

    private void setArrowListeners() {

        // Focus goes to the launch button first, so keyboard users land on the action that
        // continues.
        if(launchButton != null)
            launchButton.requestFocus();

        if(introTitleView != null)
            introTitleView.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
                return handleKeyEvent(v, keyCode, event);
            });
        if(launchButton != null)
            launchButton.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
                return handleKeyEvent(v, keyCode, event);
            });
        if(lottieAnimationView != null)
            lottieAnimationView.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
                return handleKeyEvent(v, keyCode, event);
            });

    }
    /**
     * The boolean from AccessibilityOverride is returned to the view, so true consumes the key and
     * false lets normal handling go on; Tab presses are only logged.
     */
    private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_TAB)
            Log.d("FOCUS", "button");

        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Listeners are installed on selection rather than in onCreateView, so they attach when the
     * page becomes the current one.
     */
    @Override
    public void selected() {
        super.selected();
        setArrowListeners();
    }
}
