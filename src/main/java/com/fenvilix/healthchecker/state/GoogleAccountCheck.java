/*
 * Calls GoogleAuthUtil.requestGoogleAccountsAccess on a background thread and reports the outcome
 * to a CheckHandler on the main thread. startCheck launches an AccountAccessTask. Its
 * doInBackground makes the request and keeps any recoverable exception, and its onPostExecute
 * picks exactly one callback: success, recoverable exception or failure.
 */
package com.fenvilix.healthchecker.state;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.lang.ref.WeakReference;

public class GoogleAccountCheck {
    private static final String TAG = "GA-Check";

    public interface CheckHandler {
        void onFailure();
        void onSuccess();

        void onRecoverableException(UserRecoverableAuthException ex);
    }

    public static void startCheck(Context contextRef, CheckHandler prefsHandlerRef){
        // Below API 26 (Android O) nothing runs, and the handler receives no callback at all.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) { return; }
        new AccountAccessTask(contextRef).execute(prefsHandlerRef);
    }

    /**
     * AsyncTask that requests access to the user's Google accounts and reports
     * success, a recoverable exception or failure to the handler.
     */
    public static class AccountAccessTask extends AsyncTask<CheckHandler, Void, Boolean> {
        public CheckHandler prefsHandler;
        public UserRecoverableAuthException recoverableException;
        /**
         * Held weakly so a pending task does not keep the caller's context alive; if the context
         * is collected, get() returns null, the request line throws, and the catch turns that into
         * onFailure.
         */
        public final WeakReference<Context> contextRef;

        public AccountAccessTask(Context contextRef) { this.contextRef=new WeakReference<Context>(contextRef); }

        @Override
        public Boolean doInBackground(CheckHandler... params) {
            boolean hasUserCredentials=false;
            // Only the first handler passed to execute is kept and used for the result.
            prefsHandler=params[0];

            final Context context = contextRef.get();

            try {
                hasUserCredentials=GoogleAuthUtil.requestGoogleAccountsAccess(context.getApplicationContext());
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
                if (ex instanceof UserRecoverableAuthException) recoverableException = (UserRecoverableAuthException) ex;
            } return hasUserCredentials;
        }
        @Override
        public void onPostExecute(Boolean hasUserCredentials) {
            super.onPostExecute(hasUserCredentials);
            // Success takes priority over a stored exception; the exception is cleared after it is
            // delivered.
            if (hasUserCredentials) { Log.d(TAG, "onSuccess"); prefsHandler.onSuccess(); }
            else if (recoverableException!=null) { Log.d(TAG, "onException"); prefsHandler.onRecoverableException(recoverableException); recoverableException=null; }
            else { Log.d(TAG, "onFailure"); prefsHandler.onFailure(); }
        }
    }
}
