/*
 * Shows the maintenance screen and leaves it once the view model reports whether the user is
 * authenticated, opening either the dashboard or the welcome screen. onCreate casts the view model
 * and binding, then subscribes to the two outcome events. onResume asks the view model to check
 * the status again each time the screen returns to the front, with the maintenance error
 * suppressed. Either outcome replaces the whole task with its target screen. A companion flag,
 * readable through isRunning, is true from onCreate until onDestroy.
 */
package lv.bite.manabite.features.maintenance

import android.content.Intent
import android.os.Bundle
import app.binding.MaintenanceViewDataBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.dashboard.DashboardActivity
import lv.bite.manabite.features.welcome.WelcomeActivity
import maintenance.MaintenanceViewModel

class MaintenanceActivity : BaseViewModelActivity() {

    private lateinit var maintenanceViewModel: MaintenanceViewModel

    private lateinit var maintenanceViewDataBinding: MaintenanceViewDataBinding

    private var showBack = false

    private val screenName: String = "MaintenanceActivity"
    override fun getScreenName() = screenName

    override fun getViewModelClass(): Class<*> = MaintenanceViewModel::class.java

    override fun onConnectionLost() {
        maintenanceViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun getLayoutId(): Int = R.layout.activity_maintenance

    override val updatesEnabled: Boolean
        get() = showBack

    override fun usesDataBinding(): Boolean {
            return true
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so isRunning already reads true while the base class sets
        // itself up.
        running = true
        super.onCreate(savedInstanceState)
        logger.debug(screenName, "onCreate()")
        // This must run before the observers below, which read the lateinit view model; calling
        // them first would throw UninitializedPropertyAccessException.
        initialize()
        getAndObserveOpenDashboardEvent()
        getAndObserveOpenWelcomeScreenEvent()
    }

    private fun getAndObserveOpenDashboardEvent() {
        logger.debug(screenName, "getAndObserveOpenDashboardEvent()")
        maintenanceViewModel.authenticatedEvent.observe(this, this::openDashboard)
    }

    private fun openDashboard(event: Unit) {
        val intent = Intent(this, DashboardActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back on the dashboard cannot return
        // to maintenance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startScreen(intent, finish = true)
    }

    private fun getAndObserveOpenWelcomeScreenEvent() {
        logger.debug(screenName, "getAndObserveOpenWelcomeScreenEvent()")
        maintenanceViewModel.notAuthenticatedEvent.observe(this, this::openWelcomeScreen)
    }

    private fun openWelcomeScreen(event: Unit) {
        val intent = Intent(this, WelcomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startScreen(intent, finish = true)
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so returning to the app
        // triggers a fresh check.
        maintenanceViewModel.checkStatus(showMaintenanceError = false)
    }

    private fun initialize() {
        logger.debug(screenName, "initialize()")
        // Both casts rely on the base class having built objects of the types this screen
        // declares; a mismatch throws ClassCastException here.
        maintenanceViewModel = viewModel as MaintenanceViewModel
        maintenanceViewDataBinding = viewDataBinding as MaintenanceViewDataBinding
    }

    companion object {

        // True between onCreate and onDestroy of this screen
        private var running = false

        val isRunning: Boolean
            get() = running
    }
}
