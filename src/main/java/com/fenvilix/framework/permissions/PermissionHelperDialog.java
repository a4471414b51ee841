package com.fenvilix.framework.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvilix.R;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.hub.interfaces.IRequirement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * To manage an exclusion preference pair
 * To test the necessity of a permission request
 * To readily show dialogs and request permission helper intents
 * Show user messages indicating which permissions this app is missing
 */
public class PermissionHelperDialog
{
    /**
     * Launches app's applications settings
     */
    public static void launchPermissions(@NonNull Context context)
    {
        // Same intent as launchPermissionsForResult, but started without a result, so the caller
        // gets no callback when the user returns.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NO_HISTORY drops the settings screen once the user leaves it, and EXCLUDE_FROM_RECENTS
        // keeps it out of the recent tasks list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The "package" URI chooses which app's details page opens, here this app's own.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Request code used when launching the app's settings screen for a result
     */
    public static final int LAUNCH_PERMISSION_REQUEST_CODE = 43434;
    /**
     * The result comes back to the activity's onActivityResult with
     * LAUNCH_PERMISSION_REQUEST_CODE; only the request code identifies this return.
     */
    public static void launchPermissionsForResult(Activity activity)
    {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, LAUNCH_PERMISSION_REQUEST_CODE);
    }

    /**
     * Get permissions to be requested for a feature
     * @param context calling context
     * @param featureName feature to check
     * @return permissions to requestPermissions
     */
    @NonNull
    public static UserPermission[] getRequestPermissions(@NonNull final Context context, @NonNull final String featureName)
    {
        // A null exclusion list means nothing is excluded.
        return getRequestPermissions(context, featureName, null);
    }

    /**
     * Returns the feature's permissions that are neither excluded nor granted, in the feature's
     * order. The result is empty, never null, when the feature is unknown or nothing is missing.
     */
    @NonNull
    public static UserPermission[] getRequestPermissions(@NonNull final Context context, @NonNull final String featureName, UserPermission[] excludedPermissions)
    {
        IRequirement requirement = FeatureCollection.getInstance(context).getFeature(featureName);
        List<UserPermission> permissions = new ArrayList<>();

        // Null is treated as an empty list, so the inner loop needs no null check.
        if (excludedPermissions == null) excludedPermissions = new UserPermission[0];

        if (requirement != null)
        {
            for (UserPermission userPermission : requirement.getUserPermissions())
            {
                boolean excluded = false;

                for (UserPermission e : excludedPermissions)
                {
                    if (userPermission.equals(e))
                    {
                        excluded = true;
                        break;
                    }
                }

                // hasPermission treats PHONE as granted on API 29+ outside the Battery Analyzer
                // feature, so PHONE is never returned in that case.
                if (!excluded && !PermissionHelperDialog.hasPermission(context, userPermission))
                {
                    permissions.add(userPermission);
                }
            }
        }

        return permissions.toArray(new UserPermission[permissions.size()]);
    }

    /**
     * Remove permission for exclusions collection
     * @param context calling context
     * @param permission to re-mark as requestable
     */
    @SuppressLint({"MutatingSharedPrefs", "ApplySharedPref"})
    public static void removePermissionFromExcluded(@NonNull Context context, UserPermission permission)
    {
        // The file name, mode 0 (MODE_PRIVATE) and the "EXCLUDED_PERMISSIONS" key must match in
        // all three exclusion methods, or they read and write different data.
        SharedPreferences prefs = context.getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> excludedPermissions = new HashSet<>(prefs.getStringSet("EXCLUDED_PERMISSIONS", new HashSet<>()));
        final String permissionName = permission.name();
        // Only writes when the name is present, so removing a permission that is not excluded
        // costs no disk write.
        if (excludedPermissions.contains(permissionName))
        {
            excludedPermissions.remove(permissionName);
            // commit() writes synchronously, so the change is stored before this method returns.
            editor.putStringSet("EXCLUDED_PERMISSIONS", excludedPermissions).commit();
        }
    }

