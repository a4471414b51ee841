/*
 * Offers static factories, callable from Java as plain static methods, that hand out a new
 * IO-dispatched coroutine scope and a default Gson on each call.
 */
package app.factories2

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope

abstract class SalesForceHolder {
    companion object {
        @JvmStatic
        fun createCoroutineScope(): CoroutineScope {
            return CoroutineScope(Dispatchers.IO)
        }

        @JvmStatic
        fun createGson(): Gson {
            return Gson()
        }
    }
}
