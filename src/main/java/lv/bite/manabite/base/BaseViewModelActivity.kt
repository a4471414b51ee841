/*
 * Base for activities that get a ViewModel of the class from getViewModelClass out of the injected
 * factory in onCreate, optionally bind it to the layout, and receive connectivity broadcasts only
 * between onResume and onPause.
 */
package lv.bite.manabite.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/**
 * Base activity that works with a ViewModel.
 */
abstract class BaseViewModelActivity : BaseActivity() {

    /**
     * Read by initViewModel during onCreate, so it must be injected by then or the lateinit read
     * throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var baseViewModel: ViewModel
    open val viewModel: ViewModel get() = baseViewModel

    private lateinit var networkChangeReceiver: BroadcastReceiver
    /**
     * Set by a connected broadcast; cleared by a reported loss or by onPause.
     */
    private var pendingRetry = false

    abstract fun getViewModelClass(): Class<*>

    @Suppress("UNCHECKED_CAST")
    @JvmName("viewModelAs")
    fun <T : ViewModel> getViewModel(): T = baseViewModel as T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before initViewDataBinding, which passes baseViewModel to the binding and
        // would otherwise read it uninitialized.
        initViewModel()

        networkChangeReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                if (connectivityManager.activeNetworkInfo?.isConnected == true) {
                    pendingRetry = true
                }

                intent.extras?.also {
                    // Example: a connected broadcast sets the flag, then a no-connectivity one
                    // calls onConnectionLost and clears it; a second loss with no reconnect in
                    // between is ignored.
                    if (it.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) && pendingRetry) {
                        onConnectionLost()
                        pendingRetry = false
                    }
                }
            }
        }

        if (usesDataBinding()) {
            initViewDataBinding()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears a connection seen before pausing, so it cannot trigger onConnectionLost after
        // the next resume.
        pendingRetry = false

        unregisterReceiver(networkChangeReceiver)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Paired with unregisterReceiver in onPause; unregistering a receiver that is not
        // registered throws, so the two must stay in step.
        registerReceiver(networkChangeReceiver, intentFilter)
    }

    /**
     * Callback to handle Internet connectivity changes.
     */
    abstract fun onConnectionLost()

    private fun initViewModel() {
        logger.debug(getScreenName(), "initViewModel()")
        @Suppress("UNCHECKED_CAST")
        baseViewModel = ViewModelProvider(this, viewModelFactory).get(getViewModelClass() as Class<ViewModel>)
    }

    private fun initViewDataBinding() {
        logger.debug(getScreenName(), "initViewDataBinding()")
        // Binds the view model to the layout's binding variable with id 4
        baseViewDataBinding.setVariable(4, baseViewModel)
    }
}
