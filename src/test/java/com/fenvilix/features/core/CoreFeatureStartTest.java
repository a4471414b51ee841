package com.fenvilix.features.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.BackendServer;

import com.fenvilix.common.ping.PingReceiver;
import com.fenvilix.features.location.LocationFeature;
import com.fenvilix.features.location.push.PushHandler;
import com.fenvilix.features.metrics.upload.UploadService;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start creates the SDK hub, which loads the features named in the manifest (here the
 * core and location features) and initialises the core feature: its notification channel, its activation subscriber and its
 * connectivity receiver, which starts the upload queue's service once the device is connected.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreFeatureStartTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void appStartLoadsAndInitialisesTheCoreFeature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the hub is a process singleton: start it afresh for this application
        for (String name : new String[] {"instance", "settings"}) {
            Field field = Hub.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field collection = FeatureCollection.class.getDeclaredField("instance");
        collection.setAccessible(true);
        collection.set(null, null);

        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(FeatureCollection.getInstance(app).getFeature(CoreFeature.ID) instanceof CoreFeature);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(CoreFeature.CORE_NOTIFICATION_CHANNEL_ID));
        assertTrue(Hub.getInstance(app).events().hasEvent(PingReceiver.class));
        // the location feature, also named in the manifest, waits for pushed commands
        assertTrue(FeatureCollection.getInstance(app).getFeature(LocationFeature.ID) instanceof LocationFeature);
        assertTrue(Hub.getInstance(app).events().hasEvent(PushHandler.class));

        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
    }
}
