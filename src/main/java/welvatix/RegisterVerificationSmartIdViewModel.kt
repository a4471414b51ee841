/*
 * Backs the Smart-ID registration verification screen on top of SmartIdViewModel and steers the
 * fragment through RegisterVerificationFragmentListener. Whether the input is valid decides
 * whether the continue button is enabled. A click shows loading, builds InitSmartIdData from the
 * current UI state and the build flavor, and runs InitWelvaTixVerificationInteractor off the main
 * thread. A returned code goes to the listener, while a failure becomes a translation key, or for
 * property validation errors is saved in Storage and disables the button.
 */
package welvatix

import app.di.CountryFlavor
import app.logging.Logger
import app.smartid.SmartIdViewModel
import app.storage.PropertyValidationException
import app.storage.Storage
import app.format.TextFormatter
import app.validation.PhoneNumberValidator
import auth.model.InitSmartIdData
import lt.bite.manobite.BuildConfig
import translations.TranslationsProvider
import register.verification2.RegisterVerificationFragmentListener
import java.net.UnknownHostException
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class RegisterVerificationSmartIdViewModel(
    private val logger: Logger,
    private val propertyValidationExceptionHandler: Storage,
    private val registerVerificationFragmentListener: RegisterVerificationFragmentListener,
    private val initWelvaTixVerificationInteractor: InitWelvaTixVerificationInteractor,
    personalCodeValidator: PhoneNumberValidator,
    translationsProvider: TranslationsProvider,
    stringFormatUtils: TextFormatter
) : SmartIdViewModel(logger, personalCodeValidator, translationsProvider, stringFormatUtils) {

    companion object {
        private const val TAG = "RegisterVerificationSmartIdViewModel"
    }

    /**
     * This is a translation key returned through titleKey, not the displayed text.
     */
    private val title = "smartid_register_verification_title"

    /**
     * The button starts disabled and stays so until a valid personal code enables it.
     */
    init {
        registerVerificationFragmentListener.apply {
            disableContinueButton()
            showContinueButton()
        }
        // Binds the Storage handler to the texts in the UI state as they are at this point; the
        // base class initializer has already run, and a null state binds null.
        initPropertyValidation()
    }

    private fun getWelvaTixVerificationData(): InitSmartIdData {
        logger.info(TAG, "getWelvaTixVerificationData()")
        // The personal code is read when the user clicks, not cached, and a missing UI state gives
        // an empty code instead of failing.
        val personalCode = getUiState().value?.personalCode ?: ""
        // The country comes from the build flavor: a flavor name containing the LV flavor name
        // gives "LV", and any other flavor gives "LT".
        val country = if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) "LV" else "LT"
        return InitSmartIdData(personalCode, country)
    }

    private fun initPropertyValidation() {
        propertyValidationExceptionHandler.apply {
            bindListener(getUiState().value?.texts)
            subscribe { key ->
                registerVerificationFragmentListener.showGeneralError(key)
            }
        }
    }

    private fun onContinueSuccess(code: String) {
        logger.info(TAG, "onContinueClicked(), onSuccess(), code=$code")
        registerVerificationFragmentListener.onSmartIdConfirmationSent(code)
    }

    private fun onContinueError(error: Throwable) {
        logger.error(TAG, "onContinueClicked(), onError(), error=${error.message}", error)
        onVerifyFailed(error)
    }

    private fun onVerifyFailed(error: Throwable) {
        logger.info(TAG, "onVerifyFailed(), exception=$error")
        registerVerificationFragmentListener.apply {
            hideLoading()
            // UnknownHostException maps to the internet-lost key and any other error to the
            // generic failure key; a PropertyValidationException is saved and disables the button,
            // and its early return skips showGeneralError.
            val key = when (error) {
                is UnknownHostException -> "general_message_internet_lost"
                is PropertyValidationException -> {
                    propertyValidationExceptionHandler.save(error)
                    disableContinueButton()
                    return
                }
                else -> "general_message_action_failed"
            }
            showGeneralError(key)
        }
    }

    override val titleKey: String get() {
        return title
    }

    override fun onInvalidInput() {
        logger.info(TAG, "disableButton()")
        registerVerificationFragmentListener.disableContinueButton()
    }

    /**
     * Only enables the continue button; the verification request itself starts in
     * onContinueClicked.
     */
    override fun onContinue() {
        logger.info(TAG, "enableButton()")
        registerVerificationFragmentListener.enableContinueButton()
    }

    fun onContinueClicked() {
        logger.info(TAG, "onContinueClicked()")
        registerVerificationFragmentListener.showLoading()
        // Runs on the IO scheduler and delivers on the main thread, and the disposable is held in
        // the inherited compositeDisposable; loading is hidden only on the error path, while
        // success hands the code to onSmartIdConfirmationSent.
        val disposable = initWelvaTixVerificationInteractor.getSingle(
            getWelvaTixVerificationData()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { code -> onContinueSuccess(code) },
                { error -> onContinueError(error) }
            )
        compositeDisposable.add(disposable)
    }
}
