package app.di;

import lv.bite.manabite.features.notifications.NotificationPermissionActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the Notification permission activity visible to the {@link AndroidInjector}.
 */
public interface NotificationPermissionSubcomponent extends AndroidInjector<NotificationPermissionActivity> {

    /**
     * Adds no methods and inherits every factory method for NotificationPermissionActivity
     * unchanged.
     */
    interface Factory extends AndroidInjector.Factory<NotificationPermissionActivity> {
    }
}
