/*
 * Decides, once per process, whether the device is to be treated as Huawei. It returns true when
 * any installed package name starts with "com.huawei", when the HMS availability class loads, or
 * otherwise when Google Play services does not report SUCCESS. isHuaweiPhone stores the first
 * answer in the two static fields, so later calls skip the package scan and ignore their context.
 */
package com.fenvilix.common.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class HuaweiServicesCheck
{
    private static boolean checked = false;
    private static boolean cachedResult = false;

    private static boolean hasHuaweiApiClass()
    {
        try
        {
            // Loading by name keeps this check working when the class is absent; a missing class
            // or a linkage failure yields false.
            Class.forName("com.huawei.hms.api.HuaweiApiAvailability");
            return true;
        }
        catch (LinkageError | Exception e)
        {
            return false;
        }
    }

    private static boolean isGmsAvailable(Context context)
    {
        return GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    private static boolean isHuaweiDevice(Context context)
    {
        for (ApplicationInfo installedPackage : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA))
        {
            if (installedPackage.packageName.startsWith("com.huawei"))
            {
                return true;
            }
        }

        if(hasHuaweiApiClass())
        {
            return true;
        }

        return !isGmsAvailable(context);
    }

    public static boolean isHuaweiPhone(Context context)
    {
        if (checked)
        {
            return cachedResult;
        }

        cachedResult = HuaweiServicesCheck.isHuaweiDevice(context);
        checked = true;
        return cachedResult;
    }
}
