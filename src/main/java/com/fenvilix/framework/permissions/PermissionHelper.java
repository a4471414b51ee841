/*
 * Static helpers for runtime permissions: working out which permissions a feature still needs,
 * checking whether each one is granted, and asking for them or sending the user to the app's
 * settings screen. The user's exclusion list is kept in shared preferences as enum names.
 * getRequestPermissions removes both those excluded permissions and any already granted ones from
 * the feature's list, and hasRequiredPermissions is true when nothing remains. Snackbar helpers
 * show an indefinite message whose OK action either requests permissions or opens the settings
 * screen. Connectivity, telephony and default SMS checks sit alongside.
 */
package com.fenvilix.framework.permissions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.R;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.hub.interfaces.IRequirement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


public class PermissionHelper {
    /**
     * Request code for the settings screen opened by launchPermissionsForResult, for matching in
     * onActivityResult.
     */
    public static final int LAUNCH_PERMISSION_REQUEST_CODE = 43434;

    /**
     * Reads the excluded set written by setExcludedPermission and maps each stored name back with
     * valueOf, which throws IllegalArgumentException for a name that is no enum constant. Set
     * iteration order is not defined, so the order of the returned array is not fixed.
     */
    public static UserPermission[] getExcludedPermissions(Context context) {
        SharedPreferences settingsPreferences = context.getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE);
        Set<String> permissions = settingsPreferences.getStringSet("EXCLUDED_PERMISSIONS", new HashSet<String>());

        // No stored set, or an empty one, gives an empty array rather than null.
        if (permissions.isEmpty()) {
            return new UserPermission[0];
        }

        UserPermission[] userPermissions = new UserPermission[permissions.size()];
        int loop = 0;

        for (String permission : permissions) {
            userPermissions[loop] = UserPermission.valueOf(permission);
            loop++;
        }

