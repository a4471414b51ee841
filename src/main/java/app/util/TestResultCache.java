/*
 * Keeps static name-plus-state keys for stored test results. reload rebuilds them from the
 * provider, and isNewResult is true when a result's key is absent.
 */
package app.util;

import android.content.Context;

import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.stats.TestResultProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the stored test results so that new ones can be told apart
 */
public class TestResultCache {

    public static Set<String> seenKeys = new HashSet<>();


    /**
     * Name and state are joined without a separator, so different pairs that form the same
     * combined text share one key.
     */
    public static String resultKey(TestResult newResult){
        return newResult.getName() + newResult.getState();
    }

    public static void reload(Context context) {

        seenKeys.clear();

        TestResultProvider provider = new TestResultProvider(context);
        for (TestResult result : provider.testResults())
            seenKeys.add(resultKey(result));
    }

    public static boolean isNewResult(Context context, TestResult newResult){

        return !seenKeys.contains(resultKey(newResult));
    }

}
