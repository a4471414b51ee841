/*
 * Runs a card task's compute on a shared background pool and posts refresh with the result back
 * through the view. An interval of 0 runs the task once; a positive interval repeats it with that
 * fixed delay in milliseconds, starting immediately. The view is held weakly, and a run that finds
 * it collected cancels the repeating schedule. Both start and setTask stop any earlier schedule
 * first, so each executor has at most one active.
 */
package com.fenvilix.framework.cardbuilder;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CardTaskExecutor
{
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 4 cores give 9 threads. The pool is static and shared by every card executor.
     */
    private static final int poolSize = ((2 * cpuCount) + 1);

    private static final ThreadFactory threadFactory = new ThreadFactory()
    {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r)
        {
            return new Thread(r, "TaskExecutor #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Shared scheduled thread pool for card tasks
     */
    static volatile ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(poolSize, threadFactory);

    private Context appContext;

    private long repeatInterval;

    private ICardTask task;

    private Future future;

    private WeakReference<View> viewRef;

    public CardTaskExecutor(ICardTask task, long repeatInterval)
    {
        setTask(task, repeatInterval);
    }

    private String getTaskSimpleName()
    {
        Class<? extends ICardTask> taskClass = task.getClass();
        String name = taskClass.getName();
        // Keeps the leading dot: a class named a.b.ClockTask gives ".ClockTask".
        return name.substring(name.lastIndexOf("."));
    }

    Runnable createTaskRunnable()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                // Set on every run because pool threads are reused, and the priority stays with
                // the thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                final Object result = task.compute(appContext);
                final View view = viewRef.get();
                if (view != null)
                {
                    // compute runs on the pool thread, while refresh runs through the view's
                    // message queue on the UI thread.
                    view.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            task.refresh(appContext, view, result);
                        }
                    });
                } else {
                    // A collected view ends a repeating schedule here. For a one-shot run, future
                    // is null and nothing needs cancelling.
                    if (future != null) {
                        future.cancel(true);
                    }
                }
            }
        };
    }

    public void setTask(ICardTask task, long repeatInterval)
    {
        // Only stops; the new task does not run until start is called.
        stop();
        this.task = task;
        this.repeatInterval = repeatInterval;
    }

    public void start(View viewToRefresh)
    {
        if (viewToRefresh == null)
        {
            return;
        }
        if (this.task == null)
        {
            return;
        }

        stop();

        // The application context goes to compute and refresh, so the executor never holds the
        // view's own context.
        appContext = viewToRefresh.getContext().getApplicationContext();
        viewRef = new WeakReference<View>(viewToRefresh);
        // scheduleWithFixedDelay rejects a negative delay with IllegalArgumentException, so only 0
        // and positive intervals are usable.
        if (repeatInterval == 0)
        {
            future = null;
            scheduler.execute(createTaskRunnable());
        }
        else
        {
            Log.d("CardTaskExecutor", "Starting scheduled: " + getTaskSimpleName() + ", " + repeatInterval);
            future = scheduler.scheduleWithFixedDelay(createTaskRunnable(), 0, repeatInterval, TimeUnit.MILLISECONDS);
        }
    }

    public void stop()
    {
        if (future != null)
        {
            if (repeatInterval > 0)
            {
                Log.d("CardTaskExecutor", "Cancelling scheduled: " + getTaskSimpleName() + ", " + repeatInterval);
            }
            // cancel(true) also interrupts a run already in progress on a pool thread.
            future.cancel(true);
            future = null;
        }
    }
}
