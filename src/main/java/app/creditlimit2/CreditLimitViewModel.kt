/*
 * Drives the credit limit screen by keeping one mutable CreditLimitViewData inside viewState and
 * changing its fields in place. Construction loads saved settings and translations and registers a
 * validation-error listener. The settings result decides whether the credit limit is fetched or
 * the legal info is shown instead. User actions write settings back through the save interactor.
 * Each Rx subscription runs on the io scheduler, delivers on the main thread and is kept in
 * disposables until onCleared, and the error branches of the load and save calls go to
 * handleException, which turns them into error keys for the dashboard.
 */
package app.creditlimit2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.creditlimit.GetCreditLimitSettingsInteractor
import app.creditlimit3.CreditLimitEntity
import app.format.TextFormatter
import app.logging.Logger
import app.storage.Storage
import translations.TranslationsProvider
import credit.limit.CreditLimit
import credit.limit.CreditLimitViewData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date
import parse.errors.CreditLimitRejectedException

class CreditLimitViewModel(
    private val logger: Logger,
    private val stringFormatUtils: TextFormatter,
    private val translationsProvider: TranslationsProvider,
    private val getCreditLimitInteractor: GetCreditLimitInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val getCreditLimitSettingsEntityInteractor: GetCreditLimitSettingsInteractor,
    private val saveCreditLimitSettingsEntityInteractor: SaveCreditLimitSettingsInteractor,
    private val dashboardFragmentListener: app.dashboard.providers.DashboardNavigation,
    private val deepLinkHandler: app.deeplink.DeepLinkHandler
) : ViewModel() {

    /**
     * Holds the Rx subscriptions made by the load and save methods so onCleared can dispose them
     * together.
     */
    private val disposables = CompositeDisposable()
    /**
     * skipUntil from the last loaded settings, kept so that switching auto update saves it back
     * unchanged; stays 0 until the settings stream emits.
     */
    private var settingsTimestamp = 0L
    val viewState = MutableLiveData<CreditLimitViewData>()

    init {
        // Must come first: every handler changes viewState.value through safe calls, so with a
        // null value their updates would be skipped silently.
        viewState.value = CreditLimitViewData()
        loadCreditLimitSettings()
        loadTranslations()
        setupPropertyValidation()
    }

    private fun notifyObservers() {
        logger.debug(CREDIT_LIMIT, "notifyLiveDataObservers()")
        // Re-posts the same mutated object; because fields change in place, this re-post is how
        // observers learn of a change.
        viewState.postValue(viewState.value)
    }

    private fun loadCreditLimit() {
        // loading goes back to false in onCreditLimitReceived on success or in the error branch
        // below.
        viewState.value?.loading = true
        notifyObservers()
        logger.debug(CREDIT_LIMIT, "getCreditLimit()")
        val disposable = getCreditLimitInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { creditLimitEntity ->
                    logger.debug(CREDIT_LIMIT, "getCreditLimit(), onNext(), CreditLimitEntity=$creditLimitEntity")
                    onCreditLimitReceived(creditLimitEntity)
                    notifyObservers()
                },
                { throwable ->
                    logger.error(CREDIT_LIMIT, "getCreditLimit(), onError(), message=${throwable.message}", throwable)
                    viewState.value?.loading = false
                    notifyObservers()
                    handleException(throwable)
                }
            )
        disposables.add(disposable)
    }

    private fun loadCreditLimitSettings() {
        logger.debug(CREDIT_LIMIT, "getCreditLimitSettings()")
        val disposable = getCreditLimitSettingsEntityInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { settings ->
                    logger.debug(CREDIT_LIMIT, "getCreditLimitSettings(), onNext(), CreditLimitSettings=$settings")
                    viewState.value?.autoUpdate = settings.autoUpdate
                    settingsTimestamp = settings.skipUntil
                    // Only a settings value with isSkipping set starts a credit limit request;
                    // otherwise the legal info is shown and the amounts stay unloaded.
                    if (settings.isSkipping) {
                        loadCreditLimit()
                    } else {
                        viewState.value?.showLegalInfo = true
                    }
                    notifyObservers()
                },
                { throwable ->
                    logger.error(CREDIT_LIMIT, "getCreditLimitSettings(), onError(), message=${throwable.message}", throwable)
                    handleException(throwable)
                }
            )
        disposables.add(disposable)
    }

    private fun saveCreditLimitSettings(autoUpdate: Boolean, skipUntil: Long) {
        logger.debug(CREDIT_LIMIT, "saveCreditLimitSettings()")
        // skipUntil is passed through as given; callers supply either the stored settingsTimestamp
        // or the next midnight from computeSkipUntil.
        val disposable = saveCreditLimitSettingsEntityInteractor.request(
            CreditLimitEntity(autoUpdate = autoUpdate, skipUntil = skipUntil)
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(CREDIT_LIMIT, "saveCreditLimitSettings(), onComplete()")
                },
                { throwable ->
                    logger.error(CREDIT_LIMIT, "saveCreditLimitSettings(), onError(), message=${throwable.message}", throwable)
                    handleException(throwable)
                }
            )
        disposables.add(disposable)
    }

    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { translations ->
                    viewState.value?.texts?.update(translations)
                    // The translations were merged into the existing texts object above, so this
                    // re-post is what makes them visible.
                    notifyObservers()
                },
                { throwable ->
                    logger.error(CREDIT_LIMIT, "getTranslations(), onError(), error=${throwable?.message}", throwable)
                    handleException(throwable)
                }
            )
        disposables.add(disposable)
    }

    private fun handleException(throwable: Throwable?) {
        logger.error(CREDIT_LIMIT, "handleException(), throwable=$throwable")
        throwable?.printStackTrace()
        // Maps the exception type to a translation key; any other error, including a null
        // throwable, falls to general_message_action_failed.
        val error = when (throwable) {
            is CreditLimitRejectedException -> "credit_limit_check_rejected"
            is UnknownHostException -> "general_message_internet_lost"
            is app.storage.PropertyValidationException -> {
                // Validation errors are handed to the storage and the method returns without
                // showing anything; a key can come back through the listener registered in
                // setupPropertyValidation.
                propertyValidationExceptionHandler.save(throwable)
                return
            }
            else -> "general_message_action_failed"
        }
        showGeneralError(error)
    }

    private fun setupPropertyValidation() {
        // Binds the texts of the initial view data, so init has to set viewState before calling
        // this.
        propertyValidationExceptionHandler.bindListener(viewState.value?.texts)
        propertyValidationExceptionHandler.subscribe { key -> showGeneralError(key) }
    }

    fun showGeneralError(key: String?) {
        logger.debug(CREDIT_LIMIT, "showGeneralError(), key=$key")
        // A null key is sent as an empty string.
        dashboardFragmentListener.showError(key ?: "")
        notifyObservers()
    }

    private fun computeSkipUntil(): Long {
        logger.debug(CREDIT_LIMIT, "getSkipUntil()")
        // Midnight at the start of the next day
        val calendar = Calendar.getInstance()
        // Example: at 15:30 on some day this moves to the next day, and the fields set below give
        // 00:00:00.000 of that next day in the default time zone.
        calendar.add(Calendar.DATE, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val tomorrowMidnight = calendar.timeInMillis
        val diff = tomorrowMidnight - System.currentTimeMillis()
        // Adding diff back to the current time gives tomorrowMidnight again, off only by the
        // milliseconds between the two currentTimeMillis calls.
        return System.currentTimeMillis() + diff
    }

    fun onAutoUpdateSwitched(isAutoUpdate: Boolean) {
        logger.debug(CREDIT_LIMIT, "onAutoUpdateSwitched(), checked=$isAutoUpdate")
        val currentAutoUpdate = viewState.value?.autoUpdate
        // Saves only on a real change or when no view data exists, so repeated switch events with
        // the same state write nothing.
        if (currentAutoUpdate == null || currentAutoUpdate != isAutoUpdate) {
            // Keeps the stored skipUntil unchanged; before settings have loaded this is 0.
            saveCreditLimitSettings(isAutoUpdate, settingsTimestamp)
            viewState.value?.autoUpdate = isAutoUpdate
            notifyObservers()
        }
    }

    fun onTermsToggled(isChecked: Boolean) {
        logger.debug(CREDIT_LIMIT, "onTermsToggled(), checked=$isChecked")
        viewState.value?.isTermsAgreed = isChecked
        notifyObservers()
    }

    fun onShowCreditLimitClicked() {
        logger.debug(CREDIT_LIMIT, "onShowCreditLimitClicked()")
        val autoUpdate = viewState.value?.autoUpdate ?: false
        // Stores a skipUntil of the next local midnight; this method loads no credit limit itself,
        // which happens only in the settings subscriber when an emitted value has isSkipping set.
        saveCreditLimitSettings(autoUpdate, computeSkipUntil())
    }

    private fun onCreditLimitReceived(creditLimitEntity: CreditLimit) {
        logger.debug(CREDIT_LIMIT, "onCreditLimitReceived(), creditLimit=$creditLimitEntity")
        viewState.value?.apply {
            loading = false
            showLegalInfo = false
            // Float.toInt truncates toward zero, so an unpaid amount of 12.7 gives 12, while
            // leasingAmountUsed keeps the value unrounded.
            amountUsed = creditLimitEntity.unpaidAmount.toFloat().toInt()
            leasingAmountLeft = stringFormatUtils.formatAmount(creditLimitEntity.availableAmount, true)
            leasingAmountLimit = creditLimitEntity.maxAmount
            leasingAmountUsed = creditLimitEntity.unpaidAmount
            date = stringFormatUtils.formatMonthYearNow()
            // Both dates come from the current time when the entity arrives, not from the entity.
            shortFormattedDate = stringFormatUtils.formatDate(Date())
            rentAmountLeft = stringFormatUtils.formatAmount(creditLimitEntity.rentAvailableAmount, true)
            rentAmountLimit = creditLimitEntity.rentMaxAmount
            rentState = creditLimitEntity.rentState
            leasingstate = creditLimitEntity.leasingState
        }
    }

    override fun onCleared() {
        logger.debug(CREDIT_LIMIT, "onCleared()")
        super.onCleared()
        // clear disposes every held subscription but leaves the container usable.
        disposables.clear()
    }

    fun onPayInvoiceClicked() {
        logger.debug(CREDIT_LIMIT, "onPayInvoiceClicked()")
        // Only records the invoices tab as a pending deep link; nothing in this method navigates.
        deepLinkHandler.setPendingDeepLinkFromScreen(app.deeplink.DeepLinkTarget.INVOICES_TAB)
    }

    companion object {
        private const val CREDIT_LIMIT = "VelbeNexPaymentLimitViewModel"
    }
}
