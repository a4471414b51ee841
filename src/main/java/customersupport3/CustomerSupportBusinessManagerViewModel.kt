/*
 * Drives the business manager support screen. On creation it publishes an empty
 * CustomerSupportBusinessManagerViewData, shows loading and subscribes to translations, user
 * language and the selected billing account. Each billing account emission stores the account's
 * number and name, then starts a manager lookup for that number. The lookup result fills name,
 * phone, email, image and the generic flag, and ends loading. Every update mutates the single view
 * data object in place and then re-posts it through notifyLiveDataObservers. Back, email and call
 * clicks are forwarded as one-shot events, and email and call also send analytics. Rx
 * subscriptions go into disposables, which onCleared clears.
 */
package customersupport3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.AnalyticsEventHandler
import app.analytics.CallButtonBusinessEvent
import app.analytics.CallButtonBusinessEvent.CallType.BUSINESS_MANAGER_CALL
import app.analytics.MessageBusinessEvent
import app.analytics.MessageBusinessEvent.MessageType.BUSINESS_MANAGER_MESSAGE
import livedata.SingleLiveEvent
import app.factories.GetUserLanguageInteractor
import app.format.TextFormatter
import app.interactors.GetSelectedBillingAccountInteractor
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler
import translations.TranslationsProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.UnknownHostException

