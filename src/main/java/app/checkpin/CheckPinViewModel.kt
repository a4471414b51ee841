/*
 * Drives the pin-check screen by keeping one CheckPinViewData in live data, changing it in place
 * on pin and fingerprint results, and republishing it through notifyViewDataChanged. On creation
 * it asks whether fingerprint is enabled and, if so, sets a fingerprint message and raises the
 * prompt event. Pin checks and logout run as Rx streams on the io scheduler, with results handled
 * on the main thread and subscriptions added to the inherited disposables. Logout raises the
 * complete event whether the request succeeds or fails.
 */
package app.checkpin

import androidx.lifecycle.MutableLiveData
import app.fingerprint.GetIsFingerprintEnabledInteractor
import app.interactors.LogoutInteractor
import livedata.SingleLiveEvent
import app.logging.Logger
import app.pin.GetIsPinCorrectInteractor
import translations.TranslationsProvider

class CheckPinViewModel(private val logger: Logger, private val getIsPinCorrectInteractor: GetIsPinCorrectInteractor, private val getIsFingerprintEnabledInteractor: GetIsFingerprintEnabledInteractor, private val logoutInteractor: LogoutInteractor, translationsProvider: TranslationsProvider) : BaseCheckPinViewModel(logger, translationsProvider) {

    companion object {
        private const val TAG = "CheckPinViewModel"

        private const val KEY_FINGERPRINT_BLOCKED_TEXT = "unlock_fingerprint_blocked"
        private const val KEY_FINGERPRINT_FAILED_TEXT = "unlock_fingerprint_failed"
        private const val KEY_FINGERPRINT_TEXT = "unlock_fingerprint_text"
        private const val KEY_FINGERPRINT_SUCCESS_TEXT = "unlock_fingerprint_sucess"
        private const val KEY_PIN_INCORRECT_PIN_TEXT = "unlock_pin_incorrect_pin"
    }

    /**
     * Seeded with a CheckPinViewData so the cast below and every value read find the concrete type
     * from the start.
     */
    private val pinUiStateLiveData: MutableLiveData<PinUiState> = MutableLiveData<PinUiState>().apply { value = CheckPinViewData() }
    // Same live data as getViewData(), typed as the concrete view data of this screen
    private val viewDataLiveData: MutableLiveData<CheckPinViewData> = getViewData() as MutableLiveData<CheckPinViewData>
    /**
     * Payload-free signals raised with call() for the view to act on: show the fingerprint prompt,
     * confirm logout, leave after logout.
     */
    private val fingerprintPromptEvents: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val logoutClickEvents: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val logoutCompleteEvents: SingleLiveEvent<Unit> = SingleLiveEvent()

    fun getViewDataLiveData(): MutableLiveData<CheckPinViewData> {
        return viewDataLiveData
    }

    fun getFingerprintPromptEvents(): SingleLiveEvent<Unit> {
        return fingerprintPromptEvents
    }

    fun getLogoutClickEvents(): SingleLiveEvent<Unit> {
        return logoutClickEvents
    }

    fun getLogoutCompleteEvents(): SingleLiveEvent<Unit> {
        return logoutCompleteEvents
    }

