/*
 * Logger that writes debug, info and error lines to Logcat only when BuildConfig.DEBUG_MODE is
 * set. Errors that carry a throwable are sent to Crashlytics whatever the flag.
 */
package app.logging

import android.util.Log
import config.BuildConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AppLogger : Logger {
    override fun debug(tag: String, msg: String) {
        if (BuildConfig.DEBUG_MODE) {
            Log.d(tag, msg)
        }
    }

    override fun info(tag: String, message: String) {
        if (BuildConfig.DEBUG_MODE) {
            Log.i(tag, message)
        }
    }

    override fun error(tag: String, msg: String, throwable: Throwable?) {
        throwable?.let {
            // The wrapper carries the log message, with the original throwable as its cause. The
            // tag is not part of what Crashlytics records.
            val exception = Exception(msg, it)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }

        if (BuildConfig.DEBUG_MODE) {
            Log.e(tag, msg)
        }
    }
}
