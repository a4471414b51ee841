/*
 * Builds an intro screen from fragment arguments: the layout, title, caption, go and skip buttons,
 * an optional punch-out link and an optional tutorial video with a preview frame. Go hands over to
 * launchTestPlay in the base class, skip moves the player on, and the punch-out launches its own
 * play. The video plays only while the fragment is selected. onPause, onResume and selected drive
 * pauseVideo and startVideo, which pass the playback position through the player's scratch pad
 * under StopPosition so that a paused video resumes where it stopped.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import analytics.AnalyticsLogger;

public class IntroFragment  extends IntroBaseFragment implements View.OnClickListener {
    private Button screenTestGo;
    private Button screenTestSkip;
    private VideoView introVideoView;
    private ImageView previewImageView;
    private FrameLayout screenTestScrim;

    private void attachOnClick(View view, int id) {
        Button button = (Button) view.findViewById(id);
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    /**
     * Returning true from a key listener consumes the event, so AccessibilityOverride decides
     * whether the default key handling still runs.
     */
    private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
    }

    /**
     * The scrim covers the paused video. The saved position is read back and cleared by
     * startVideo.
     */
    private void pauseVideo() {
        if (isSelected() && introVideoView != null) {
            if (screenTestScrim != null) {
                screenTestScrim.setVisibility(View.VISIBLE);
            }
            getScratchPad().put("StopPosition", introVideoView.getCurrentPosition());
            introVideoView.pause();
        }
    }

    private void setArrowListeners() {
        // Either button may be missing from the layout. Focus starts on go for key navigation.
        if (screenTestGo != null) {
            screenTestGo.requestFocus();
            screenTestGo.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        }
        if (screenTestSkip != null) {
            screenTestSkip.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        }
        if (introVideoView != null) {
            introVideoView.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
        }
    }

    private void setPunchOut(View view) {
        String punchOutCaption = requireArguments().getString("PUNCH_OUT_CAPTION");
        TextView punchOutView = (TextView)view.findViewById(R.id.punch_out);
        // An empty or missing PUNCH_OUT_CAPTION hides the link. Otherwise the whole caption is
        // underlined and clicks go to onClick.
        if (TextUtils.isEmpty(punchOutCaption) && punchOutView != null) {
            punchOutView.setVisibility(View.GONE);
        } else if (punchOutView != null) {
            SpannableString spannableString = new SpannableString(punchOutCaption);
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            punchOutView.setText(spannableString);
            punchOutView.setVisibility(View.VISIBLE);
            punchOutView.setOnClickListener(this);
        }
    }

    private void startVideo() {
        if (isSelected() && introVideoView != null) {
            // A saved position of 0 is not sought to, but the key is removed either way, so a
            // later start continues from the current position.
            if (getScratchPad() != null && getScratchPad().containsKey("StopPosition")) {
                int position = (int) getScratchPad().get("StopPosition");
                if (position > 0) {
                    introVideoView.seekTo(position);
                }
                getScratchPad().removeKey("StopPosition");
            }

            if (screenTestScrim != null) {
                screenTestScrim.setVisibility(View.GONE);
            }

            // The preview image is hidden once playback starts, and pausing does not bring it
            // back.
            if (previewImageView != null) {
                previewImageView.setVisibility(View.GONE);
            }
            introVideoView.start();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.intro_tutorial_play) {
            startVideo();

        } else if (id == R.id.intro_go_button) {
            launchTestPlay();

        } else if (id == R.id.punch_out) {
            PlayBuilder builder = new PlayBuilder();
            // The punch-out play launches directly, without the limit or permission checks that go
            // applies.
            builder.play((Play) requireArguments().getSerializable("PUNCH_OUT_PLAY"));
            getPlayer().nav().launch(builder.build());

        }  else if (id == R.id.intro_skip_button) {
            getPlayer().nav().goNext();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LAYOUT lets the caller choose the layout, so most lookups below are null-checked in case
        // a layout omits a view.
        View intro = inflater.inflate(requireArguments().getInt("LAYOUT", R.layout.fragment_intro), container, false);

        if (!TextUtils.isEmpty(getArguments().getString("TITLE_TEXT"))) {
            final String title = getArguments().getString("TITLE_TEXT");
            TextView titleView = intro.findViewById(R.id.intro_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        TextView subtitleTextView = intro.findViewById(R.id.intro_subtitle);
        if (subtitleTextView != null) {
            String caption = getArguments().getString("CAPTION");
            if (!TextUtils.isEmpty(caption)) {
                // Markdown is used only when "**" starts at index 2 or later. For example, "Tap
                // **Go**" has it at 4 and is parsed as Markdown, while "**Go** now" has it at 0
                // and goes through HtmlUtils.
                int index = caption.indexOf("**");
                if (index > 1) {
                    subtitleTextView.setText(new MarkdownParser().getSpannable(context, caption, true));
                } else {
                    subtitleTextView.setText(HtmlUtils.fromHtml(context, caption));
                }
            }
        }

        screenTestGo = intro.findViewById(R.id.intro_go_button);
        if (screenTestGo != null) {
            if (getArguments().containsKey("GO_BUTTON_CAPTION")) {
                screenTestGo.setText(getArguments().getString("GO_BUTTON_CAPTION"));
            }
            screenTestGo.setOnClickListener(this);
        }

        screenTestSkip = intro.findViewById(R.id.intro_skip_button);
        if (screenTestSkip != null) {
            // With HIDE_SKIP set, the button is hidden and gets no listener.
            boolean hideSkip = getArguments().getBoolean("HIDE_SKIP", false);
            if (hideSkip) {
                screenTestSkip.setVisibility(View.GONE);
            } else {
                screenTestSkip.setOnClickListener(this);
            }
        }

        // When MIRROR_TEST_VERSION is 1, the animated mirror-test view is hidden.
        if (context.getResources().getInteger(R.integer.MIRROR_TEST_VERSION) == 1) {
            LottieAnimationView mirrorTest = intro.findViewById(R.id.mirror_test_v2);
            if (mirrorTest != null) {
                mirrorTest.setVisibility(View.GONE);
            }
        }

        introVideoView = intro.findViewById(R.id.intro_tutorial);
        previewImageView = intro.findViewById(R.id.intro_tutorial_preview);
        // A VIDEO_ID of -1 leaves the video view without a source.
        if (introVideoView != null && getArguments().getInt("VIDEO_ID") != -1) {
            // VideoView is a SurfaceView, and setZOrderOnTop places its surface above the window's
            // other views.
            introVideoView.setZOrderOnTop(true);
            // An android.resource URI made of the package name and a raw resource id addresses the
            // bundled video.
            Uri uri = Uri.parse("android.resource://" + requireContext().getPackageName() + "/" + getArguments().getInt("VIDEO_ID"));
            introVideoView.setVideoURI(uri);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bm;
            try {
                retriever.setDataSource(requireActivity().getApplicationContext(), uri);
                // getFrameAtTime takes microseconds, so 4000 is 4 ms. OPTION_PREVIOUS_SYNC returns
                // the sync frame at or before that time, which is near the start of the video.
                bm = retriever.getFrameAtTime(4000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            } finally {
                // The retriever is released even if reading the frame throws, but an exception
                // from setDataSource still propagates out of onCreateView.
                try {
                    retriever.release();
                } catch (Exception e) {
                    // Nothing further to clean up if release fails.
                }
            }
            if (bm != null) {
                // Use a frame of the video as the preview image
                Drawable drawable = new BitmapDrawable(context.getResources(), bm);
                previewImageView.setBackground(drawable);
            } else {
                // Without a preview frame, the completion listener calls startVideo, so the video
                // restarts each time it ends while the fragment is selected.
                introVideoView.setOnCompletionListener((mp) -> startVideo());
            }
        }

        screenTestScrim = intro.findViewById(R.id.intro_tutorial_scrim);
        ImageView playButton = intro.findViewById(R.id.intro_tutorial_play);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }

        setPunchOut(intro);
        setArrowListeners();

        return intro;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a video that is actually playing is paused and has its position saved.
        if (isSelected() && introVideoView != null && introVideoView.isPlaying()) {
            pauseVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelected() && introVideoView != null && !introVideoView.isPlaying()) {
            startVideo();
        }
    }

    @Override
    public void selected() {
        super.selected();
        // The analytics event is sent only for the mirror-test tutorial video. startVideo then
        // runs for any intro.
        if (introVideoView != null
                && requireArguments().getInt("VIDEO_ID") != -1
                && getArguments().getInt("VIDEO_ID") == R.raw.mirror_test_tut) {
            AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.MIRROR_TEST_INTRO_DISPLAYED);
        }
        startVideo();
    }
}
