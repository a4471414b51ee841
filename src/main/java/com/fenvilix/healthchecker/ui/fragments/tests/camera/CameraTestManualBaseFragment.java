/*
 * Shows the intro screen for a manual camera test and, once camera permission is held, launches
 * the fallback camera test for the lens that a subclass picks. Subclasses supply the title,
 * instruction text, animation resource and camera facing through the abstract getters, which
 * wireViews reads while the view is being created. The start button calls requestPermissions: if
 * permission is already held, the play starts at once; otherwise it starts from
 * onRequestPermissionsResult after the user grants it. onResume and selected both re-apply focus
 * and the key listener to the inflated view, so onCreateView must run before either.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.GlassTestSelectorFragment;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.Objects;

public abstract class CameraTestManualBaseFragment extends TestBaseFragment implements View.OnClickListener, FaceDetection.OnFaceDetectionListener {
    private TextView testInstructions;
    private AppCompatButton testStart;
    private View view;
    private MarkdownParser markdown4jProcessor;

    public CameraTestManualBaseFragment() {
        // Required empty public constructor
    }

    /**
     * Starts the tests immediately when camera permission is already held. Otherwise it only asks
     * for permission, and onRequestPermissionsResult starts the tests after a grant.
     */
    private void requestPermissions() {
        if (!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});
        } else {
            startTests();
        }
    }

    /**
     * Only hides the start button when permission is already held and does not launch anything
     * itself. It is reached through onClick, and testStart must already be set by wireViews.
     */
    private void startPreviewOnceCameraPermissionAllowed() {
        if (PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            testStart.setVisibility(View.GONE);
        } else {
            PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});
        }
    }

    private void startTests() {
        // Declare testsPlay
        PlayBuilder testsPlay = new PlayBuilder();

        // Builds a one-part play holding the fallback camera test for the subclass's lens facing.
        // clearEvents runs before addEvent, so GlassLaunchComplete is the only event left on the
        // play.
        testsPlay.addParts(TestLauncher.getFallbackCameraTest(context, getCameraFacing())).clearEvents().addEvent(GlassTestSelectorFragment.GlassLaunchComplete.class);

        getPlayer().nav().launch(testsPlay.build());
    }

    /**
     * Must run on the freshly inflated layout before any other method uses testStart. It fills the
     * text views from the subclass getters.
     */
    private void wireViews(View view) {
        markdown4jProcessor = new MarkdownParser();

        TextView note = view.findViewById(R.id.note_text);

        testInstructions = view.findViewById(R.id.test_instructions);

        testInstructions.setText(getInstructionString());

        // The fallback note is stored as Markdown in resources, converted to HTML and then to
        // styled text for the TextView.
        String inputString = context.getString(R.string.health_checker__camera_fallback_note);
        String markdown4jResult = markdown4jProcessor.getHTMLFromMarkdown(inputString);
        note.setText(HtmlUtils.fromHtml(context, markdown4jResult));

        testStart = view.findViewById(R.id.camera_test_start);
        // The button's clicks go straight to requestPermissions through this lambda rather than
        // through onClick.
        testStart.setOnClickListener(v -> requestPermissions());

        TextView titleTextView = view.findViewById(R.id.title_text_view);
        titleTextView.setText(getTestTitle());

        LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottieAnimationView);

        lottieAnimationView.loop(true);

        // The animation resource comes from the subclass and plays in a loop.
        lottieAnimationView.setAnimation(getCameraImageResourceId());
    }

    public abstract String getTestTitle();

    public abstract int getCameraImageResourceId();

    public abstract int getCameraFacing();

    public abstract String getInstructionString();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_test_start) {
            startPreviewOnceCameraPermissionAllowed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_camera_manual_test_intro, container, false);

        wireViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each returned permission that is now granted, with no rationale pending, starts the
        // play. Only CAMERA is requested here, so a grant starts it once.
        for (String permission : permissions) {
            // start the tests once the permission has been granted
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()), permission) && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
                startTests();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    @Override
    public void selected() {
        super.selected();
        // Reuses onResume so that each selection re-applies focus and the key listener.
        onResume();
    }

    /**
     * Needs view from onCreateView. The lambda returns whatever AccessibilityOverride decides, and
     * that return value marks the key event as consumed or not.
     */
    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
    }

    @Override
    public void unSelected() {
        super.unSelected();
    }
}
