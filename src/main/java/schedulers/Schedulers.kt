package schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The app's two schedulers: io for background work, main for the UI thread.
 */
object Schedulers {
    @JvmStatic
    fun io(): Scheduler = io.reactivex.schedulers.Schedulers.io()

    @JvmStatic
    fun main(): Scheduler = AndroidSchedulers.mainThread()
}
