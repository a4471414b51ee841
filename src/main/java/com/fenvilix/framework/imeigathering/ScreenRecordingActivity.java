package com.fenvilix.framework.imeigathering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvilix.common.state.SettingsAdapter;

/**
 * Asks the user to allow screen capture for reading the device identifiers from the screen.
 */
public class ScreenRecordingActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static boolean permissionsGranted;

    public static boolean isScreenRecordingPermissionsGranted() {
        return permissionsGranted;
    }

    public static boolean isOSScreenRecordingSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isScreenRecordingSupported(Context context) {
        return context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) != null;
    }

    /** The identifiers have been read and stored. */
    public static boolean hasSavedData(Context context) {
        return !TextUtils.isEmpty(new SettingsAdapter(context).getImei());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionsGranted = resultCode == RESULT_OK;
        setResult(resultCode);
        finish();
    }
}
