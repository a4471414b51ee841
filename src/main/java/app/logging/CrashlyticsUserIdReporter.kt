/*
 * Keeps the Crashlytics user id in step with the user stream. Each emitted User sets the id on the
 * main thread, and stream errors are swallowed.
 */
package app.logging

import android.annotation.SuppressLint
import app.interactors.GetUserInteractor
import app.user2.User
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CrashlyticsUserIdReporter(
    private val getUserInteractor: GetUserInteractor
) {

    /**
     * The returned Disposable is not kept, so nothing in this class ever cancels the subscription
     * once subscribeUserId is called.
     */
    @SuppressLint("CheckResult")
    fun subscribeUserId() {
        getUserInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setCrashlyticsUserId(it) },
                { ignoreError(it) }
            )
    }

    private fun setCrashlyticsUserId(user: User) {
        // The userId is stored as its string form, whatever its type.
        FirebaseCrashlytics.getInstance().setUserId(user.userId.toString())
    }

    private fun ignoreError(throwable: Throwable) {
        // Errors of the user stream are ignored
    }
}
