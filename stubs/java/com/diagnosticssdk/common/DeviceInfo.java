// Stand-in for com.diagnosticssdk.common.DeviceInfo (vendor diagnostics SDK, no public artifact):
// a root check: is an su binary in one of its usual places.
package com.diagnosticssdk.common;

import java.io.File;

public class DeviceInfo {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    public boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
