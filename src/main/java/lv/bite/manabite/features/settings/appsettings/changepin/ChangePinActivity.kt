/*
 * Drives a PIN-change screen from its view model. On creation it fetches the view model and the
 * data binding, then observes a back-click event and a stream of ChangePinViewData. Each emitted
 * value is applied in a fixed order: title, error, repeat-PIN input, then desired-PIN input. The
 * keyboard of the code-entry view is shown on resume and hidden on pause. When the data reports
 * repeatPinCorrect, the activity returns RESULT_OK and finishes.
 */
package lv.bite.manabite.features.settings.appsettings.changepin

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import app.binding.AbstractCodeScreenBinding
import app.di.changepin.ChangePinViewData
import app.di.changepin.ChangePinViewModel
import app.format.TextFormatter
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity

class ChangePinActivity : BaseViewModelActivity() {

    companion object {
        private const val TAG = "ChangePinActivity"
    }

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    private lateinit var changePinViewModel: ChangePinViewModel
    private lateinit var setPinViewDataBinding: AbstractCodeScreenBinding

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pin
    }

    override fun getViewModelClass(): Class<*> = ChangePinViewModel::class.java

    override fun usesDataBinding(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        // initialize must run before the observers, because both observer methods dereference the
        // lateinit changePinViewModel; reversing the order throws
        // UninitializedPropertyAccessException.
        initialize()
        getAndObserveOnBackClickEvent()
        getAndObserveViewLiveData()
    }

    override fun onPause() {
        logger.debug(TAG, "onPause()")
        super.onPause()
        setPinViewDataBinding.codeView.hideKeyboard()
    }

    override fun onResume() {
        logger.debug(TAG, "onResume()")
        super.onResume()
        setPinViewDataBinding.codeView.showKeyboard()
    }

    override fun getScreenName(): String {
        return TAG
    }

    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        changePinViewModel.showGeneralError(
                "general_message_internet_lost"
        )
    }

    /**
     * Observes the back button click event and handles it.
     */
    private fun getAndObserveOnBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        changePinViewModel.getOnBackButtonClickEvent().observe(this, Observer { handleBackClick(it) })
    }

    /**
     * Handles the back button click event.
     *
     * @param event new event value.
     */
    private fun handleBackClick(event: Unit) {
        // Going through the dispatcher lets any registered back callbacks run before the default
        // back handling.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Observes the change pin view data and handles it.
     */
    private fun getAndObserveViewLiveData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        changePinViewModel.getSetPinViewLiveData().observe(this, Observer { handleViewData(it) })
    }

    /**
     * Handles the change pin view data and updates the screen based on its value.
     *
     * @param event new event value.
     */
    private fun handleViewData(event: ChangePinViewData?) {
        // Null emissions are ignored. All four handlers run on every value, so handleRepeatPin may
        // call finish() while handleDesiredPin still runs afterwards in the same pass.
        event?.let {
            handleTitle(it)
            handleErrors(it)
            handleRepeatPin(it)
            handleDesiredPin(it)
        }
    }

    private fun handleTitle(changePinViewData: ChangePinViewData) {
        logger.debug(TAG, "handleTitle(), changePinViewData=$changePinViewData")
        // Only the first matching branch runs, so if both the current and desired checks hold, the
        // current-PIN title wins. If none hold, the title is left unchanged. A missing text key
        // yields an empty title.
        when {
            changePinViewData.isCurrentPinIncorrect() -> {
                setTitlesTexts(changePinViewData.texts["app_settings_enter_current_pin_text"] ?: "")
            }

            changePinViewData.isDesiredPinIncorrect() -> {
                setTitlesTexts(changePinViewData.texts["app_settings_change_pin_create_pin_text"] ?: "")
            }

            changePinViewData.isRepeatPinIncorrect() -> {
                setTitlesTexts(changePinViewData.texts["app_settings_change_pin_repeat_pin_text"] ?: "")
            }
        }
    }

    private fun handleErrors(changePinViewData: ChangePinViewData) {
        logger.debug(TAG, "handleErrors(), changePinViewData=$changePinViewData")
        // Uses the same first-match rule: the current-PIN error takes precedence over the mismatch
        // error. When neither condition holds, the code view's error state is not touched.
        when {
            changePinViewData.isCurrentPinSubmittable() -> {
                setPinViewDataBinding.codeView.showError(changePinViewData.texts["unlock_pin_incorrect_pin"] ?: "")
            }

            changePinViewData.isRepeatPinSubmittable() -> {
                setPinViewDataBinding.codeView.showError(changePinViewData.texts["app_settings_set_pin_doesnt_match"] ?: "")
            }
        }
    }

    private fun handleRepeatPin(changePinViewData: ChangePinViewData) {
        logger.debug(TAG, "handleRepeatPin(), changePinViewData=$changePinViewData")
        // This handler and handleDesiredPin both clear the same codeView, so the input is cleared
        // if either PIN is empty.
        if (changePinViewData.isRepeatPinEmpty())
            setPinViewDataBinding.codeView.clearCodeInput()

        // Once true, RESULT_OK is reported to the caller before finish() closes the screen.
        if (changePinViewData.repeatPinCorrect) {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun handleDesiredPin(changePinViewData: ChangePinViewData) {
        logger.debug(TAG, "handleDesiredPin(), changePinViewData=$changePinViewData")
        if (changePinViewData.isDesiredPinEmpty())
            setPinViewDataBinding.codeView.clearCodeInput()
    }

    private fun setTitlesTexts(title: String) {
        logger.debug(TAG, "setTitlesTexts(), title=$title")

        val titleText = stringFormatUtils.highlightPrimary(title)
        // With the SPANNABLE buffer type, the TextView stores the formatted title as spannable
        // text rather than plain text.
        setPinViewDataBinding.title.setText(titleText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Initializes activity so that it's ready for use.
     */
    private fun initialize() {
        logger.debug(TAG, "initialize()")
        // These casts assume the base class created the view model from getViewModelClass and the
        // binding from getLayoutId. A mismatch fails here with a ClassCastException.
        changePinViewModel = getViewModel() as ChangePinViewModel
        setPinViewDataBinding = getViewDataBinding() as AbstractCodeScreenBinding
    }
}
