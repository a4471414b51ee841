/*
 * Shows the outcome of the touch test and lets the user continue. selected() reads the stored
 * touch result through TestResultProvider. It maps "PASSED", "FAILED" or any other state to an
 * icon, a content description and a message, then moves focus to the message and announces it for
 * screen readers. onResume attaches key listeners that pass key events to AccessibilityOverride.
 */
package com.fenvilix.healthchecker.ui.fragments.tests;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class TouchTestResultFragment extends TestBaseFragment {

    private ImageView statusImage;
    private LottieAnimationView lottieAnimationView;
    private TextView statusTextView;
    private Button continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_touch_test_result, container, false);

        continueButton = (Button) v.findViewById(R.id.continue_button);
        statusImage = (ImageView) v.findViewById(R.id.statusImage);
        lottieAnimationView = (LottieAnimationView) v.findViewById(R.id.lottieAnimationView);
        statusTextView = (TextView) v.findViewById(R.id.statusTextView);

        // Advances with plain goNext(), without the backStack(false) call the test screen uses.
        continueButton.setOnClickListener(view -> getPlayer().nav().goNext());

        return v;
    }

    /**
     * Runs on every onResume, after onCreateView has bound the four views, so the listeners are in
     * place whenever the screen comes back.
     */
    public void setArrowListeners() {
        statusImage.setOnKeyListener((v1, keyCode, event) -> handleKeyEvent(v1, keyCode, event));
        statusTextView.setOnKeyListener((v1, keyCode, event) -> handleKeyEvent(v1, keyCode, event));
        continueButton.setOnKeyListener((v1, keyCode, event) -> handleKeyEvent(v1, keyCode, event));
        lottieAnimationView.setOnKeyListener((v1, keyCode, event) -> handleKeyEvent(v1, keyCode, event));
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    @Override
    public void selected() {
        super.selected();

        // The result is read again each time the page is selected, so it reflects the latest run.
        TestResultProvider resultProvider = new TestResultProvider(context);
        TestResult result = resultProvider.getTouchTestResult();

        // A null state would throw NullPointerException in this string switch; any other value
        // that matches neither case shows the inconclusive result.
        switch(result.getState()) {
            case "PASSED":
                statusImage.setImageResource(R.drawable.ic_tick_green);
                statusImage.setContentDescription(context.getString(R.string.health_checker__test_result_pass));
                statusTextView.setText(context.getString(R.string.health_checker__nice_work));
                break;
            case "FAILED":
                statusImage.setImageResource(R.drawable.ic_x_red);
                statusImage.setContentDescription(context.getString(R.string.health_checker__test_result_fail));
                statusTextView.setText(context.getString(R.string.health_checker__test_failed));
                break;
            default:
                statusImage.setImageResource(R.drawable.ic_indeterminate);
                statusImage.setContentDescription(context.getString(R.string.health_checker__inconclusive_result));
                statusTextView.setText(context.getString(R.string.health_checker__inconclusive_result));
                break;
        }


        // The text becomes focusable, including in touch mode, and from API 28 screen-reader
        // focusable. It then takes input and accessibility focus, sends a selection event and is
        // announced, so a screen reader reads the result without any user action.
        statusTextView.setFocusable(true);
        statusTextView.setFocusableInTouchMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            statusTextView.setScreenReaderFocusable(true);
        }
        statusTextView.requestFocus();
        statusTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        statusTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        statusTextView.announceForAccessibility(statusTextView.getText());
    }

    private boolean handleKeyEvent(View v, int keyCode, KeyEvent keyEvent) {
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
    }
}
