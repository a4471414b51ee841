package com.fenvilix.healthchecker.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestConstants;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.UUID;

/**
 * Base of the device test screens: publishes a skipped result and moves on after a result.
 */
public abstract class TestBaseFragment extends PlayerBaseFragment {
    private static final int AUTO_ADVANCE_MILLIS = 2000;

    /** The two codes a QR test shows (top, then bottom) and their images. */
    protected String random1;
    protected String random2;
    protected Bitmap bmp1;
    protected Bitmap bmp2;

    /**
     * Makes two new random codes and draws each as a QR code image.
     */
    protected void generateQRCodes() {
        random1 = UUID.randomUUID().toString().substring(0, 8);
        random2 = UUID.randomUUID().toString().substring(0, 8);
        int width = getResources().getInteger(com.fenvilix.healthchecker.R.integer.qrcode_width);
        int height = getResources().getInteger(com.fenvilix.healthchecker.R.integer.qrcode_height);
        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            bmp1 = encoder.encodeBitmap(random1, BarcodeFormat.QR_CODE, width, height);
            bmp2 = encoder.encodeBitmap(random2, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * A short beep when a test step is done.
     */
    protected void playBeep() {
        ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        new Handler(Looper.getMainLooper()).postDelayed(toneGenerator::release, 200);
    }

    /**
     * Records the test as skipped.
     */
    public static void setResultStateOnSkip(Context context, TestResultType testResultType) {
        TestResult result = new TestResult(testResultType);
        result.setState(TestConstants.STATE_SKIPPED);
        TestResultBus.onTestResult(result);
    }

    /**
     * Shows the result for a moment, then goes to the next part.
     */
    public void goNextWithDelay(View viewToFocusOn, View viewToUpdate) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getPlayer() != null) getPlayer().nav().goNext();
        }, AUTO_ADVANCE_MILLIS);
    }
}