class CustomerSupportBusinessManagerViewModel(
        private val logger: Logger,
        private val analyticsEventHandler: AnalyticsEventHandler,
        private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
        private val getUserLanguageInteractor: GetUserLanguageInteractor,
        private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
        private val stringFormatUtils: TextFormatter,
        private val getCustomerSupportBusinessManagerInteractor: GetCustomerSupportBusinessManagerInteractor,
        private val translationsProvider: TranslationsProvider
) : ViewModel() {

        /**
         * Holds the stream subscriptions so that onCleared can dispose them together, including
         * the manager lookup, which is swapped for each billing account.
         */
        private val disposables = io.reactivex.disposables.CompositeDisposable()

        /**
         * The manager lookup currently held in disposables, kept so that the next billing account
         * can remove it before subscribing again.
         */
        private var businessManagerDisposable: io.reactivex.disposables.Disposable? = null

        /**
         * One-shot event fired by onBackButtonClicked; the view reads it through
         * getOnBackButtonClickEvent.
         */
        private val onBackButtonClickEvent = SingleLiveEvent<Unit>()

        /**
         * Returns the same event instance every time; the also block only logs the access.
         */
        fun getOnBackButtonClickEvent() = onBackButtonClickEvent.also {
                logger.debug("CustomerSupportBusinessManagerViewModel", "getOnBackButtonClickEvent()")
        }

        fun onBackButtonClicked() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "onBackButtonClicked()")
                onBackButtonClickEvent.call()
        }

        private val onCustomerSupportBusinessManagerEmailClickEvent = SingleLiveEvent<Unit>()

        fun getOnCustomerSupportBusinessManagerEmailClickEvent() = onCustomerSupportBusinessManagerEmailClickEvent.also {
                logger.debug("CustomerSupportBusinessManagerViewModel", "getOnCustomerSupportBusinessManagerEmailClickEvent()")
        }

        /**
         * Fires the email event for the view first, then records a BUSINESS_MANAGER_MESSAGE
         * analytics event.
         */
        fun onCustomerSupportBusinessManagerEmailClicked() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "onCustomerSupportBusinessManagerEmailClicked()")
                onCustomerSupportBusinessManagerEmailClickEvent.call()
                sendMessageAnalytics()
        }

        private val onCustomerSupportBusinessManagerCallClickEvent = SingleLiveEvent<Unit>()

        fun getOnCustomerSupportBusinessManagerCallClickEvent() = onCustomerSupportBusinessManagerCallClickEvent.also {
                logger.debug("CustomerSupportBusinessManagerViewModel", "getOnCustomerSupportBusinessManagerCallClickEvent()")
        }

        /**
         * Fires the call event first, then records a BUSINESS_MANAGER_CALL analytics event.
         */
        fun onCustomerSupportBusinessManagerCallClicked() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "onCustomerSupportBusinessManagerCallClicked()")
                onCustomerSupportBusinessManagerCallClickEvent.call()
                sendCallAnalytics()
        }

        private fun sendCallAnalytics() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "sendCallAnalytics()")
                val businessEvent = CallButtonBusinessEvent(BUSINESS_MANAGER_CALL)

                analyticsEventHandler.handleEvent(businessEvent)
        }

        private fun sendMessageAnalytics() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "sendMessageAnalytics()")
                val businessEvent = MessageBusinessEvent(BUSINESS_MANAGER_MESSAGE)

                analyticsEventHandler.handleEvent(businessEvent)
        }

        /**
         * The single view state object: init creates it, later code only mutates it in place and
         * re-posts it, and it is never replaced.
         */
        private val viewLiveData = MutableLiveData<CustomerSupportBusinessManagerViewData>()

        fun getCustomerSupportBusinessManagerViewLiveData() = viewLiveData.also {
                logger.debug("CustomerSupportBusinessManagerViewModel", "getCustomerSupportBusinessManagerViewLiveData()")
        }

        init {
                // This must come first, because every later update goes through
                // viewLiveData.value?.apply, which would silently do nothing while the value is
                // null.
                viewLiveData.value = CustomerSupportBusinessManagerViewData()

                // Loading stays true until a manager result arrives, or until a billing account
                // error or manager error calls hideLoading.
                showLoading()
                getTranslations()
                getUserLanguage()
                // The manager lookup is not started here directly; each billing account emission
                // from this subscription starts it.
                getSelectedBillingAccount()
                // Routes property validation messages from the handler to showGeneralError.
                bindGeneralErrorHandler()
        }

        /**
         * Subscribes to the manager for the billing account number that getSelectedBillingAccount
         * has just stored; it is only called from there, after the number is set.
         */
        private fun getCustomerSupportBusinessManager() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "getCustomerSupportBusinessManager()")
                // CompositeDisposable.remove also disposes, so a lookup for a previous billing
                // account is cancelled and cannot overwrite the new account's data.
                businessManagerDisposable?.let(disposables::remove)
                // The !! can fail only if the view data is null, which init rules out.
                val disposable = getCustomerSupportBusinessManagerInteractor
                        .getStream(viewLiveData.value?.billingAccountNumber!!)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { customerSupportBusinessManager ->
                                        logger.debug(
                                                "CustomerSupportBusinessManagerViewModel",
                                                "getCustomerSupportBusinessManager(), " +
                                                        "onNext(), " +
                                                        "CustomerSupportBusinessManager=$customerSupportBusinessManager"
                                        )
                                        viewLiveData.value?.apply {
                                                // A generic manager gets an empty name; otherwise
                                                // first and last name are joined with a space, so X
                                                // and Y give "X Y".
                                                name =
                                                        if (customerSupportBusinessManager.isGeneric) {
                                                                ""
                                                        } else {
                                                                "${customerSupportBusinessManager.firstName} ${customerSupportBusinessManager.lastName}"
                                                        }
                                                // A null phone number is passed to the formatter as
                                                // an empty string rather than skipped.
                                                phoneNumber =
                                                        stringFormatUtils.formatPhoneNumber(customerSupportBusinessManager.phoneNumber ?: "")
                                                email = customerSupportBusinessManager.email ?: ""
                                                imageUrl = customerSupportBusinessManager.imageUrl ?: ""
                                                isGeneric = customerSupportBusinessManager.isGeneric
                                                // Loading is cleared inline, so the single notify
                                                // below publishes both the data and the flag.
                                                loading = false
                                        }
                                        notifyLiveDataObservers()
                                },
                                { error ->
                                        logger.error(
                                                "CustomerSupportBusinessManagerViewModel",
                                                "getCustomerSupportBusinessManager(), onError(), error=${error?.message}",
                                                error
                                        )
                                        // On failure the earlier manager fields stay as they were;
                                        // only loading ends before the error is mapped to a
                                        // message.
                                        hideLoading()
                                        handleException(error)
                                },
                                {
                                        // Completion only logs; the fields set in onNext stay.
                                        logger.debug(
                                                "CustomerSupportBusinessManagerViewModel",
                                                "getCustomerSupportBusinessManager(), onSuccess()"
                                        )
                                }
                        )

                disposable?.apply(disposables::add)
                // Remembered so that the next billing account emission can cancel this lookup.
                businessManagerDisposable = disposable
        }

        /**
         * Each emitted account restarts the manager lookup, so switching accounts reloads the
         * manager data.
         */
        private fun getSelectedBillingAccount() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "getSelectedBillingAccount()")
                val disposable = getSelectedBillingAccountInteractor
                        .getStream()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { billingAccount ->
                                        logger.debug(
                                                "CustomerSupportBusinessManagerViewModel",
                                                "getSelectedBillingAccount(), onNext(), " +
                                                        "billingAccount=$billingAccount"
                                        )
                                        // Loading turns on again for every account emission,
                                        // because a new manager lookup follows.
                                        showLoading()
                                        viewLiveData.value?.apply {
                                                billingAccountNumber = billingAccount.accountNumber
                                                // A null account name is stored as an empty string.
                                                billingAccountName = billingAccount.name ?: ""
                                        }
                                        notifyLiveDataObservers()
                                        // Called after the number is stored, because the lookup
                                        // reads it back from the view data.
                                        getCustomerSupportBusinessManager()
                                },
                                { error ->
                                        logger.error(
                                                "CustomerSupportBusinessManagerViewModel",
                                                "getSelectedBillingAccount(), onError(), error=${error?.message}",
                                                error
                                        )
                                        // Billing account errors only end loading; unlike manager
                                        // errors, they show no general message.
                                        hideLoading()
                                },
                                {
                                        logger.debug(
                                                "CustomerSupportBusinessManagerViewModel",
                                                "getSelectedBillingAccount(), onSuccess()"
                                        )
                                }
                        )

                disposables.add(disposable)
        }

        /**
         * On error only a debug line is logged, and texts keep their default Translations.
         */
        private fun getTranslations() {
                val disposable = translationsProvider
                        .getTranslations()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { translations ->
                                        viewLiveData.value?.texts?.apply {
                                                // texts is a val, so translations are merged into
                                                // the same instance that bindGeneralErrorHandler
                                                // passed to the exception handler.
                                                update(translations)
                                        }
                                        viewLiveData.value?.generalMessage?.apply {
                                                setTranslations(translations)
                                        }
                                        notifyLiveDataObservers()
                                },
                                {
                                        logger.debug("CustomerSupportBusinessManagerViewModel", "getTranslations(), onError()")
                                }
                        )

                disposables.add(disposable)
        }

        /**
         * Copies each emitted language into the view data; errors are only logged, and the
         * language stays at NONE unless an earlier emission set it.
         */
        private fun getUserLanguage() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "getUserLanguage()")
                val disposable = getUserLanguageInteractor.getStream()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { userLanguage ->
                                        logger.debug(
                                                "CustomerSupportBusinessManagerViewModel",
                                                "getUserLanguage(), onNext(), userLanguage=$userLanguage"
                                        )
                                        viewLiveData.value?.apply {
                                                this.userLanguage = userLanguage
                                        }
                                        notifyLiveDataObservers()
                                },
                                {
                                        logger.debug("CustomerSupportBusinessManagerViewModel", "getUserLanguage(), onError()")
                                }
                        )

                disposables.add(disposable)
        }

        /**
         * Sets the flag and re-posts right away, so the view sees the change even when no data
         * follows.
         */
        private fun showLoading() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "showLoading()")
                viewLiveData.value?.apply {
                        loading = true
                }
                notifyLiveDataObservers()
        }

        private fun hideLoading() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "hideLoading()")
                viewLiveData.value?.apply {
                        loading = false
                }
                notifyLiveDataObservers()
        }

        /**
         * Maps an error to a general message key. UnknownHostException gives the internet-lost
         * key. A PropertyValidationException is saved to its handler and shows nothing here.
         * Anything else, including null, gives the action-failed key.
         */
        private fun handleException(error: Throwable?) {
                logger.error(
                        "CustomerSupportBusinessManagerViewModel",
                        "handleException() error=${error?.message}",
                        error
                )
                when (error) {
                        is UnknownHostException -> GENERIC_ERROR_KEY_INTERNET_LOST
                        is PropertyValidationException -> {
                                propertyValidationExceptionHandler.save(error)
                                // The early return skips showGeneralError for this error.
                                return
                        }
                        else -> GENERIC_ERROR_KEY_ACTION_FAILED
                }.apply(::showGeneralError)
        }

        /**
         * Public because it also serves as the subscriber of the property validation handler; a
         * null key is shown as an empty string.
         */
        fun showGeneralError(errorKey: String?) {
                logger.debug("CustomerSupportBusinessManagerViewModel", "showGeneralError(), key=$errorKey")
                viewLiveData.value?.apply {
                        generalMessage?.show(errorKey ?: "")
                }
                notifyLiveDataObservers()
        }

        private fun bindGeneralErrorHandler() {
                // The texts passed here is the live Translations instance that getTranslations
                // fills later through update, not a copy.
                propertyValidationExceptionHandler.bindListener(viewLiveData.value?.texts)
                propertyValidationExceptionHandler.subscribe(::showGeneralError)
        }

        private fun notifyLiveDataObservers() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "notifyLiveDataObservers()")
                // Re-posts the same mutated object so that observers run again. LiveData merges
                // several posts made before the main thread runs into one delivery of the latest
                // value.
                viewLiveData.postValue(viewLiveData.value)
        }

        override fun onCleared() {
                logger.debug("CustomerSupportBusinessManagerViewModel", "onCleared()")
                super.onCleared()
                // Clearing disposes every subscription still held, including the current manager
                // lookup.
                disposables.clear()
        }

        companion object {
                /**
                 * Keys that handleException chooses and passes to the general message.
                 */
                private const val GENERIC_ERROR_KEY_INTERNET_LOST = "general_message_internet_lost"
                private const val GENERIC_ERROR_KEY_ACTION_FAILED = "general_message_action_failed"
        }

}