    /**
     * Get a list of all user marked exclusions
     * @return excluded permissions
     */
    @NonNull
    public static UserPermission[] getExcludedPermissions(@NonNull Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE);
        Set<String> excludedPermissions = prefs.getStringSet("EXCLUDED_PERMISSIONS", new HashSet<>());

        // With no stored exclusions this returns an empty array, never null.
        if (excludedPermissions.isEmpty())
        {
            return new UserPermission[0];
        }
        else
        {
            UserPermission[] values = new UserPermission[excludedPermissions.size()];
            int i = 0;
            for (String userPermission : excludedPermissions)
            {
                // Names are stored with name(), so valueOf needs the enum constants unchanged. A
                // stored name with no matching constant throws IllegalArgumentException. The order
                // follows the set's iteration order, which is unspecified.
                values[i++] = UserPermission.valueOf(userPermission);
            }

            return values;
        }
    }

    /**
     * Mark a permission to be excluded from future requests
     * @param context calling context
     * @param permission to add
     */
    @SuppressLint({"MutatingSharedPrefs", "ApplySharedPref"})
    public static void setExcludedPermission(final Context context, UserPermission permission)
    {
        SharedPreferences prefs = context.getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> excludedPermissions = new HashSet<>(prefs.getStringSet("EXCLUDED_PERMISSIONS", new HashSet<>()));
        // Adding a permission that is already excluded leaves a single entry, because this is a
        // set.
        excludedPermissions.add(permission.name());
        editor.putStringSet("EXCLUDED_PERMISSIONS", excludedPermissions).commit();
    }

    /**
     * Checks whether the app's manifest requests MANAGE_EXTERNAL_STORAGE
     *
     * @return boolean, true if the manifest permission is present
     */
    public static boolean hasPermissionInManifest(@NonNull Context context)
    {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();

        try
        {
            // GET_PERMISSIONS is required for requestedPermissions to be filled in.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        assert packageInfo != null;

        String[] permissionList = packageInfo.requestedPermissions;

        for (String permName : permissionList)
        {
            final String permission = "android.permission.MANAGE_EXTERNAL_STORAGE";
            // This is an exact, case-sensitive match on the full manifest name.
            if (permName.equals(permission))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses manifest permission string requested by Context.checkSelfPermission.
     * The phone permission counts as granted on API 29+ unless the current feature is the Battery Analyzer.
     *
     * @return boolean, true if required manifest permission is present
     */
    public static boolean hasPermission(@NonNull Context context, final UserPermission permission)
    {
        final String PersistentService = "Battery Analyzer";
        SettingsAdapter adapter = new SettingsAdapter(context);
        // getCurrentFeature() must not return null, because equals is called on it.
        boolean isTheBatteryAnalyzerDemo = adapter.getCurrentFeature().equals(PersistentService);
        // On API 29+ the PHONE permission reports granted unless the current feature is "Battery
        // Analyzer", so no prompt is raised for it elsewhere.
        if (isTheBatteryAnalyzerDemo != true && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && permission == UserPermission.PHONE))
        {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission.getManifestPermission()) != PackageManager.PERMISSION_GRANTED ? false : true;
    }

    /**
     * Uses manifest permission string requested by Context.checkSelfPermission
     *
     * @return boolean, true if required manifest permission is present
     */
    public static boolean hasPermissionSdk(Context context, UserPermission permission)
    {
        // Unlike hasPermission, this has no PHONE special case and reports the real grant state.
        return ContextCompat.checkSelfPermission(context, permission.getManifestPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check list of permission to be required
     *
     * @param context calling context
     * @param featureName name of feature to check
     * @return flag indicating if request is required
     */
    public static boolean hasRequiredPermissions(final Context context, final String featureName)
    {
        // True when nothing is left to request. An unknown feature also gives true, because its
        // request list is empty.
        return getRequestPermissions(context, featureName, null).length == 0;
    }

    /**
     * Excluded permissions count as satisfied here.
     */
    public static boolean hasRequiredPermissions(final Context context, String featureName, UserPermission[] excludedPermissions)
    {
        return getRequestPermissions(context, featureName, excludedPermissions).length == 0;
    }

    /**
     * Click listener that opens the app's settings screen for a result
     */
    private static class SettingsLaunchListener implements View.OnClickListener
    {
        final Activity activity;
        final CustomDialog dialog;

        public SettingsLaunchListener(Activity activity, CustomDialog dialog)
        {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            launchPermissionsForResult(activity);
        }
    }

    /**
     * Create a new not shown Dialog builder
     * @param activity calling context, adds dialog to view
     * @return CustomDialog
     */
    public static CustomDialog createDialog(Activity activity, String message)
    {
        return new CustomDialog(activity, message);
    }

    public static void requestPermissions(Activity activity, UserPermission[] permissions)
    {
        List<String> stringPermissions = new ArrayList<>();
        for(UserPermission permission : permissions) stringPermissions.add(permission.getManifestPermission());
        // The request code is always 0, so callers that need to tell results apart must use the
        // overload that takes a request code.
        ActivityCompat.requestPermissions(activity, stringPermissions.toArray(new String[stringPermissions.size()]),0);
    }

    public static void requestPermissions(final Activity activity, UserPermission[] permissions, int requestCode)
    {
        List<String> stringPermissions = new ArrayList<>();
        for(UserPermission permission : permissions) stringPermissions.add(permission.getManifestPermission());
        ActivityCompat.requestPermissions(activity, stringPermissions.toArray(new String[stringPermissions.size()]), requestCode);
    }

    /**
     * To show an AlertDialog that requests the given permissions when confirmed
     * @param activity calling context
     * @param message body of dialog
     * @param permissions to request on confirm
     */
    public static void showPermissionSnackbar(final Activity activity, final String message, final UserPermission[] permissions, int requestCode)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(Dialog.BUTTON_NEUTRAL, activity.getString(com.fenvilix.R.string.common__ok_upper),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Permissions are only requested after the user taps OK, once the dialog
                        // has been dismissed.
                        PermissionHelperDialog.requestPermissions(activity, permissions, requestCode);
                    }
                });
        alertDialog.show();
    }

    /**
     * @param activity calling context
     * @param message body, can be multiline
     * @param permissions permissions the message refers to
     * @return handle to CustomDialog
     */
    public static CustomDialog permissionSnackBar(final Activity activity, final String message, final UserPermission[] permissions)
    {
        // The dialog is returned unshown, so the caller must show it. OK only dismisses it.
        final CustomDialog dialog = new CustomDialog(activity, message);
        dialog.setAction(activity.getString(R.string.common__ok_upper), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Returns null when a rationale may still be shown. Otherwise it shows the notice and returns
     * the dialog.
     */
    public static CustomDialog permissionAlwaysDeniedSnackbar(final Activity activity, final UserPermission permission)
    {
        // Permission always denied by user - show a notice about it
        if(!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getManifestPermission()))
        {
            // The format string takes the permission's display name as its only argument.
            String message  = String.format(activity.getString(R.string.common__permission_always_denied), UserPermission.getPermissionDisplayName(activity, permission));
            final CustomDialog dialog = new CustomDialog(activity, message);
            dialog.setButton(Dialog.BUTTON_NEUTRAL, activity.getString(R.string.common__ok_upper), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which)
                {
                    dialogInterface.dismiss();
                    new SettingsLaunchListener(activity, dialog).onClick(null);
                }
            });
            dialog.show();
            return dialog;
        }

        return null;
    }

    /**
     * Always enabled
     */
    public static boolean kitKatAndBeyond()
    {
        return true;
    }

    public static boolean hasTelephony(Context context)
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isDefaultSmsApp(Context context)
    {
        if (kitKatAndBeyond())
        {
            String packageName = Telephony.Sms.getDefaultSmsPackage(context);
            // getDefaultSmsPackage can return null when no default SMS app is set. That case
            // counts as not default.
            return packageName != null && packageName.equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Helper function that indicates if we have Wifi available or not right now.
     * @return true if Wifi network is currently available
     */
    public static boolean isWifiAvailable(Context context)
    {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivityManager != null ? mConnectivityManager.getActiveNetworkInfo() : null;
        // False when there is no active network or no connectivity service. Any network type other
        // than TYPE_WIFI also gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
