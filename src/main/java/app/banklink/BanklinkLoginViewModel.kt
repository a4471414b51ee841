/*
 * Runs the bank-link login screen in two steps that share the loginResult field. onLoginClicked
 * fetches login data for the selected bank and stores it. URLs later passed to
 * checkIfLoginSuccessful are matched against the configured success and failure URLs. On a success
 * URL, authenticate merges the stored data with the transaction parameter of that URL into one
 * BanklinkLoginRequest. Errors from both steps go through handleException, which turns each
 * exception type into a screen action. Failures are also reported to analytics.
 */
package app.banklink

import android.net.Uri
import analytics.AnalyticsEventHandler
import app.analytics.BankLinkLoginEvent
import app.authentication.di.BanklinkLoginRequest
import app.quatalia.BankSet
import app.config.endpoints.EndpointsProvider
import app.format.TextFormatter
import app.logging.Logger
import app.login.LoginAnalyticsSender
import app.login.LoginView
import app.storage.PropertyValidationException
import app.storage.Storage
import app.types.Outcome
import bankselect.BankSelectViewModel
import banks.Bank
import banklink.BanklinkLoginData
import interactor.CompletableInteractor
import interactor.SingleInteractor
import translations.TranslationsProvider
import parse.errors.BadRequestException
import parse.errors.SessionExpiredException
import java.net.UnknownHostException

