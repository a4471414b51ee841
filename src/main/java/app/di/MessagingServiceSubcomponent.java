package app.di;

import lv.bite.manabite.notifications.MessagingService;
import dagger.android.AndroidInjector;

/**
 * Makes the messaging service visible to the {@link AndroidInjector}.
 */
public interface MessagingServiceSubcomponent extends AndroidInjector<MessagingService> {

    /**
     * Adds no methods and inherits all factory behaviour for MessagingService.
     */
    interface Factory extends AndroidInjector.Factory<MessagingService> {
    }
}
