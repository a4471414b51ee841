/*
 * Bundles three executors: a single thread for disk work, a fixed pool of three threads for
 * network work, and one that hands tasks to the Android main thread. Callers pick one through its
 * accessor, and each instance creates its own threads.
 */
package com.fenvilix.framework.hub.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Global executor pools for the whole application: a single disk IO thread, a network IO pool
 * and an executor that posts to the main thread.
 */
public class InhanceExecutors {
    private final Executor mainExecutor;
    private final ExecutorService diskExecutor;
    private final ExecutorService networkExecutor;

    public InhanceExecutors() {
        // Disk tasks run one at a time in the order they are submitted, while up to three network
        // tasks run at once.
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    private InhanceExecutors(ExecutorService diskIO, ExecutorService networkIO,
            Executor mainThread) {
        this.diskExecutor = diskIO;
        this.networkExecutor = networkIO;
        this.mainExecutor = mainThread;
    }

    public ExecutorService diskIO() {
        return this.diskExecutor;
    }

    public Executor mainThread() {
        return this.mainExecutor;
    }

    public ExecutorService networkIO() {
        return this.networkExecutor;
    }

    /**
     * Because commands go through a Handler on the main Looper, a command queued from the main
     * thread still runs later rather than inline.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    }
}
