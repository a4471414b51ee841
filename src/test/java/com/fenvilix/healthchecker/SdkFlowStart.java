package com.fenvilix.healthchecker;

import backend.BackendServer;

import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;

import java.lang.reflect.Field;

/** The start of an SDK flow test: the backend stand-in, and the SDK's singletons afresh for the test's application. */
public final class SdkFlowStart {
    private SdkFlowStart() {}

    public static BackendServer startBackend() throws Exception {
        BackendServer backend = BackendServer.start(0).setSystemProperties();
        clear(Hub.class, "instance");
        clear(Hub.class, "settings");
        clear(FeatureCollection.class, "instance");
        freshSession();
        return backend;
    }

    /** The results session afresh: it subscribes to the results bus once per process. */
    public static void freshSession() throws Exception {
        Field session = DiagnosticsSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        Object old = session.get(null);
        if (old != null) TestResultBus.unsubscribeFromTestResults((TestResultBus.TestResultInterface) old);
        session.set(null, null);
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
