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

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: ViewModel

    private lateinit var networkChangeReceiver: BroadcastReceiver
    private var pendingRetry = false

    abstract fun getViewModel(): Class<out ViewModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before the binding step below, which hands this viewModel to the layout.
        initViewModel()

        // Built here so the lateinit field is set before the first onResume registers it; onPause
        // unregisters this same instance.
        networkChangeReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                if (connectivityManager.activeNetworkInfo?.isConnected == true) {
                    pendingRetry = true
                }

                intent.extras?.also {
                    if (it.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) && pendingRetry) {
                        onConnectionRestored()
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
        // Clears a connection seen before pausing, so it cannot trigger onConnectionRestored after
        // the next resume.
        pendingRetry = false

        unregisterReceiver(networkChangeReceiver)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered only while resumed, paired with the unregister in onPause.
        registerReceiver(networkChangeReceiver, intentFilter)
    }

    /**
     * Callback to handle Internet connectivity changes.
     */
    abstract fun onConnectionRestored()

    private fun initViewModel() {
        logger.debug(screenName, "initViewModel()")
        // Scoped to this activity, so the same ViewModel instance is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this, viewModelFactory).get(getViewModel())
    }

    private fun initViewDataBinding() {
        logger.debug(screenName, "initViewDataBinding()")
        // Binds the view model to the layout's binding variable with id 4
        viewDataBinding.setVariable(4, viewModel)
    }
}
