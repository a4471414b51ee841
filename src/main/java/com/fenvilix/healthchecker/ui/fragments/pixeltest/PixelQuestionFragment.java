package com.fenvilix.healthchecker.ui.fragments.pixeltest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestConstants;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;

/**
 * Asks whether the colour screens showed dead pixels: Yes records the pixel test as failed, No as
 * passed, then the sequence moves on.
 */
public class PixelQuestionFragment extends TestBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pixel_question, container, false);
        view.findViewById(R.id.pixel_yes_button).setOnClickListener(v -> answer(TestConstants.STATE_FAILED));
        view.findViewById(R.id.pixel_no_button).setOnClickListener(v -> answer(TestConstants.STATE_PASSED));
        return view;
    }

    private void answer(String state) {
        TestResult result = new TestResult(TestResultType.DEVICE_PIXELS);
        result.setState(state);
        TestResultBus.onTestResult(result);
        getPlayer().nav().goNext();
    }
}