class BanklinkLoginViewModel(private val logger: Logger,
                             private val initBanklinkInteractor: SingleInteractor<Bank, BanklinkLoginData>,
                             private val propertyValidationExceptionHandler: Storage,
                             private val banklinkLoginInteractor: CompletableInteractor<BanklinkLoginRequest>,
                             private val loginAnalyticsSender: LoginAnalyticsSender,
                             private val analyticsEventHandler: AnalyticsEventHandler,
                             private val loginFragmentListener: LoginView,
                             stringFormatUtils: TextFormatter,
                             translationsProvider: TranslationsProvider,
                             quataLiaProvider: BankSet,
                             private val endpointsProvider: EndpointsProvider
) : BankSelectViewModel(logger, translationsProvider, stringFormatUtils, quataLiaProvider) {

    /**
     * Stays null until the init request in onLoginClicked succeeds. If a success URL arrives
     * before that, authenticate sends empty personal code and phone number.
     */
    private var loginResult: BanklinkLoginData? = null

    /**
     * Runs on construction. initErrorHandling binds whatever texts the live data holds at that
     * moment, so this may be null if no bank state is loaded yet.
     */
    init {
        loginFragmentListener.navigateBack()
        loginFragmentListener.showPasswordReset()
        titleTranslationKey = "banklink_login_text"
        initErrorHandling()
    }

    /**
     * Only prefix matches count, and the success prefix is tested first. For example,
     * "<successUrl>?transaction=abc" leads to authenticate("abc"). A URL matching neither prefix
     * does nothing.
     */
    fun checkIfLoginSuccessful(url: String) {
        logger.debug(LOG_TAG, "checkIfLoginSuccessful(), url=$url")

        when {
            url.startsWith(endpointsProvider.getSuccessUrl()) -> {
                loginFragmentListener.requestFocus()
                authenticate(getTransaction(url))
            }

            url.startsWith(endpointsProvider.getFailureUrl()) -> {
                loginFragmentListener.requestFocus()
                loginFragmentListener.clearErrors()
                loginFragmentListener.showGeneralError("banklink_login_failed")
                loginAnalyticsSender.sendFailedAnalytics()
                // The bank-specific analytics event is separate from the generic failed-login
                // analytics sent just above.
                sendBanklinkLoginAnalytics()
            }
        }
    }

    // On user's click on the login button
    fun onLoginClicked() {
        logger.debug(LOG_TAG, "onLoginClicked()")

        loginFragmentListener.showLoading()

        // With no bank state loaded, Bank.NONE is requested instead of failing locally.
        val selectedBank = bankSelectViewLiveData.value?.selectedBank ?: Bank.NONE
        // The request runs on the IO scheduler and its callbacks run on the Android main thread.
        // It is added to disposables so the subscription is kept together with the view model's
        // others.
        this.disposables.add(initBanklinkInteractor
                .getSingle(selectedBank)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            logger.debug(LOG_TAG, "onLoginClicked(), onNext(), url=$result")

                            loginResult = result
                            loginFragmentListener.clearErrors()
                            loginFragmentListener.showLoginError(result)
                        },
                        { error ->
                            logger.error(LOG_TAG, "onLoginClicked(), onError(), message=${error.message}", error)
                            loginFragmentListener.clearErrors()
                            handleException(error)
                        }
                ))
    }

    /**
     * Calls the base behaviour first, then hides the keyboard.
     */
    override fun onBankSelectionChanged() {
        logger.debug(LOG_TAG, "onBankSelected()")
        super.onBankSelectionChanged()
        loginFragmentListener.hideKeyboard()
    }

    private fun authenticate(transaction: String) {
        logger.debug(LOG_TAG, "authenticate(), transaction=$transaction")
        loginFragmentListener.showLoading()
        // Reads the bank selected now, which may differ from the bank used when the login data was
        // fetched.
        val bank = bankSelectViewLiveData.value?.selectedBank ?: Bank.NONE
        // Falls back to empty strings when loginResult is still null.
        val personalCode = loginResult?.personalCode ?: ""
        val phoneNumber = loginResult?.phoneNumber ?: ""

        this.disposables.add(banklinkLoginInteractor.request(BanklinkLoginRequest(bank, personalCode, phoneNumber, transaction))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            logger.debug(LOG_TAG, "authenticate(), onComplete()")
                            // Success only dismisses the dialog; no further state is kept here.
                            loginFragmentListener.dismissDialog()
                        },
                        { error ->
                            logger.error(LOG_TAG, "authenticate(), onError(), message=${error.message}", error)
                            handleException(error)
                        }
                ))
    }

    /**
     * Maps error types to screen actions. An unknown host means no connectivity. A bad request
     * means the bank login failed. An expired session opens the Smart-ID screen. Property
     * validation errors are saved to storage. Any other error, including null, gets the generic
     * action-failed message.
     */
    private fun handleException(error: Throwable?) {
        logger.error(LOG_TAG, "handleException() error=${error?.message}", error)
        when (error) {
            is UnknownHostException -> {
                loginFragmentListener.showGeneralError("general_message_internet_lost")
            }

            is BadRequestException -> {
                loginFragmentListener.showGeneralError("banklink_login_failed")
            }

            is SessionExpiredException -> {
                loginFragmentListener.showSmartIdScreen()
            }

            is PropertyValidationException -> propertyValidationExceptionHandler.save(error)

            else -> {
                loginFragmentListener.showGeneralError("general_message_action_failed")
            }
        }

        // Every case except SessionExpiredException also calls clearErrors after the branch above
        // has run.
        if (error !is SessionExpiredException) {
            loginFragmentListener.clearErrors()
        }
    }

    private fun initErrorHandling() {
        // Must run before any error is saved to storage, so that saved errors reach
        // showGeneralError.
        propertyValidationExceptionHandler.bindListener(bankSelectViewLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe(loginFragmentListener::showGeneralError)
    }

    private fun getTransaction(url: String): String {
        logger.debug(LOG_TAG, "getTransaction(), url=$url")
        return Uri.parse(url).getQueryParameter("transaction") ?: ""
    }

    // LOGIN ANALYTICS
    private fun sendBanklinkLoginAnalytics() {
        logger.debug(LOG_TAG, "sendBanklinkLoginAnalytics()")
        val bankName = getBankNameParameterValue()
        // Always FAILED, because this is called only from the failure-URL branch.
        val outcome = Outcome.FAILED
        // Only four banks map to an analytics name; any other selection, or none, sends no event.
        if (bankName != null) {
            val event = BankLinkLoginEvent(bankName, outcome)
            analyticsEventHandler.handleEvent(event)
        }
    }

    private fun getBankNameParameterValue(): BankLinkLoginEvent.BankName? {
        logger.debug(LOG_TAG, "getBankNameParameterValue()")
        return when (bankSelectViewLiveData.value?.selectedBank) {
            Bank.SWEDBANK -> BankLinkLoginEvent.BankName.SWEDBANK
            Bank.SEB -> BankLinkLoginEvent.BankName.SEB
            Bank.LUMINOR_DNB -> BankLinkLoginEvent.BankName.LUMINOR_DNB
            Bank.CITADELE -> BankLinkLoginEvent.BankName.CITADELE
            else -> null
        }
    }

    companion object {
        private const val LOG_TAG = "BanklinkLoginViewModel"
    }
}
