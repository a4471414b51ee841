/*
 * Drives the banklink step of registration verification on top of the bank picker. onLoginClicked
 * asks the init interactor for login data for the picked bank, stores it and opens it in a web
 * view. checkAuthorizationResult watches the web view's URLs and, on the success URL, takes the
 * transaction from the query and runs verifyTransaction, which sends the stored personal code and
 * phone number with that transaction to the verify interactor. The resulting status picks which
 * listener callback moves the flow on. Every Rx subscription is kept in disposables, and errors
 * are mapped to messages by handleException.
 */
package app.personalid

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.config.endpoints.EndpointsProvider
import app.logging.Logger
import parse.errors.BadRequestException
import app.storage.PropertyValidationException
import app.storage.Storage
import banks.Bank
import banklink.BanklinkLoginData
import java.net.UnknownHostException
import interactor.SingleInteractor
import bankselect.BankSelectViewModel
import translations.Translations
import translations.TranslationsProvider
import app.quatalia.BankSet
import app.format.TextFormatter
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import register.verification2.RegisterVerificationFragmentListener

class RegisterVerificationBanklinkViewModel(
    private val logger: Logger,
    private val registerVerificationFragmentListener: RegisterVerificationFragmentListener,
    private val initBanklinkVerificationInteractor: SingleInteractor<Bank, BanklinkLoginData>,
    private val verifyBanklinkInteractor: SingleInteractor<BanklinkVerificationData, PersonalIdStatus>,
    private val propertyValidationExceptionHandler: Storage,
    private val translationsProvider: TranslationsProvider,
    stringFormatUtils: TextFormatter,
    quataLiaProvider: BankSet,
    private val endpointsProvider: EndpointsProvider
) : BankSelectViewModel(
    logger,
    translationsProvider,
    stringFormatUtils,
    quataLiaProvider
) {

    /**
     * Set by onBanklinkLoginSuccess before the web view opens; verifyTransaction later reads its
     * personal code and phone number from here.
     */
    private var banklinkLogin: BanklinkLoginData? = null

    private val viewData: MutableLiveData<BanklinkVerificationViewData> = MutableLiveData()

    init {
        // Must run before subscribeToTranslations and initializeErrorHandling, which read
        // viewData.value and its texts.
        viewData.value = BanklinkVerificationViewData()
        subscribeToTranslations()
        // the banks are picked, then continued: the button shows, enabled once a bank is picked
        registerVerificationFragmentListener.disableContinueButton()
        registerVerificationFragmentListener.showContinueButton()
        registerVerificationFragmentListener.hideLoading()
        titleTranslationKey = "verification_banklink_text"
        initializeErrorHandling()
    }

    private fun subscribeToTranslations() {
        // Translations load on the io scheduler and arrive on the main thread; the subscription is
        // tracked so onCleared can dispose it.
        val disposable = translationsProvider.translations
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { translations -> onTranslationsLoaded(translations) },
                { e -> onTranslationsError(e) }
            )

        disposables.add(disposable)
    }

    private fun notifyObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Re-posts the same object so observers are told about an in-place change; postValue lets
        // this run from any thread.
        viewData.postValue(viewData.value)
    }

    private fun getBanklinkVerificationData(transaction: String): BanklinkVerificationData {
        logger.debug(TAG, "getBanklinkVerificationData()")
        // Falls back to empty strings when no login data has been stored yet.
        val personalId = banklinkLogin?.personalCode ?: ""
        val personalIdSecondary = banklinkLogin?.phoneNumber ?: ""

        return BanklinkVerificationData(personalId, personalIdSecondary, transaction)
    }

    private fun getTransaction(url: String): String {
        logger.debug(TAG, "getTransaction(), url=$url")
        // A URL whose query contains transaction=abc yields abc; without that parameter the result
        // is an empty string.
        val queryParameter = Uri.parse(url).getQueryParameter("transaction")
        return queryParameter ?: ""
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Calls update on the existing Translations object instead of replacing it, so it stays
        // the same instance that initializeErrorHandling passed to bindListener.
        viewData.value?.texts?.update(translations)
        notifyObservers()
    }

    private fun onTranslationsError(e: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${e?.message}", e)
    }

    private fun handleException(e: Throwable?) {
        logger.error(TAG, "handleException() error=${e?.message}", e)
        // UnknownHostException is treated as lost internet. PropertyValidationException is handed
        // to the storage instead of being shown. Any unmatched type, including null, gets the
        // generic action-failed key.
        when (e) {
            is UnknownHostException -> registerVerificationFragmentListener.showGeneralError("general_message_internet_lost")
            is BadRequestException -> registerVerificationFragmentListener.showGeneralError("verification_banklink_failed")
            is PropertyValidationException -> propertyValidationExceptionHandler.save(e)
            else -> registerVerificationFragmentListener.showGeneralError("general_message_action_failed")
        }
    }

    private fun initializeErrorHandling() {
        propertyValidationExceptionHandler.bindListener(viewData.value?.texts)
        // Any key the storage emits is shown as a general error through the listener.
        propertyValidationExceptionHandler.subscribe { key -> registerVerificationFragmentListener.showGeneralError(key) }
    }

    private fun onBanklinkLoginSuccess(it: BanklinkLoginData) {
        logger.debug(TAG, "onLoginClicked(), onNext(), url=$it")
        banklinkLogin = it
        registerVerificationFragmentListener.hideLoading()
        registerVerificationFragmentListener.openWebView(it)
    }

    private fun onBanklinkLoginError(e: Throwable) {
        logger.error(TAG, "onLoginClicked(), onError(), message=${e.message}", e)
        registerVerificationFragmentListener.hideLoading()
        handleException(e)
    }

    private fun onVerificationResult(it: PersonalIdStatus) {
        logger.debug(TAG, "onVerificationSuccess(), banklinkVerificationResult=$it")
        // With VerifyBanklinkInteractor, PERSONAL_ID_NOT_FOUND skips the login, so the flow only
        // marks the verification type as done. Any other status counts as full success, including
        // PERSONAL_ID_FOUND after the login and user fetch.
        if (it == PersonalIdStatus.PERSONAL_ID_NOT_FOUND) {
            registerVerificationFragmentListener.onVerificationTypeVerified()
        } else {
            registerVerificationFragmentListener.onVerificationSuccessful()
        }
    }

    private fun onVerifySuccess(it: PersonalIdStatus) {
        logger.debug(TAG, "onSuccess(), banklinkVerificationResult=$it")
        onVerificationResult(it)
    }

    private fun onVerificationError(e: Throwable?) {
        logger.error(TAG, "onError(), error=${e?.message}", e)
        registerVerificationFragmentListener.hideLoading()
        handleException(e)
    }

    override fun onBankSelectionChanged() {
        logger.debug(TAG, "onBankSelected()")
        super.onBankSelectionChanged()
        // Continue stays disabled from init until the first bank selection change; the parent's
        // handling runs first.
        registerVerificationFragmentListener.enableContinueButton()
    }

    fun checkAuthorizationResult(url: String) {
        logger.debug(TAG, "checkIfBanklinkAuthorizationSuccessful(), url=$url")
        // Matches by substring. The success URL is checked first, so a URL containing both is
        // treated as success, and URLs matching neither are ignored.
        when {
            url.contains(endpointsProvider.successUrl) -> {
                registerVerificationFragmentListener.closeWebView()
                val transaction = getTransaction(url)
                verifyTransaction(transaction)
            }
            url.contains(endpointsProvider.failureUrl) -> {
                registerVerificationFragmentListener.closeWebView()
                registerVerificationFragmentListener.showGeneralError("verification_banklink_failed")
            }
        }
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // Disposes pending translation, login and verification subscriptions before the parent
        // clears.
        disposables.clear()
        super.onCleared()
    }

    fun onLoginClicked() {
        logger.debug(TAG, "onLoginClicked()")
        registerVerificationFragmentListener.showLoading()
        // With no bank picked this passes Bank.NONE, which InitBanklinkInteractor rejects by
        // throwing from getSingle, before the error callback below is subscribed.
        val selectedBank = bankSelectViewLiveData.value?.selectedBank ?: Bank.NONE
        val disposable = initBanklinkVerificationInteractor.getSingle(selectedBank)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onBanklinkLoginSuccess(it) },
                { onBanklinkLoginError(it) }
            )

        disposables.add(disposable)
    }

    fun verifyTransaction(transaction: String) {
        logger.debug(TAG, "verify(), transaction=$transaction")
        registerVerificationFragmentListener.showLoading()
        // Builds the request from the stored login data at call time; the result reaches
        // onVerifySuccess or onVerificationError on the main thread.
        val disposable = verifyBanklinkInteractor.getSingle(getBanklinkVerificationData(transaction))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onVerifySuccess(it) },
                { onVerificationError(it) }
            )

        disposables.add(disposable)
    }

    companion object {
        private const val TAG = "RegisterVerificationBanklinkViewModel"
    }
}
