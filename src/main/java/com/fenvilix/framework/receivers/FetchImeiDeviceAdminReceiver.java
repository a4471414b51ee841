package com.fenvilix.framework.receivers;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin of the managed profile set up to read the device identifiers.
 */
public class FetchImeiDeviceAdminReceiver extends DeviceAdminReceiver {
}
