// Stand-in for com.salesforce.marketingcloud.MCLogListener (Marketing Cloud SDK, not served here):
// where the SDK stand-in's log lines go.
package com.salesforce.marketingcloud;

import android.util.Log;

public interface MCLogListener {
    int VERBOSE = Log.VERBOSE;

    void out(int level, String tag, String message, Throwable throwable);

    /** Writes the SDK's log lines to android.util.Log. */
    class AndroidLogListener implements MCLogListener {
        @Override
        public void out(int level, String tag, String message, Throwable throwable) {
            Log.println(level, tag, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
