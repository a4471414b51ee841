/*
 * Base fragment that logs a screen view once per fragment instance in onCreate and inflates its
 * layout in onCreateView. It uses data binding unless usesDataBinding is overridden to return
 * false. An existing view is returned as it is, so a second onCreateView call while the view is
 * alive neither reinflates nor rebinds.
 */
package lv.bite.manabite.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import analytics.AnalyticsEvent
import analytics.AnalyticsEventHandler
import app.logging.Logger
import dagger.android.support.DaggerFragment
import javax.inject.Inject

abstract class BaseFragment : DaggerFragment() {

    @Inject
    lateinit var analyticsEventHandler: AnalyticsEventHandler

    @Inject
    @get:JvmName("logger")
    lateinit var logger: Logger

    /**
     * Assigned only on the data binding path of onCreateView. Reading it before then, or in a
     * fragment whose usesDataBinding returns false, throws UninitializedPropertyAccessException.
     */
    @get:JvmName("viewDataBindingField")
    lateinit var viewDataBinding: ViewDataBinding

    open fun getAnalyticsEvent(): AnalyticsEvent? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun getScreenName(): String = javaClass.simpleName

    fun getLogger(): Logger = logger

    @Suppress("UNCHECKED_CAST")
    @JvmName("viewDataBindingAs")
    fun <T : ViewDataBinding> getViewDataBinding(): T = viewDataBinding as T

    open fun usesDataBinding(): Boolean = true

    /*****************************************************
     *
     * LIFECYCLE
     *
     *****************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendAnalytics()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root: View? = when {

            // getView is non-null only while a created view exists, and viewDataBinding keeps the
            // binding from that inflation.
            view != null ->
                // return the same view if it was already created
                view

            // attachToParent is false because the fragment manager adds the returned root itself;
            // the lifecycle owner is the fragment, not its view lifecycle.
            usesDataBinding() -> {
                // inflate with data binding
                viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
                viewDataBinding.lifecycleOwner = this
                viewDataBinding.executePendingBindings()
                viewDataBinding.root
            }

            else ->
                // inflate without a data binding
                inflater.inflate(getLayoutId(), container, false)
        }

        return root
    }

    /*****************************************************
     *
     * ANALYTICS
     *
     *****************************************************/

    private fun sendAnalytics() {
        getAnalyticsEvent()?.let { analyticsEventHandler.logScreenView(it) }
    }
}
