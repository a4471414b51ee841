/*
 * Drives a three-step PIN change where onCodeEntered sends each code to the current, desired or
 * repeat step, chosen by the accepted flags in one shared ChangePinViewData. The current-PIN check
 * and the saving of the new PIN run as Rx streams on the io scheduler and report back on the main
 * thread. There the callbacks change fields of that shared object in place and republish it
 * through the LiveData. All subscriptions are kept in one CompositeDisposable, which onCleared
 * disposes.
 */
package app.di.changepin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.SingleLiveEvent
import app.logging.Logger
import app.pin.GetIsPinCorrectInteractor
import app.pin.SetPinSetInteractor
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for the Change Pin View module of the app.
 */
class ChangePinViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val getIsPinCorrectInteractor: GetIsPinCorrectInteractor,
    private val setPinInteractor: SetPinSetInteractor,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    private val tag: String = "AppSettingsViewModel"
    private val disposables = CompositeDisposable()
    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val setPinViewLiveData = MutableLiveData<ChangePinViewData>()

    // INTERNAL
    init {
        // The data object must exist before subscribing and before initialize, since both write
        // into it or read its texts.
        setPinViewLiveData.value = ChangePinViewData()
        subscribeToTranslations()
        initialize()
    }

    /**
     * Observes for Translations texts updates
     */
    private fun subscribeToTranslations() {
        disposables.add(
            translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onTranslationsLoaded(it) },
                    { onTranslationsError(it) })
        )
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // The texts object is updated in place rather than replaced, so the reference given to
        // bindListener in initialize stays the one being filled.
        setPinViewLiveData.value?.texts?.update(translations)
        setPinViewLiveData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(throwable: Throwable?) {
        logger.error(tag, "getTranslations(), onError(), error=${throwable?.message}", throwable)
    }

    /**
     * Validates the current pin and marks it as correct if it matches
     */
    private fun handleCurrentPin(pin: String) {
        logger.debug(tag, "handleCurrentPin()")
        // The entered pin is stored only when the check answers; an error is only logged and
        // leaves the view data unchanged.
        disposables.add(
            getIsPinCorrectInteractor.getStream(pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onCurrentPinResult(pin, it) },
                    { onCurrentPinError(it) })
        )
    }

    private fun onCurrentPinResult(pin: String, correct: Boolean) {
        logger.debug(tag, "handleCurrentPin(), onNext(), correct=$correct")
        setPinViewLiveData.value?.currentPin = pin
        // A wrong pin leaves currentPinCorrect false, so the next code entered goes through this
        // check again.
        if (correct) {
            setPinViewLiveData.value?.currentPinCorrect = true
        }
        notifyLiveDataObservers()
    }

    private fun onCurrentPinError(throwable: Throwable?) {
        logger.error(tag, "handleCurrentPin(), onError(), error=${throwable?.message}", throwable)
    }

    /**
     * Sets the desired pin
     */
    private fun handleDesiredPin(pin: String) {
        logger.debug(tag, "handleDesiredPin()")
        setPinViewLiveData.value?.desiredPin = pin
        // Only a four-character entry is accepted; e.g. "12" is stored but leaves
        // desiredPinCorrect false, so the next code still lands here. onCodeEntered notifies
        // observers after this returns.
        if (pin.length == 4) {
            setPinViewLiveData.value?.desiredPinCorrect = true
        }
    }

    /**
     * Compares the input against the desired pin and sets the pin as the new pin if they match.
     */
    private fun handleRepeatPin(pin: String) {
        logger.debug(tag, "handleRepeatPin()")
        // On a match the new pin is saved, and repeatPin and repeatPinCorrect are written only
        // after the save completes; a failed save is only logged.
        if (pin == setPinViewLiveData.value?.desiredPin) {
            disposables.add(
                setPinInteractor.request(pin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onRepeatPinComplete(pin) },
                        { onRepeatPinError(it) })
            )
        } else {
            // A mismatch, e.g. "1243" against "1234", is shown but leaves repeatPinCorrect false,
            // so later codes keep going to the repeat step.
            setPinViewLiveData.value?.repeatPin = pin
            notifyLiveDataObservers()
        }
    }

    private fun onRepeatPinComplete(pin: String) {
        logger.debug(tag, "handleRepeatPin(), onComplete()")
        setPinViewLiveData.value?.repeatPinCorrect = true
        setPinViewLiveData.value?.repeatPin = pin
        notifyLiveDataObservers()
    }

    private fun onRepeatPinError(throwable: Throwable?) {
        logger.error(tag, "handleRepeatPin(), onError(), error=${throwable?.message}", throwable)
    }

    private fun initialize() {
        // Registers showGeneralError as the callback for keys coming from
        // propertyValidationExceptionHandler.
        propertyValidationExceptionHandler.bindListener(setPinViewLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    private fun notifyLiveDataObservers() {
        logger.debug(tag, "notifyLiveDataObservers()")
        // Reassigning the same instance is what lets observers see the in-place field changes,
        // because changing fields alone emits nothing.
        setPinViewLiveData.value = setPinViewLiveData.value
    }

    // GETTERS
    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(tag, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun showGeneralError(key: String?) {
        logger.debug(tag, "showGeneralError(), key=$key")
        // A null key becomes an empty string before it reaches showError.
        setPinViewLiveData.value?.generalMessage?.showError(key.orEmpty())
        notifyLiveDataObservers()
    }

    fun getSetPinViewLiveData(): MutableLiveData<ChangePinViewData> {
        logger.debug(tag, "getSetPinViewLiveData()")
        return setPinViewLiveData
    }

    // EVENTS
    fun onBackButtonClicked() {
        logger.debug(tag, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onCodeEntered(pin: String) {
        logger.debug(tag, "onCodeEntered()")
        when {
            // The desired step is reached only after the current pin is confirmed, and only until
            // a desired pin is accepted.
            setPinViewLiveData.value?.currentPinCorrect != true -> handleCurrentPin(pin)
            setPinViewLiveData.value?.desiredPinCorrect == true -> handleRepeatPin(pin)
            else -> handleDesiredPin(pin)
        }
        notifyLiveDataObservers()
    }

    /**
     * Called when the ViewModel is no longer in use.
     * Methods disposes all remaining disposables.
     */
    override fun onCleared() {
        logger.debug(tag, "onCleared()")
        super.onCleared()
        // Disposing stops any pending pin check or save, so their callbacks no longer write to the
        // LiveData after clearing.
        disposables.dispose()
    }

}
