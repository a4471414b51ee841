package app.checkpin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent
import translations.TranslationsProvider

/**
 * The key pad of the PIN screens: digits are added to the state's PIN up to [PIN_LENGTH], and a
 * full PIN is handed to [onPinEntered]. The action button continues once the PIN is confirmed and
 * otherwise goes to [onNextClicked]. Subclasses own the state's live data.
 */
abstract class BaseCheckPinViewModel(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    protected val disposables = CompositeDisposable()
    val continueClickEvents: SingleLiveEvent<Unit> = SingleLiveEvent()
    val fingerprintClickEvents: SingleLiveEvent<Unit> = SingleLiveEvent()

    init {
        disposables.add(
            translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { translations ->
                        getViewData().value?.let {
                            it.texts.update(translations)
                            it.generalMessage.setTranslations(translations)
                        }
                        notifyViewDataChanged()
                    },
                    { logger.error(TAG, "getTranslations(), onError(), error=${it.message}", it) }
                )
        )
    }

    abstract fun getViewData(): MutableLiveData<PinUiState>

    protected fun notifyViewDataChanged() {
        val liveData = getViewData()
        liveData.value = liveData.value
    }

    fun onNumberClicked(number: Int) {
        val state = getViewData().value ?: return
        if (state.pin.length >= PIN_LENGTH) return
        state.pin += number
        state.message = null
        notifyViewDataChanged()
        if (state.pin.length == PIN_LENGTH) {
            onPinEntered()
        }
    }

    fun onDeleteClicked() {
        val state = getViewData().value ?: return
        state.pin = state.pin.dropLast(1)
        notifyViewDataChanged()
    }

    fun onActionClicked() {
        if (getViewData().value?.pinConfirmed == true) {
            continueClickEvents.call()
        } else {
            onNextClicked()
        }
    }

    fun onFingerprintClicked() {
        fingerprintClickEvents.call()
    }

    fun showMessage(key: String?) {
        getViewData().value?.generalMessage?.showError(key ?: "")
        notifyViewDataChanged()
    }

    open fun onPinEntered() {}

    open fun onNextClicked() {}

    open fun onBackClicked() {}

    open fun onLogoutClicked() {}

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    companion object {
        private const val TAG = "BaseCheckPinViewModel"
        const val PIN_LENGTH = 4
    }
}
