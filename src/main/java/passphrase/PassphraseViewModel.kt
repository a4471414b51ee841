/*
 * Drives the passphrase settings screen. It keeps one PassphraseViewData in LiveData, changes its
 * fields in place and reposts the same object after each change so observers redraw. Construction
 * starts loading translations, subscribes to the selected account and binds validation errors.
 * Each selected account hides the password and reloads that account's passphrase, and the update
 * action sends the current account number with the edited passphrase. Errors become general
 * messages, except PropertyValidationException, which is saved to the handler; the handler reports
 * back through showGeneralError.
 */
package passphrase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.interactors.GetSelectedBillingAccountInteractor
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler
import repository.PassphraseData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import interactor.CompletableInteractor
import interactor.ObservableInteractor
import translations.Translations
import translations.TranslationsProvider
import livedata.SingleLiveEvent
import java.net.UnknownHostException

class PassphraseViewModel(
    private val logger: Logger,
    private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
    private val getPassphraseInteractor: ObservableInteractor<String, Passphrase>,
    private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
    private val updatePassphraseInteractor: CompletableInteractor<PassphraseData>,
    private val translationsProvider: TranslationsProvider) : ViewModel() {

    companion object {

    }

    /**
     * Kept apart from disposables so each reload can dispose only the previous passphrase request,
     * which stops an older account's result from overwriting a newer one.
     */
    private var passphraseSubscription: Disposable? = null
    /**
     * Holds the translation, selected-account and update subscriptions; all of them are disposed
     * in onCleared.
     */
    private val disposables = CompositeDisposable()

    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    private val onBillingAccountSelectClickEvent = SingleLiveEvent<Unit>()
    private val clearFocusEvent = SingleLiveEvent<Unit>()
    /**
     * Seeded with an empty PassphraseViewData so that every viewData.value?. write below has an
     * object to change. The code here never replaces this instance; it only reposts it.
     */
    private val viewData: MutableLiveData<PassphraseViewData> =
        MutableLiveData<PassphraseViewData>().apply {
            value = PassphraseViewData()
        }


    /**
     * bindPropertyValidation passes texts to the handler before any translations arrive. This
     * works because onTranslationsLoaded later updates that same Translations object in place.
     */
    init {
        loadTranslations()
        observeSelectedBillingAccount()
        bindPropertyValidation()
    }

    private fun loadPassphrase() {
        logger.debug("PassphraseViewModel","getPassphrase()")

        // loading is set and posted before the request so the view can show progress at once.
        viewData.value?.loading = true
        notifyViewDataObservers()

        // Disposing first means only the latest account's stream can reach onPassphraseLoaded.
        passphraseSubscription?.let { it.dispose() }
        passphraseSubscription = this.getPassphraseInteractor.getStream(viewData.value?.billingAccountNumber ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.onPassphraseLoaded(it) }, { this.onPassphraseLoadError(it) })
    }

    private fun onPassphraseLoaded(passphrase: Passphrase) {
        logger.debug("PassphraseViewModel","getPassphrase(), onNext(), ableToDisplayPassphrase=${passphrase.ableToDisplayPassphrase}")
        viewData.value?.loading = false
        viewData.value?.passphrase = passphrase.passphrase
        viewData.value?.ableToDisplayPassphrase = passphrase.ableToDisplayPassphrase
        // The eye button first appears after a successful load, and it is turned on even when the
        // passphrase cannot be displayed.
        viewData.value?.showPasswordEye = true
        notifyViewDataObservers()
    }

    private fun onPassphraseLoadError(e: Throwable) {
        logger.error("PassphraseViewModel","getPassphrase(), onError(), message=${e.message}", e)
        // For a PropertyValidationException, handleException only saves the error, so no general
        // message appears here; loading is cleared either way.
        handleException(e)
        viewData.value?.loading = false
        notifyViewDataObservers()
    }

    private fun observeSelectedBillingAccount() {
        logger.debug("PassphraseViewModel", "getSelectedBillingAccount()")

        val disposable = getSelectedBillingAccountInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.onSelectedBillingAccountLoaded(it) }, { this.onSelectedBillingAccountError(it) })
        disposables.add(disposable)
    }

    private fun onSelectedBillingAccountLoaded(billingAccount: BillingAccount) {
        logger.debug("PassphraseViewModel","getSelectedBillingAccount(), onNext(), =$billingAccount")
        onBillingAccountSelected(billingAccount)
    }

    private fun onSelectedBillingAccountError(e: Throwable?) {
        logger.error("PassphraseViewModel", "getSelectedBillingAccount(), onError(), error=${e?.message}", e)
        // Reposts the state unchanged, then reports the error, which turns into a general message
        // or a saved validation error.
        notifyViewDataObservers()
        handleException(e)
    }

    private fun loadTranslations() {
        val disposable = this.translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.onTranslationsLoaded(it) }, { this.onTranslationsError(it) })

        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Updates texts in place instead of replacing it, so the reference already given to the
        // validation handler stays current.
        this.viewData.value?.texts?.update(translations)
        this.viewData.value?.generalMessage?.setTranslations(translations)
        notifyViewDataObservers()
    }

    private fun onTranslationsError(e: Throwable?) {
        logger.error("PassphraseViewModel","getTranslations(), onError(), error=${e?.message}", e)
    }

    /**
     * Maps an error to a message key: UnknownHostException gives general_message_internet_lost and
     * anything else gives general_message_action_failed. A PropertyValidationException is saved
     * and the method returns early without showing anything. The key is passed on untranslated.
     */
    private fun handleException(e: Throwable?) {
        logger.error("PassphraseViewModel","handleException() error=${e?.message}", e)

        val textKey = when (e) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(e)
                return
            }

            else -> "general_message_action_failed"
        }

        showGeneralError(textKey)
    }

    private fun bindPropertyValidation() {
        // The handler delivers its messages through showGeneralError, so saved validation errors
        // appear in the same general message as other errors.
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
    }

    private fun notifyViewDataObservers() {
        logger.debug("PassphraseViewModel","notifyLiveDataObservers()")
        // Posts the same instance whose fields were already changed. postValue dispatches later on
        // the main thread, so several posts before dispatch reach observers as one update.
        this.viewData.postValue(viewData.value)
    }

    private fun showSuccessMessage(key: String?) {
        logger.debug("PassphraseViewModel","showSuccessMessage(), key=$key")
        this.viewData.value?.generalMessage?.showSuccess(key ?: "")
        notifyViewDataObservers()
    }

    private fun updatePassphrase() {
        logger.debug("PassphraseViewModel", "updatePassphrase()")

        // Clear-focus fires before the request is built. The request then takes whatever
        // passphrase viewData holds at that moment.
        clearFocusEvent.call()

        this.viewData.value?.loading = true
        notifyViewDataObservers()

        // A missing account number or passphrase is sent as an empty string.
        val disposable = updatePassphraseInteractor.request(
            PassphraseData(
                viewData.value?.billingAccountNumber ?: "",
                viewData.value?.passphrase ?: ""
            ))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.onUpdatePassphraseSuccess() }, { this.onUpdatePassphraseError(it) })

        disposables.add(disposable)
    }

    private fun onUpdatePassphraseSuccess() {
        logger.debug("PassphraseViewModel","updatePassphrase(), onSuccess()")
        // Unlike the raw keys in handleException, this translates the success key first, and a
        // missing translation becomes an empty string.
        val textKey = viewData.value?.texts?.get("passphrase_settings_update_success") ?: ""
        showSuccessMessage(textKey)

        viewData.value?.loading = false
        notifyViewDataObservers()
    }

    private fun onUpdatePassphraseError(e: Throwable?) {
        logger.error("PassphraseViewModel","updatePassphrase(), onError(), error=${e?.message}", e)

        viewData.value?.loading = false
        notifyViewDataObservers()

        // Matches handleException for no-network and validation errors, but the generic case shows
        // the translated update-failed text instead of a raw key.
        when (e) {
            is UnknownHostException -> showGeneralError("general_message_internet_lost")
            is PropertyValidationException -> propertyValidationExceptionHandler.save(e)
            else -> {
                // A null translation is turned into an empty string inside showGeneralError.
                val textKey = viewData.value?.texts?.get("passphrase_settings_update_failed") as String?
                showGeneralError(textKey)
            }
        }
    }

    /**
     * Public because the validation handler calls it through a function reference; a null key
     * becomes an empty string.
     */
    fun showGeneralError(key: String?) {
        logger.debug("PassphraseViewModel","showGeneralError(), key=$key")
        this.viewData.value?.generalMessage?.showError(key ?: "")
        notifyViewDataObservers()
    }

    override fun onCleared() {
        logger.debug("PassphraseViewModel","onCleared()")

        super.onCleared()
        // clear() disposes only what was added to disposables, so passphraseSubscription is
        // disposed separately.
        disposables.clear()
        passphraseSubscription?.dispose()
    }

    fun onBackButtonClicked() {
        logger.debug("PassphraseViewModel", "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onBillingAccountSelectClicked() {
        logger.debug("PassphraseViewModel","onBillingAccountSelectClicked()")
        onBillingAccountSelectClickEvent.call()
    }

    /**
     * Called both from the selected-account stream and directly by the view. The display number is
     * given the same accountNumber, and a null name becomes empty. showPassword is reset so the
     * new account's passphrase starts hidden. The header is posted before loadPassphrase starts
     * the fetch.
     */
    fun onBillingAccountSelected(billingAccount: BillingAccount) {
        logger.debug("PassphraseViewModel","onBillingAccountSelected(), billingAccount=$billingAccount")

        this.viewData.value?.billingAccountNumber = billingAccount.accountNumber
        this.viewData.value?.billingAccountDisplayNumber = billingAccount.accountNumber
        this.viewData.value?.billingAccountName = billingAccount.name ?: ""
        this.viewData.value?.showPassword = false
        notifyViewDataObservers()

        loadPassphrase()
    }

    fun onShowPasswordButtonClicked() {
        logger.debug("PassphraseViewModel","onShowPasswordButtonClicked()")
        // Toggles visibility, treating a missing value as false.
        this.viewData.value?.showPassword = !(this.viewData.value?.showPassword ?: false)
        notifyViewDataObservers()
    }

    /**
     * Returns the mutable LiveData itself, so callers can also set values on it.
     */
    fun getViewData(): MutableLiveData<PassphraseViewData> {
        return this.viewData
    }

    fun getClearFocusEvent(): SingleLiveEvent<Unit> {
        logger.debug("PassphraseViewModel","getClearFocusEvent()")
        return clearFocusEvent
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug("PassphraseViewModel","getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnBillingAccountSelectClickEvent(): SingleLiveEvent<Unit> {
        logger.debug("PassphraseViewModel","getOnBillingAccountSelectClickEvent()")
        return onBillingAccountSelectClickEvent
    }

    fun onUpdatePassphraseClicked() {
        logger.debug("PassphraseViewModel","onUpdatePassphraseClicked()")
        updatePassphrase()
    }
}
