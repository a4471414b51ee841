package lv.bite.manabite.features.pin.setpin

import android.app.Activity
import android.os.Bundle
import app.setpin.SetPinViewModel
import lv.bite.manabite.features.pin.PinActivity

/**
 * Screen for choosing a new PIN. It returns RESULT_OK to the caller once the view model emits a
 * continue event.
 */
class SetPinActivity : PinActivity() {
    private lateinit var setPinViewModel: SetPinViewModel

    override val viewModelClass: Class<*>
        get() = SetPinViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        initBindings()
        observeContinueClickEvent()
    }

    companion object {
        private const val TAG = "SetPinActivity"
    }

    private fun initBindings() {
        logger.debug(TAG, "initialize()")
        setPinViewModel = viewModel as SetPinViewModel
    }

    private fun observeContinueClickEvent() {
        logger.debug(TAG, "getAndObserveOnContinueClickEvent()")

        // Every continue event finishes the screen with RESULT_OK.
        setPinViewModel.continueClickEvents.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
