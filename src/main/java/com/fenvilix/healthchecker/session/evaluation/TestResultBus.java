package com.fenvilix.healthchecker.session.evaluation;

import android.os.Handler;
import android.os.Looper;

import com.fenvilix.healthchecker.session.dto.TestResult;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every test result to its subscribers (the session that stores results, the result
 * screens), on the main thread and in subscription order.
 */
public final class TestResultBus {
    private static final CopyOnWriteArrayList<TestResultInterface> subscribers = new CopyOnWriteArrayList<>();

    private TestResultBus() {
    }

    public interface TestResultInterface {
        void onTestResult(TestResult result);
    }

    public static void subscribeToTestResults(TestResultInterface subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public static void unsubscribeFromTestResults(TestResultInterface subscriber) {
        subscribers.remove(subscriber);
    }

    public static void onTestResult(TestResult result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(result);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(result));
        }
    }

    private static void deliver(TestResult result) {
        for (TestResultInterface subscriber : subscribers) {
            subscriber.onTestResult(result);
        }
    }
}
