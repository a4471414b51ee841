package injection

import android.app.Service
import dagger.android.AndroidInjection

/** Members injection for the app's services through the application's AndroidInjector. */
object Injector {

    fun inject(service: Service) = AndroidInjection.inject(service)
}