    override fun getViewData(): MutableLiveData<PinUiState> {
        return pinUiStateLiveData
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so the fields above already
     * exist when this reads viewDataLiveData and fingerprintPromptEvents.
     */
    init {
        checkFingerprintEnabled()
    }

    private fun checkFingerprintEnabled() {
        logger.info(TAG, "getIsFingerprintEnabled()")
        val value = viewDataLiveData.value
        if (value != null) {
            value.fingerprintEnabled = getIsFingerprintEnabledInteractor.isFingerprintEnabled()
            if (value.fingerprintEnabled) {
                value.message = PinMessage(PinMessage.PinMessageType.FINGERPRINT, KEY_FINGERPRINT_TEXT)
                fingerprintPromptEvents.call()
            }
        }
        // Notifies even when fingerprint is off, so observers get the initial state with
        // fingerprintEnabled written.
        notifyViewDataChanged()
    }

    fun onFingerprintBlocked() {
        logger.info(TAG, "onFingerprintAuthenticationBlocked()")
        val value = viewDataLiveData.value
        // Fingerprint callbacks are ignored unless fingerprint was found enabled at start, so they
        // never replace pin messages otherwise.
        if (value != null && value.fingerprintEnabled) {
            value.message = PinMessage(PinMessage.PinMessageType.FINGERPRINT_BLOCKED, KEY_FINGERPRINT_BLOCKED_TEXT)
            notifyViewDataChanged()
        }
    }

    fun onFingerprintFailed() {
        logger.info(TAG, "onFingerprintAuthenticationFailed()")
        val value = viewDataLiveData.value
        if (value != null && value.fingerprintEnabled) {
            value.message = PinMessage(PinMessage.PinMessageType.FAILED, KEY_FINGERPRINT_FAILED_TEXT)
            notifyViewDataChanged()
        }
    }

    fun onFingerprintRecognized() {
        logger.info(TAG, "onFingerprintAuthenticationSuccess()")
        val value = viewDataLiveData.value
        if (value != null && value.fingerprintEnabled) {
            value.message = PinMessage(PinMessage.PinMessageType.FINGERPRINT_RECOGNIZED, KEY_FINGERPRINT_SUCCESS_TEXT)
            // Stays true from here on; nothing in this class clears it.
            value.fingerprintRecognized = true
            notifyViewDataChanged()
        }
    }

    public override fun onLogoutClicked() {
        logger.info(TAG, "onLogoutClicked()")
        logoutClickEvents.call()
    }

    fun onLogoutConfirmed() {
        logger.info(TAG, "onLogoutConfirmed()")
        // The request is subscribed on io and observed on the main thread, so the handlers below
        // may raise events directly.
        val subscribe = logoutInteractor.request()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ onLogoutConfirmedComplete() }, { throwable -> onLogoutConfirmedError(throwable) })
        disposables.add(subscribe)
    }

    private fun onLogoutConfirmedComplete() {
        logger.info(TAG, "onLogoutConfirmed(), onComplete()")
        logoutCompleteEvents.call()
    }

    private fun onLogoutConfirmedError(throwable: Throwable?) {
        // The logged message is null when no throwable is passed.
        logger.error(TAG, "onLogoutConfirmed(), onError(), error=" + (if (throwable != null) throwable.message else null), throwable)
        // Failure still raises the complete event, so the screen moves on exactly as after a
        // successful logout.
        logoutCompleteEvents.call()
    }

    public override fun onPinEntered() {
        logger.info(TAG, "onPinEntered()")
        val value = viewDataLiveData.value
        // Falls back to an empty pin when the view data is missing.
        val pin = value?.pin ?: ""
        val subscribe = getIsPinCorrectInteractor.getStream(pin)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ pinCorrect -> onPinCorrectnessReceived(pinCorrect) }, { throwable -> onPinCheckError(throwable) })
        disposables.add(subscribe)
    }

    private fun onPinCorrectnessReceived(pinCorrect: Boolean) {
        logger.info(TAG, "onPinEntered(), onNext(), pinCorrect=$pinCorrect")
        val value = viewDataLiveData.value
        if (value != null) {
            // A correct pin only sets pinConfirmed; a wrong one shows the incorrect-pin message
            // and clears the typed pin so the user starts over.
            if (pinCorrect) {
                value.pinConfirmed = true
            } else {
                value.message = PinMessage(PinMessage.PinMessageType.FAILED, KEY_PIN_INCORRECT_PIN_TEXT)
                value.pin = ""
            }
        }
        notifyViewDataChanged()
    }

    /**
     * A check error is only logged: the view data is left as is and no message is shown.
     */
    private fun onPinCheckError(throwable: Throwable?) {
        logger.error(TAG, "onPinEntered(), onError(), error=" + (if (throwable != null) throwable.message else null), throwable)
    }
}
