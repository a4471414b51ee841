/*
 * Drives PIN creation in two passes. The first Next stores the entered PIN as desiredPin. The
 * second compares the re-entered PIN with it and, on a match, submits it through setPinInteractor.
 * Every step changes the one SetPinState held in viewState and then calls notifyViewDataChanged so
 * that observers see the change. Back returns the flow to the first pass.
 */
package app.setpin

import androidx.lifecycle.MutableLiveData
import app.checkpin.BaseCheckPinViewModel
import app.checkpin.PinMessage
import app.checkpin.PinUiState
import app.logging.Logger
import app.pin.SetPinSetInteractor
import translations.TranslationsProvider

class SetPinViewModel(
    private val logger: Logger,
    translationsProvider: TranslationsProvider,
    private val setPinInteractor: SetPinSetInteractor
) : BaseCheckPinViewModel(logger, translationsProvider) {

    companion object {
    }

    private val viewState = MutableLiveData<PinUiState>()
    private val setPinData: MutableLiveData<SetPinState>

    override fun getViewData(): MutableLiveData<PinUiState> = viewState

    init {
        viewState.setValue(SetPinState())
        // Same live data, viewed with the concrete state type
        setPinData = viewState as MutableLiveData<SetPinState>
    }

    private fun handleDesiredPin() {
        logger.debug("SetPinViewModel", "handleDesiredPin()")
        setPinData.value?.let {
            // The entered PIN moves to desiredPin and is cleared, so the repeat entry starts
            // empty.
            it.desiredPin = it.pin
            it.repeatPin = true
            it.pin = ""
        }
        notifyViewDataChanged()
    }

    private fun handleRepeatPin() {
        logger.debug("SetPinViewModel", "handleRepeatPin()")

        setPinData.value?.let {
            if (it.pin == it.desiredPin) {
                // The request runs on the IO scheduler and reports on the main thread. On error,
                // only a log entry is written and the state is left as entered.
                val disp = setPinInteractor.request(it.pin)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        logger.debug("SetPinViewModel", "handleRepeatPin(), onNext()")
                        it.pinConfirmed = true
                        notifyViewDataChanged()
                    }) { e: Throwable? ->
                        logger.error(
                            "SetPinViewModel",
                            "handleRepeatPin(), onError(), error=${e?.message}",
                            e
                        )
                    }
                disposables.add(disp)
            } else {
                // On a mismatch, the re-entry is cleared and a failure message is set. The
                // desiredPin and repeatPin values stay, so the user retries only the repeat step.
                it.message = PinMessage(
                    PinMessage.PinMessageType.FAILED,
                    "app_settings_set_pin_doesnt_match"
                )
                it.pin = ""
                notifyViewDataChanged()
            }
        }
    }

    override fun onNextClicked() {
        // The explicit comparisons mean that a null state takes neither branch.
        if (setPinData.value?.repeatPin == false) {
            handleDesiredPin()
        } else if (setPinData.value?.repeatPin == true) {
            handleRepeatPin()
        }
    }

    override fun onBackClicked() {
        logger.debug("SetPinViewModel", "onBackClicked()")
        // Clears both entries and any message, and returns to the first step.
        setPinData.value?.let {
            it.pin = ""
            it.desiredPin = ""
            it.repeatPin = false
            it.message = null
        }
        notifyViewDataChanged()
    }
}
