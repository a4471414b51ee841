/*
 * Shows the result of the IMEI capture step. The subtitle is built from a format string holding
 * the device's marketing name, and that name is drawn in black, bold and enlarged 1.2 times. If
 * settings hold a non-empty IMEI, a PASSED DEVICE_IMEI_CAPTURE result is posted to TestResultBus
 * and the IMEI is displayed. Continue broadcasts a TESTS_COMPLETE action through the application
 * context and then completes the player's navigation.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class ImeiCaptureResultFragment extends PlayerBaseFragment {

    private View view;

    /**
     * Called from onCreateView only when an IMEI is stored, so a PASSED result is posted each time
     * the view is created with one, and none when it is empty.
     */
    private void setTestResult() {
        TestResult result = new TestResult(TestResultType.DEVICE_IMEI_CAPTURE);
        result.setState("PASSED");
        TestResultBus.onTestResult(result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_imei_capture_result, container, false);
        ViewCompat.setAccessibilityDelegate(view,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                            AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setHeading(true);
                        info.setRoleDescription(context.getString(R.string.common__heading));
                    }
                });

        Button continueButton = view.findViewById(R.id.continue_button);
        TextView description = view.findViewById(R.id.health_checker__result_imei_capture_subtitle);
        TextView imeiTextView = view.findViewById(R.id.result_imei_capture);
        // The styled subtitle is set before the IMEI check, so it appears whether or not an IMEI
        // was captured.
        description.setText(styleProtectDeviceText(context));
        // The IMEI is read once when the view is created; later changes to the stored value do not
        // update this text.
        String imei = new SettingsAdapter(context).getImei();
        if (!TextUtils.isEmpty(imei)) {
            setTestResult();
            imeiTextView.setText(imei);
        }

        continueButton.setOnClickListener(view1 -> {
            Intent broadcastIntent = new Intent();
            // The action is sent through the application context as an implicit broadcast, so any
            // receiver registered for this action string can get it.
            broadcastIntent.setAction("com.fenvilix.healthchecker.TESTS_COMPLETE");
            context.getApplicationContext().sendBroadcast(broadcastIntent);
            // complete() runs after the broadcast is sent, so the broadcast goes out before the
            // player finishes.
            getPlayer().nav().complete();
        });

        return view;
    }

    /**
     * Example: if the format string were "Protect your %s" and the name "Pixel 7", the subtitle is
     * "Protect your Pixel 7" and the color span covers indices 13 to 20, the first occurrence of
     * the name.
     */
    private static Spanned styleProtectDeviceText(Context context) {
        String marketingName = Hub.getSettings(context).getMarketingName();
        String subTitle = String
                .format(context.getString(R.string.health_checker__result_imei_capture_subtitle),
                        marketingName);
        Spannable markSubTitle = new SpannableString(subTitle);
        // SPAN_INCLUSIVE_INCLUSIVE only affects text inserted at the span edges later; this text
        // is not edited afterwards.
        markSubTitle.setSpan(
                new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.black, null)),
                subTitle.indexOf(marketingName), subTitle.indexOf(marketingName) + marketingName.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return updateFontSizeAndEmbolden(context, subTitle, markSubTitle);
    }

    /**
     * Reads the marketing name again from Hub settings. subText is cut from the subtitle at the
     * name's position, so it has the name's length, and the bold and 1.2x size spans cover the
     * same range as the color span. An empty subtitle or one without the name gets no extra
     * styling.
     */
    private static Spannable updateFontSizeAndEmbolden(Context context, String subTitle, Spannable markdownSpannable) {
        String marketingName = Hub.getSettings(context).getMarketingName();
        if (!TextUtils.isEmpty(subTitle) && subTitle.contains(marketingName)) {
            String subText = subTitle.substring(subTitle.indexOf(marketingName),
                    subTitle.indexOf(marketingName) + marketingName.length());

            markdownSpannable.setSpan(new StyleSpan(Typeface.BOLD), subTitle.indexOf(marketingName),
                    subTitle.indexOf(marketingName) + subText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            markdownSpannable.setSpan(new RelativeSizeSpan(1.2f), subTitle.indexOf(marketingName),
                    subTitle.indexOf(marketingName) + subText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return markdownSpannable;
    }

    @Override
    public void onResume() {
        super.onResume();
        setArrowListeners();
    }

    /**
     * The root view is made focusable in touch mode and focused, so its listener receives key
     * events for the accessibility handler.
     */
    public void setArrowListeners() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((View v, int keyCode, KeyEvent keyEvent) -> {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
        });
    }
}
