/*
 * Shows a hold-device instruction screen whose start button advances the player to the next step.
 * On each resume, focus moves to the title, and the title, subtitle and button all pass key events
 * to the shared accessibility key handler.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class HoldDeviceInstructionFragment extends PlayerBaseFragment {

    private Button button;
    private TextView subTitle;
    private TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hold_device_instruction_view, container, false);
        titleText = view.findViewById(R.id.checkTitleTxt);
        subTitle = view.findViewById(R.id.subtitle_text);

        button = view.findViewById(R.id.startTestBtn);

        // The click is wired only when the layout has the start button.
        if (button != null) {
            button.setOnClickListener(view1 -> getPlayer().nav().goNext());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    private void setArrowListeners() {
        // Focus goes to the title on every resume, so key handling starts from the top of the
        // screen.
        titleText.requestFocus();
        titleText.setOnKeyListener((v, keyCode, keyEvent) -> {
            return handleKeyEvent(v, keyCode, keyEvent);
        });
        subTitle.setOnKeyListener((v, keyCode, keyEvent) -> {
            return handleKeyEvent(v, keyCode, keyEvent);
        });
        button.setOnKeyListener((v, keyCode, keyEvent) -> {
            return handleKeyEvent(v, keyCode, keyEvent);
        });
    }

    /**
     * All three listeners share this method; its boolean tells Android whether the key event was
     * consumed.
     */
    private boolean handleKeyEvent(View view, int keyCode, KeyEvent keyEvent) {
        return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
    }
}
