package com.fenvilix.healthchecker.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Reads the device identifiers and sends them to the server.
 */
public class HealthCheckDeviceIdentifier {

    /**
     * Queues the IMEI upload; throws when the phone state may not be read.
     */
    public static void captureAndUploadIMEI(Context context) throws NoPermissionException {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new NoPermissionException("READ_PHONE_STATE not granted");
        }
        ImeiUploadService.enqueueUpload(context.getApplicationContext(), new Intent());
    }

    /**
     * Queues the upload of an IMEI that is already stored (the user entered it), so no phone state
     * is read.
     */
    public static void uploadIMEIToInhancePortal(Context context) {
        ImeiUploadService.enqueueUpload(context.getApplicationContext(), new Intent());
    }
}