        return userPermissions;
    }

    public static UserPermission[] getRequestPermissions(Context context, String currentFeatureName) {
        return getRequestPermissions(context, currentFeatureName, null);
    }

    /**
     * Returns the named feature's permissions that are neither excluded nor granted, in the
     * feature's own order. Example: a feature needing PHONE and STORAGE, with STORAGE excluded, on
     * Android 10 outside Battery Analyzer yields an empty array, because hasPermission reports
     * PHONE as granted.
     */
    public static UserPermission[] getRequestPermissions(Context context, String currentFeatureName, UserPermission[] excludedPermissions) {
        IRequirement feature = FeatureCollection.getInstance(context).getFeature(currentFeatureName);
        ArrayList<UserPermission> requested = new ArrayList<>();
        // A null exclusion list is treated as empty.
        UserPermission[] excluded = (excludedPermissions != null) ? excludedPermissions : new UserPermission[0];

        // An unknown feature name yields no permissions, so hasRequiredPermissions reports true
        // for it.
        if (feature != null) {
            for (UserPermission permission : feature.getUserPermissions()) {
                // skip permissions excluded by the user
                boolean isExcluded = false;
                // Linear scan over the exclusions for each permission of the feature.
                for (UserPermission userPermission : excluded) {
                    if (permission.equals(userPermission)) {
                        isExcluded = true;
                        break;
                    }
                }

                if (!isExcluded && !hasPermission(context, permission)) {
                    requested.add(permission);
                }
            }
        }

        UserPermission[] permissions = new UserPermission[requested.size()];
        return requested.toArray(permissions);
    }

    public static boolean hasPermission(Context context, UserPermission permission) {
        // The current feature from SettingsAdapter decides whether the PHONE shortcut applies;
        // only the name Battery Analyzer turns it off.
        boolean isBatteryAnalyser = new SettingsAdapter(context).getCurrentFeature().equals("Battery Analyzer");

        if (!isBatteryAnalyser && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (permission == UserPermission.PHONE) {
                // from Android 10 the PHONE permission is treated as granted, except for the Battery Analyzer feature
                return true;
            }
        }

        // From Android 13, STORAGE is reported as granted for every feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permission == UserPermission.STORAGE) {
                // post TIRAMISU, we don't need storage permissions
                return true;
            }
        }

        // Otherwise the real grant state of the mapped manifest permission decides.
        return ContextCompat.checkSelfPermission(context, permission.getManifestPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells whether this app's manifest requests MANAGE_EXTERNAL_STORAGE, by scanning the
     * requested permissions in the package info of its own package.
     */
    public static boolean hasPermissionInManifest(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        assert (packageInfo != null);

        for (String permission : packageInfo.requestedPermissions) {
            if (permission.equals(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Plain system check without the PHONE and STORAGE shortcuts of hasPermission, so it can
     * return false where hasPermission returns true.
     */
    public static boolean hasPermissionSdk(Context context, UserPermission permission) {
        return ContextCompat.checkSelfPermission(context, permission.getManifestPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the feature has nothing left to request; this overload applies no exclusions.
     */
    public static boolean hasRequiredPermissions(Context context, String currentFeature) {
        return getRequestPermissions(context, currentFeature).length == 0;
    }

    public static boolean hasRequiredPermissions(Context context, String currentFeature, UserPermission[] excludedPermissions) {
        return getRequestPermissions(context, currentFeature, excludedPermissions).length == 0;
    }

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * False below KitKat, where the default SMS package lookup does not exist; otherwise true only
     * when the default SMS package is this app.
     */
    public static boolean isDefaultSmsApp(Context context) {
        if (!kitKatAndBeyond()) {
            return false;
        }
        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        return defaultSmsPackage != null && defaultSmsPackage.equals(context.getPackageName());
    }

    /**
     * True only when there is an active network and its type is Wi-Fi; a missing connectivity
     * service or no active network gives false.
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;

        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }

        return ((activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)) ? true : false;
    }

    public static boolean kitKatAndBeyond() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Opens the system details screen for this package; NO_HISTORY and EXCLUDE_FROM_RECENTS keep
     * that screen out of the back stack and the recent tasks list.
     */
    public static void launchPermissions(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static void launchPermissionsForResult(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Uses LAUNCH_PERMISSION_REQUEST_CODE so the activity can recognise the return from
        // settings in onActivityResult.
        activity.startActivityForResult(intent, LAUNCH_PERMISSION_REQUEST_CODE);
    }

    /**
     * Returns a Snackbar for the permanently denied permissions by the user
     */
    public static Snackbar permissionAlwaysDeniedSnackbar(Activity activity, UserPermission permission) {
        // A false result from shouldShowRequestPermissionRationale is taken as a permanent denial;
        // when it is true, no snackbar is shown and null is returned.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getManifestPermission())) {
            // only show the "always denied" snackbar if it is actually always denied
            String permissions = UserPermission.getPermissionDisplayName(activity, permission);
            String text = String.format(activity.getString(R.string.common__permission_always_denied), permissions);

            Snackbar snackbar = SnackBarProvider.createSnackBar(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
            snackbar.setActionTextColor(activity.getResources().getColor(R.color.snackbar_action_text_color));

            // Raises the text limit to five lines so that longer messages are not cut short.
            TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (tv != null) {
                tv.setMaxLines(5);
            }

            // OK sends the user to the app settings screen through SettingsClickListener,
            // expecting a result.
            snackbar.setAction(activity.getString(R.string.common__ok_upper), new SettingsClickListener(activity, snackbar))
                    .show();

            return snackbar;
        }
        return null;
    }

    /**
     * Shows an indefinite snackbar whose OK action asks the system for the given permissions with
     * request code 10; the snackbar is returned so the caller can dismiss it.
     */
    public static Snackbar permissionSnackBar(Activity activity, String text, UserPermission[] permissions) {
        Snackbar snackbar = SnackBarProvider.createSnackBar(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
        TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);

        if (tv != null) {
            tv.setMaxLines(5);
        }

        snackbar.setAction(activity.getString(R.string.common__ok_upper), new RequestPermissionsClickListener(activity, snackbar, permissions))
                .show();

        return snackbar;
    }

    @SuppressLint({"MutatingSharedPrefs", "ApplySharedPref"})
    public static void removePermissionFromExcluded(Context context, UserPermission permission) {
        final SharedPreferences settingsPreferences = context.getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsPreferences.edit();
        Set<String> permissions = new HashSet<String>(settingsPreferences.getStringSet("EXCLUDED_PERMISSIONS", new HashSet<String>()));
        String permissionToRemove = permission.name();

        if (permissions.contains(permissionToRemove)) {
            permissions.remove(permissionToRemove);
            editor.putStringSet("EXCLUDED_PERMISSIONS", permissions).commit();
        }
    }

    /**
     * Maps each permission to its manifest string and requests them all with the fixed request
     * code 10, which onRequestPermissionsResult then receives.
     */
    public static void requestPermissions(Activity activity, UserPermission[] permissions) {
        List<String> permissionStrings = new ArrayList<>();

        for (UserPermission eachPermission : permissions) {
            permissionStrings.add(eachPermission.getManifestPermission());
        }

        ActivityCompat.requestPermissions(activity, permissionStrings.toArray(new String[permissionStrings.size()]), 10);
    }

    /**
     * Same as the overload above, but with a request code chosen by the caller.
     */
    public static void requestPermissions(Activity activity, UserPermission[] permissions, int requestCode) {
        List<String> permissionStrings = new ArrayList<>();

        for (UserPermission eachPermission : permissions) {
            permissionStrings.add(eachPermission.getManifestPermission());
        }

        ActivityCompat.requestPermissions(activity, permissionStrings.toArray(new String[permissionStrings.size()]), requestCode);
    }

    @SuppressLint({"MutatingSharedPrefs", "ApplySharedPref"})
    public static void setExcludedPermission(Context context, UserPermission permission) {
        SharedPreferences settingsPreferences = context.getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsPreferences.edit();
        Set<String> permissions = new HashSet<String>(settingsPreferences.getStringSet("EXCLUDED_PERMISSIONS", new HashSet<String>()));

        permissions.add(permission.name());
        editor.putStringSet("EXCLUDED_PERMISSIONS", permissions).commit();
    }

    /**
     * Like permissionSnackBar, but with a caller-chosen action text colour and no return value, so
     * the caller keeps no handle to dismiss it.
     */
    public static void showPermissionSnackbar(final Activity activity, String text, final UserPermission[] permissions, int color) {
        Snackbar snackbar = SnackBarProvider.createSnackBar(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(color);

        snackbar.setAction(activity.getString(R.string.common__ok_upper), (v) -> {
            requestPermissionsFromView(activity, permissions, v);
        });

        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        if (tv != null) {
            tv.setMaxLines(5);
        }

        snackbar.show();
    }

    private static void requestPermissionsFromView(Activity activity, UserPermission[] permissions, View v) {
        requestPermissions(activity, permissions);
    }

    /**
     * Action handler for permissionSnackBar: a tap requests the stored permissions with request
     * code 10.
     */
    private static class RequestPermissionsClickListener implements View.OnClickListener {
        final Activity activity;
        final Snackbar snackbar;
        final UserPermission[] permissions;

        public RequestPermissionsClickListener(Activity activity, Snackbar snackbar, UserPermission[] permissions) {
            this.activity = activity;
            this.snackbar = snackbar;
            this.permissions = permissions;
        }

        @Override
        public void onClick(View v) {
            PermissionHelper.requestPermissions(activity, permissions);
        }
    }

    /**
     * Action handler for the always-denied snackbar: a tap opens the app settings screen with
     * LAUNCH_PERMISSION_REQUEST_CODE.
     */
    private static class SettingsClickListener implements View.OnClickListener {
        final Activity activity;
        final Snackbar snackbar;

        public SettingsClickListener(Activity activity, Snackbar snackbar) {
            this.activity = activity;
            this.snackbar = snackbar;
        }

        @Override
        public void onClick(View v) {
            launchPermissionsForResult(activity);
        }
    }
}
