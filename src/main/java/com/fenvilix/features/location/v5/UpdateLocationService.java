package com.fenvilix.features.location.v5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.features.metrics.events.interfaces.IUploadEvent;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.analytics.AnalyticsTracker;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.webservices.core.dto.LocationDTO;

import java.util.Date;

/**
 * Job service that turns one work item into a single location upload event. It first tries the
 * last known fix and, if that is missing or old, asks for one fresh high-accuracy update. Each
 * path that reaches an outcome ends with stopSelf.
 */
public class UpdateLocationService extends JobIntentService {
    private FusedLocationProviderClient locationClient;
    private SingleLocationListener locationListener;
    private ISettings settings;
    private String commandType;
    public static final String LOCATION_COMMAND = "COMMAND_TYPE";

    /**
     * Listener variant that drops poor fixes and keeps waiting, instead of sending whatever
     * arrives first.
     */
    private class SingleLocationListener implements LocationListener {
        public SingleLocationListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            float accuracy = location.getAccuracy();
            // This value is in milliseconds, so the limit below, 5 * 60 * 1000 = 300,000 ms, is
            // five minutes. Accuracy is a radius in meters, so fixes worse than 500 m are dropped.
            long secondsOld = System.currentTimeMillis() - location.getTime();

            // throw out any stale or inaccurate location points and wait for better ones
            if (accuracy > 500 || secondsOld > 5 * 60 * 1000)
                return;

