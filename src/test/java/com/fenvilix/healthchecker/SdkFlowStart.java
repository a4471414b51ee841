package com.fenvilix.healthchecker;

import backend.BackendServer;

import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;

import java.lang.reflect.Field;

/** The start of an SDK flow test: the backend stand-in, and the SDK's singletons afresh for the test's application. */
public final class SdkFlowStart {
    private SdkFlowStart() {}

    public static BackendServer startBackend() throws Exception {
        BackendServer backend = BackendServer.start(0).setSystemProperties();
        clear(Hub.class, "instance");
        clear(Hub.class, "settings");
        clear(FeatureCollection.class, "instance");
        return backend;
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