            LocationDTO locationDto = buildLocationDto(location);
            Hub.getInstance(getApplicationContext()).events().raiseEvent(IUploadEvent.class, locationDto);
            stopSelf();
        }
    }

    /**
     * Maps a fix to the upload DTO. An empty command type falls back to "LOCATION". The timestamp
     * comes from the fix time, which is epoch based, hence the fixed "UTC" zone id.
     */
    private LocationDTO buildLocationDto(Location location) {
        LocationDTO locationDto = new LocationDTO();
        locationDto.setLatitude(location.getLatitude());
        locationDto.setLongitude(location.getLongitude());
        locationDto.setAccuracy(location.getAccuracy());
        locationDto.setCmdType(!TextUtils.isEmpty(commandType) ?
                commandType : "LOCATION");
        locationDto.setTimestamp(new Date(location.getTime()));
        locationDto.setTimeZoneId("UTC");

        // Any provider name other than GPS or network is reported as UNKNOWN. A null provider name
        // would throw NullPointerException in a string switch.
        switch (location.getProvider()) {
            case LocationManager.GPS_PROVIDER:
                locationDto.setType("GPS");
                break;
            case LocationManager.NETWORK_PROVIDER:
                locationDto.setType("WIFI");
                break;
            default:
                locationDto.setType("UNKNOWN");
                break;
        }

        // The stored level is text, so a non-numeric value would make parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(getStoredBatteryLevel())) {
            locationDto.setBatteryLevel(Integer.parseInt(getStoredBatteryLevel()));
        }

        return locationDto;
    }

    /**
     * Returns "" when nothing is stored, so the battery level is left unset.
     */
    private String getStoredBatteryLevel() {
        return getSharedPreferences("SuperheroPrefsFile", Context.MODE_PRIVATE).getString("batteryLevel", "");
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        locationListener = new SingleLocationListener();
        // Exactly one update is wanted (setNumUpdates(1)). With an interval of 5 ms and a fastest
        // interval of 0, the first fix is delivered as soon as it is available.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        // Unlike SingleLocationListener, this callback sends the newest fix in the result without
        // any accuracy or age check.
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location location = locationResult.getLastLocation();
                LocationDTO locationDto = buildLocationDto(location);
                Hub.getInstance(getApplicationContext()).events().raiseEvent(IUploadEvent.class, locationDto);
                stopSelf();
            }
        };

        // The settings check only decides which analytics event is sent. Updates are requested on
        // both success and failure.
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(locationSettingsResponse -> requestUpdatesAfterSettings(locationRequest, callback, locationSettingsResponse));
        task.addOnFailureListener(e -> requestUpdatesAfterSettingsFailure(locationRequest, callback, e));
    }

    /**
     * Permission can be revoked after the earlier check. The resulting SecurityException is
     * reported and ends the service.
     */
    private void requestUpdatesAfterSettings(LocationRequest locationRequest, LocationCallback callback, LocationSettingsResponse settingsResponse) {
        try {
            locationClient.requestLocationUpdates(locationRequest, callback, Looper.myLooper());
        } catch (SecurityException e) {
            if (settings != null)
                AnalyticsTracker.sendException(getApplicationContext(), "LocationService Exception", settings.getTagCode(), e);

            AnalyticsTracker.sendAnalyticsEvent(getApplicationContext(), "PROCESS_START", AnalyticsTracker.EventAction.LOCATION_PERMISSION_DENIED, "LOCATION_PERMISSION_DENIED");
            stopSelf();
        }
    }

    private void requestUpdatesAfterSettingsFailure(LocationRequest locationRequest, LocationCallback callback, Exception e) {
        AnalyticsTracker.sendAnalyticsEvent(getApplicationContext(), "PROCESS_START", AnalyticsTracker.EventAction.LOCATION_SETTINGS_DISABLED, "LOCATION_SETTINGS_DISABLED");

        try {
            // Still request updates when the location settings check fails.
            locationClient.requestLocationUpdates(locationRequest, callback, Looper.myLooper());
        } catch(SecurityException securityException) {
            if (settings != null)
                AnalyticsTracker.sendException(getApplicationContext(), "LocationService Exception", settings.getTagCode(), securityException);

            AnalyticsTracker.sendAnalyticsEvent(getApplicationContext(), "PROCESS_START", AnalyticsTracker.EventAction.LOCATION_PERMISSION_DENIED, "LOCATION_PERMISSION_DENIED");
            stopSelf();
        }
    }

    /**
     * getLastLocation can throw SecurityException synchronously when permission is missing.
     */
    private void requestLastLocation() {
        try {
            locationClient.getLastLocation()
                    .addOnCompleteListener(task -> onLastLocationResult(task));
        } catch (SecurityException e) {
            if (settings != null)
                AnalyticsTracker.sendException(getApplicationContext(), "LocationService Exception", settings.getTagCode(), e);

            AnalyticsTracker.sendAnalyticsEvent(getApplicationContext(), "PROCESS_START", AnalyticsTracker.EventAction.LOCATION_PERMISSION_DENIED, "LOCATION_PERMISSION_DENIED");
            stopSelf();
        }
    }

    /**
     * A null fix, or one older than 300,000 ms (five minutes), falls back to requesting a fresh
     * update.
     */
    private void onLastLocationResult(Task<Location> task) {
        Location location = task.getResult();

        if (location != null && (System.currentTimeMillis() - location.getTime()) <= 5 * 60 * 1000) {
            // handle the found location
            LocationDTO locationDto = buildLocationDto(location);
            Hub.getInstance(getApplicationContext()).events().raiseEvent(IUploadEvent.class, locationDto);
            stopSelf();
        } else {
            requestLocationUpdates();
        }
    }

    /**
     * JobIntentService needs the same job id, 1209, for every enqueue of this class, and an id no
     * other job in the app uses.
     */
    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, UpdateLocationService.class, 1209, work);
    }

    /**
     * Runs before onHandleWork, so commandType and settings may still be null here. A DTO built
     * from this request falls back to "LOCATION".
     */
    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        boolean hasLocationPermission =
                PermissionHelper.hasPermission(getApplicationContext(), UserPermission.LOCATION) ||
                PermissionHelper.hasPermission(getApplicationContext(), UserPermission.COARSE_LOCATION);

        if (hasLocationPermission) {
            requestLastLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs both the user's location consent in settings and either fine or coarse permission.
     * Otherwise a denial event is sent and the service stops.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        commandType = intent.getStringExtra(LOCATION_COMMAND) == null ? "LOCATION" : intent.getStringExtra(LOCATION_COMMAND);
        settings = Hub.getSettings(getApplicationContext());

        boolean hasLocationPermission = PermissionHelper.hasPermission(getApplicationContext(), UserPermission.LOCATION) ||
                PermissionHelper.hasPermission(getApplicationContext(), UserPermission.COARSE_LOCATION);
        if (settings.getLocationAgreed() && hasLocationPermission) {
            requestLastLocation();
        } else {
            AnalyticsTracker.sendAnalyticsEvent(getApplicationContext(), "PROCESS_START", AnalyticsTracker.EventAction.LOCATION_PERMISSION_DENIED, "LOCATION_PERMISSION_DENIED");
            stopSelf();
        }
    }
}
