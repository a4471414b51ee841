/*
 * Drives the dashboard screen: one mutable DashboardViewData in dashboardLiveData is changed in
 * place by the result handlers of many RxJava streams, then re-posted through publishState so
 * observers redraw. Streams subscribe on the io scheduler and are handled on the main thread.
 * Screen-wide streams go into disposables, while the number, billing account, tabs and balance
 * loads go into dataDisposables, which getInitialData clears and resubscribes. One-off UI actions
 * leave through SingleLiveEvent fields, and load errors funnel into handleException, which picks a
 * message key or stores a PropertyValidationException.
 */
package app.dashboard.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import app.interactors.GetSelectedBillingAccountInteractor
import app.deeplink.DeepLinkHandler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.brirara.inject.Features
import app.brirara.inject.GetFeatureInteractor
import app.format.TextFormatter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import app.dashboard.inject.LastUpdateInteractor
import livedata.SingleLiveEvent
import app.logging.Logger
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.MsisdnType
import msisdn.GetSelectedMsisdnOptionInteractor
import app.di.session.GetPeldeRioInteractor
import app.di.session.GetPeldeRioParams
import app.di.session.PeldeRioViewData
import app.di.providers.ListenerRegistry
import app.notices.GetUnreadNoticesCountInteractor
import option.Option
import app.storage.PropertyValidationException
import app.storage.Storage
import app.notifications.injection.PushNotificationPermissionRequiredInteractor
import app.repository.factory.GetShouldReviewPromptedInteractor
import app.repository.factory.SetReviewPromptedInteractor
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.Timed
import dashboard.DashboardTab
import dashboard.DashboardTab.TabType
import dashboard.GetTabsInteractor
import dashboard.DashboardViewData
import translations.Translations
import translations.TranslationsProvider
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * Also implements DashboardNavigation, whose overrides at the end route its callbacks onto the
 * progress, message and Blancco-flag methods of this class.
 */
class DashboardViewModel constructor(
    private val logger: Logger,
    private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
    private val getSelectedMsisdnOptionInteractor: GetSelectedMsisdnOptionInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val getPaymentStatusInteractor: GetPaymentStatusInteractor,
    private val getTabsInteractor: GetTabsInteractor,
    private val updateUserDataInteractor: UpdateUserDataInteractor,
    private val getShouldReviewBePromptedInteractor: GetShouldReviewPromptedInteractor,
    private val setReviewPromptedInteractor: SetReviewPromptedInteractor,
    private val getPeldeRioInteractor: GetPeldeRioInteractor,
    private val clearCacheInteractor: ClearCacheInteractor,
    private val getUnreadNoticesCountInteractor: GetUnreadNoticesCountInteractor,
    private val getIsPushPermissionRequiredInteractor: PushNotificationPermissionRequiredInteractor,
    private val networkRecoverListener: ListenerRegistry,
    private val getLastUpdateInteractor: LastUpdateInteractor,
    private val getFeatureInteractor: GetFeatureInteractor,
    private val deepLinkHandler: DeepLinkHandler,
    private val translationsProvider: TranslationsProvider,
    private val stringFormatUtils: TextFormatter
) : ViewModel(), DashboardNavigation {

    /**
     * Computed once in init from the deep link handler and never recomputed; while true it stops
     * openNoticesIfNeeded from switching to the notices tab.
     */
    private var pendingDeepLink = false
    /**
     * Kept apart from both composites so startLastUpdateTimer can dispose only the previous timer
     * before starting a new one; onCleared disposes it separately.
     */
    private var lastUpdateTimerDisposable: Disposable? = null
    /**
     * Set from outside through setPaymentPending and consumed once by checkIfPaymentCompleted when
     * a balance with a real account type arrives.
     */
    private var paymentPending = false

    /**
     * When true, the next getInitialData call is skipped and the flag is reset, so exactly one
     * reload is swallowed per onBlanccoTestsStarted call.
     */
    private var blanccoTestsStarted = false

    /**
     * Holds a single state object that every handler mutates in place; handlers reach it with ?.
     * so they do nothing if the value is ever null.
     */
    val dashboardLiveData = MutableLiveData<DashboardViewData>()

    private val onSettingsClick = SingleLiveEvent<Unit>()
    private val onPayClick = SingleLiveEvent<Unit>()
    private val onCustomerSupportClick = SingleLiveEvent<Unit>()
    private val onSelectBillingAccountClick = SingleLiveEvent<Unit>()
    private val onSelectMsisdnClick = SingleLiveEvent<Unit>()
    private val onTabSelected = SingleLiveEvent<Unit>()
    private val onTabsUpdated = SingleLiveEvent<Unit>()
    private val onTabNoAccess = SingleLiveEvent<Unit>()
    private val onReviewPrompt = SingleLiveEvent<Unit>()
    private val onDisabledTabSelect = SingleLiveEvent<String>()
    /**
     * Starts as false so observers see a value before the permission stream first emits.
     */
    private val pushPermissionRequired = MutableLiveData(false)

    /**
     * Holds subscriptions that live for the whole ViewModel and are released only in onCleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the reloadable data subscriptions; clear() disposes them but leaves the composite
     * usable, so getInitialData can add fresh ones.
     */
    private val dataDisposables = CompositeDisposable()

    /**
     * The state object must be set first, because every later step and handler writes through
     * dashboardLiveData.value and initPropertyValidationHandler reads its translations. The
     * account, number, tabs and balance data are not loaded here; that waits for getInitialData.
     */
    init {
        dashboardLiveData.setValue(DashboardViewData())
        loadTranslations()
        loadUnreadNoticesCount()
        loadHelpFeatureStatus()
        checkPendingDeepLink()
        initPropertyValidationHandler()
        registerNetworkRecoverListener()
        observePushPermission()
    }

    /**
     * Runs only once per pending payment because the flag is cleared first: shows the
     * pending-payment success message, schedules the delayed review check, then requests the paid
     * amount, which later shows a second success message.
     */
    private fun checkIfPaymentCompleted() {
        logger.debug(TAG, "checkIfPaymentCompleted()")
        if (paymentPending) {
            paymentPending = false
            showGeneralSuccess("payment_pending")
            promptReviewIfNeeded()
            loadPaymentStatus()
        }
    }

    /**
     * The result is posted into pushPermissionRequired; errors are only logged, so the LiveData
     * keeps its last value.
     */
    private fun observePushPermission() {
        val disposable = getIsPushPermissionRequiredInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handlePushPermissionResult(it)
            }, {
                handlePushPermissionError(it)
            })
        disposables.add(disposable)
    }

    /**
     * On network recovery the four data loads are run again through getInitialData, which still
     * honours the Blancco skip flag.
     */
    private fun registerNetworkRecoverListener() {
        networkRecoverListener.register { getInitialData() }
    }

    /**
     * The storage is bound to the translations object from the initial state; translations loaded
     * later are copied into that same object by handleTranslations rather than replacing it.
     * Errors it reports are shown as general error messages.
     */
    private fun initPropertyValidationHandler() {
        propertyValidationExceptionHandler.bindListener(dashboardLiveData.value?.translations)
        propertyValidationExceptionHandler.subscribe { error ->
            showGeneralError(error)
        }
    }

    /**
     * Re-posts the same, already mutated object so observers are notified of in-place changes;
     * postValue may be called from any thread and is delivered on the main thread.
     */
    private fun publishState() {
        dashboardLiveData.postValue(dashboardLiveData.value)
    }

    private fun handlePushPermissionResult(it: Boolean) {
        logger.debug(TAG, "checkPushNotificationPermission(), onSuccess(), value=$it")
        pushPermissionRequired.postValue(it)
    }

    private fun handlePushPermissionError(error: Throwable?) {
        logger.error(TAG, "checkPushNotificationPermission(), onError(), error=${error?.message}", error)
    }

    /**
     * Streams the HELP feature; each emission updates helpEnabled, and errors are only logged,
     * leaving the previous value.
     */
    private fun loadHelpFeatureStatus() {
        logger.debug(TAG, "getHelpFeatureStatus()")
        val disposable = getFeatureInteractor.getStream(Features.Feature.FeatureType.HELP)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleHelpFeatureStatus(it)
            }, {
                handleHelpFeatureError(it)
            })
        disposables.add(disposable)
    }

    private fun handleHelpFeatureStatus(feature: Features.Feature) {
        logger.debug(TAG, "getHelpFeatureStatus(), onNext(), feature=$feature")
        dashboardLiveData.value?.helpEnabled = feature.enabled
        publishState()
    }

    private fun handleHelpFeatureError(error: Throwable?) {
        logger.error(TAG, "getHelpFeatureStatus(), onError(), error=${error?.message}", error)
    }

    /**
     * A non-null pending path item means a deep link is waiting to be handled.
     */
    private fun checkPendingDeepLink() {
        logger.debug(TAG, "getIsPendingDeepLink()")
        pendingDeepLink = deepLinkHandler.getPendingPathItem() != null
    }

    /**
     * Any earlier timer is disposed first so at most one runs. startWith(0L) makes the first tick
     * immediate, then interval ticks each minute; on every tick flatMap asks the interactor for
     * text based on the current timestamp.
     */
    private fun startLastUpdateTimer() {
        logger.debug(TAG, "getLastUpdateTime()")
        lastUpdateTimerDisposable?.dispose()
        lastUpdateTimerDisposable = Observable
            .interval(1, TimeUnit.MINUTES)
            .startWith(0L)
            .timeInterval()
            .flatMap { fetchLastUpdateTime(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleLastUpdateTime(it)
            }, {
                handleLastUpdateError(it)
            })
    }

    /**
     * Loaded once from init; new translations are merged into the existing state objects rather
     * than replacing them, so holders of those references see the update.
     */
    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleTranslations(it)
            }, {
                handleTranslationsError(it)
            })
        disposables.add(disposable)
    }

    private fun handleTranslations(translations: Translations) {
        dashboardLiveData.value?.translations?.update(translations)
        dashboardLiveData.value?.generalMessage?.setTranslations(translations)
        publishState()
    }

    private fun handleTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    /**
     * Only writes the text when a peldeRio object is present; otherwise the value is dropped but
     * the state is still published.
     */
    private fun handleLastUpdateTime(it: String) {
        logger.debug(TAG, "getLastUpdateTime(), onNext() is: $it")
        dashboardLiveData.value?.peldeRio?.apply {
            lastUpdateTimeText = it
        }
        publishState()
    }

    private fun handleLastUpdateError(error: Throwable?) {
        logger.error(TAG, "getLastUpdateTime(), onError(), error=${error?.message}", error)
    }

    /**
     * The timestamp is read at each tick, so a balance reload that replaces peldeRio changes the
     * input of the next tick; without a peldeRio the interactor gets 0L. The Timed tick value
     * itself is not used.
     */
    private fun fetchLastUpdateTime(timedValue: Timed<Long>): ObservableSource<String> {
        val lastUpdateTimeStamp = dashboardLiveData.value?.peldeRio?.lastUpdateTimeStamp ?: 0L
        return getLastUpdateInteractor.getStream(lastUpdateTimeStamp)
    }

    /**
     * Goes into dataDisposables so the next getInitialData drops this subscription before
     * subscribing again.
     */
    private fun loadSelectedMsisdn() {
        logger.debug(TAG, "getSelectedMsisdn()")
        val disposable = getSelectedMsisdnOptionInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleSelectedMsisdn(it)
            }, {
                handleSelectedMsisdnError(it)
            })
        dataDisposables.add(disposable)
    }

    /**
     * The first fold branch gets the present Msisdn and updates the existing selectedMsisdn in
     * place; the second replaces it with an empty SelectedMsisdn. Either way msisdnLoaded becomes
     * true.
     */
    private fun handleSelectedMsisdn(msisdnOption: Option<Msisdn>) {
        logger.debug(TAG, "getSelectedMsisdn(), onNext(), msisdnOption=$msisdnOption")
        msisdnOption.fold({
            dashboardLiveData.value?.selectedMsisdn?.apply {
                // A missing name is stored as an empty string.
                name = it.name ?: ""
                number = it.msisdn
                numberFormatted = stringFormatUtils.formatPhoneNumber(it.msisdn)
                // Inside with, this is the previously stored type and it is still the new Msisdn.
                // The TV tab opens only on a change into TV: for example a previous non-TV type
                // followed by a TV tariff opens it, while TV followed by TV does not. The type is
                // updated after the check so the comparison sees the old value.
                with(msisdnType) {
                    if (this != MsisdnType.TV && it.tariffType == MsisdnType.TV) {
                        openTab(TabType.TAB_TV_SERVICES)
                    }
                    msisdnType = it.tariffType
                }
            }
        }, {
            dashboardLiveData.value?.selectedMsisdn = DashboardViewData.SelectedMsisdn()
        })
        dashboardLiveData.value?.loadingState?.msisdnLoaded = true

        publishState()
    }

    /**
     * A failed stream sets the shared hasError flag, which only getInitialData clears again, then
     * shows a message through handleException.
     */
    private fun handleSelectedMsisdnError(error: Throwable?) {
        logger.error(TAG, "getSelectedMsisdn(), onError(), error=${error?.message}", error)
        dashboardLiveData.value?.loadingState?.hasError = true

        publishState()

        handleException(error)
    }

    /**
     * Copies the account number and type into the existing selectedBillingAccount object and marks
     * that part loaded.
     */
    private fun loadSelectedBillingAccount() {
        logger.debug(TAG, "getSelectedBillingAccount()")
        val disposable = getSelectedBillingAccountInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleSelectedBillingAccount(it)
            }, {
                handleSelectedBillingAccountError(it)
            })
        dataDisposables.add(disposable)
    }

    private fun handleSelectedBillingAccount(billingAccount: BillingAccount) {
        logger.debug(TAG, "getSelectedBillingAccount(), onNext()")
        dashboardLiveData.value?.selectedBillingAccount?.apply {
            number = billingAccount.accountNumber
            accountType = billingAccount.accountType
        }
        dashboardLiveData.value?.loadingState?.billingAccountLoaded = true

        publishState()
    }

    private fun handleSelectedBillingAccountError(error: Throwable?) {
        logger.error(TAG, "getSelectedBillingAccount(), onError(), error=${error?.message}", error)
        dashboardLiveData.value?.loadingState?.hasError = true

        publishState()

        handleException(error)
    }

    private fun loadTabs() {
        val disposable = getTabsInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleTabs(it)
            }, {
                handleTabsError(it)
            })
        dataDisposables.add(disposable)
    }

    /**
     * The tab list is refilled in place rather than replaced, so the state keeps the same list
     * instance.
     */
    private fun handleTabs(tabs: ArrayList<DashboardTab>) {
        logger.debug(TAG, "getTabs(), onNext(), tabs=$tabs")
        dashboardLiveData.value?.apply {
            this.tabs.apply {
                clear()
                addAll(tabs)
            }
            loadingState.tabsLoaded = true
            // Finds the entry for the tab selected before this update; it is null when that tab is
            // no longer in the list or nothing was selected.
            val currentTab = tabs.firstOrNull { it.value == selectedTab }
            // Keep the current tab if it is still available, otherwise fall back to usage summary or the first available tab
            selectedTab = when (true) {
                (currentTab?.isAvailable == true) -> selectedTab
                (tabs.find { it.value == TabType.TAB_USAGE_SUMMARY }?.isAvailable == true) -> TabType.TAB_USAGE_SUMMARY
                else -> tabs.firstOrNull { it.isAvailable }?.value
            }
        }

        // Fired before the state is published, so event observers run before the new tab list
        // reaches the state observers.
        onTabsUpdated.call()

        publishState()
    }

    private fun handleTabsError(error: Throwable?) {
        logger.error(TAG, "getTabs(), onError(), error=${error?.message}", error)
        dashboardLiveData.value?.loadingState?.hasError = true

        publishState()

        handleException(error)
    }

    /**
     * Each count emission may switch to the notices tab through openNoticesIfNeeded before the
     * state is published.
     */
    private fun loadUnreadNoticesCount() {
        logger.debug(TAG, "getUnreadNoticesCount()")
        val disposable = getUnreadNoticesCountInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleUnreadNoticesCount(it)
            }, {
                handleUnreadNoticesError(it)
            })
        disposables.add(disposable)
    }

    private fun handleUnreadNoticesCount(unreadNoticesCount: Int) {
        logger.debug(TAG, "getUnreadNoticesCount(), onNext(), unreadNoticesCount=$unreadNoticesCount")
        dashboardLiveData.value?.unreadNoticesCount = unreadNoticesCount

        openNoticesIfNeeded()

        publishState()
    }

    private fun handleUnreadNoticesError(error: Throwable?) {
        logger.error(TAG, "getUnreadNoticesCount(), onError(), error=${error?.message}", error)
    }

    /**
     * A one-shot request for the paid amount, used only after a pending payment; errors are only
     * logged.
     */
    private fun loadPaymentStatus() {
        logger.debug(TAG, "getPaymentStatus()")
        val disposable = getPaymentStatusInteractor.request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handlePaymentStatus(it)
            }, {
                handlePaymentStatusError(it)
            })
        disposables.add(disposable)
    }

    private fun handlePaymentStatus(paymentAmount: Float) {
        logger.debug(TAG, "getPaymentStatus(), onSuccess()")
        showPaymentSuccessMessage(paymentAmount)
    }

    private fun handlePaymentStatusError(error: Throwable?) {
        logger.error(TAG, "getPaymentStatus(), onError(), error=${error?.message}", error)
    }

    /**
     * Requested with GetPeldeRioParams(true) and kept in dataDisposables like the other reloadable
     * data.
     */
    private fun loadPeldeRio() {
        logger.debug(TAG, "getPeldeRio()")
        val disposable = getPeldeRioInteractor.getStream(GetPeldeRioParams(true))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handlePeldeRio(it)
            }, {
                handlePeldeRioError(it)
            })
        dataDisposables.add(disposable)
    }

    /**
     * Three outcomes: a value whose type is not NONE marks the balance loaded, completes any
     * pending payment and restarts the update timer; a value of type NONE is stored but leaves
     * balanceLoaded false; an empty option stores a default PeldeRioViewData and marks the balance
     * loaded.
     */
    private fun handlePeldeRio(peldeRioViewDataOption: Option<PeldeRioViewData>) {
        logger.debug(TAG, "getPeldeRio(), onNext(), peldeRioViewDataOption=$peldeRioViewDataOption")
        peldeRioViewDataOption.fold({ peldeRioViewData ->
            peldeRioViewData.run {
                dashboardLiveData.value?.peldeRio = this
                val accountBalanceState = dashboardLiveData.value?.loadingState
                if (type != PeldeRioViewData.AccountType.NONE) {
                    accountBalanceState?.balanceLoaded = true
                    checkIfPaymentCompleted()
                    startLastUpdateTimer()
                } else {
                    accountBalanceState?.balanceLoaded = false
                }
            }
        }, {
            dashboardLiveData.value?.peldeRio = PeldeRioViewData()
            dashboardLiveData.value?.loadingState?.balanceLoaded = true
        })
        publishState()
    }

    /**
     * The balance is reset to a default object so the screen does not keep showing the previous
     * account's data after a failure.
     */
    private fun handlePeldeRioError(error: Throwable?) {
        logger.error(TAG, "getPeldeRio(), onError(), error=${error?.message}", error)

        dashboardLiveData.value?.loadingState?.hasError = true
        dashboardLiveData.value?.peldeRio = PeldeRioViewData()

        publishState()

        handleException(error)
    }

    /**
     * The check's result reaches the handler ten seconds later; only a true result fires the
     * review prompt event, and errors are only logged.
     */
    private fun promptReviewIfNeeded() {
        logger.debug(TAG, "promptReviewIfNeeded()")

        val disposable = getShouldReviewBePromptedInteractor.execute()
            .delay(10, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleReviewPromptResult(it)
            }, {
                handleReviewPromptError(it)
            })
        disposables.add(disposable)
    }

    private fun handleReviewPromptResult(shouldPrompt: Boolean) {
        logger.debug(TAG, "promptReviewIfNeeded(), onSuccess(), shouldPrompt=$shouldPrompt")
        if (shouldPrompt) {
            onReviewPrompt.call()
        }
    }

    private fun handleReviewPromptError(error: Throwable) {
        logger.error(TAG, "promptReviewIfNeeded(), onError(), error=${error.message}", error)
    }

    /**
     * Records that the review prompt was shown; completion is only logged.
     */
    fun setReviewPrompted() {
        logger.debug(TAG, "setReviewPrompted()")
        val disposable = setReviewPromptedInteractor.request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onReviewPromptComplete()
            }, {
                onReviewPromptError(it)
            })
        disposables.add(disposable)
    }

    private fun onReviewPromptComplete() {
        logger.debug(TAG, "setReviewPrompted(), onComplete()")
    }

    private fun onReviewPromptError(error: Throwable?) {
        logger.error(TAG, "setReviewPrompted(), onError(), error=${error?.message}", error)
    }

    /**
     * Clears all four loaded flags and publishes them before the request runs; only the data
     * handlers set them true again. After the update completes, a 500 ms timer delays the end of
     * refreshing.
     */
    private fun updateData() {
        logger.debug(TAG, "updateData()")
        dashboardLiveData.value?.loadingState?.billingAccountLoaded = false
        dashboardLiveData.value?.loadingState?.msisdnLoaded = false
        dashboardLiveData.value?.loadingState?.balanceLoaded = false
        dashboardLiveData.value?.loadingState?.tabsLoaded = false

        publishState()

        val disposable = updateUserDataInteractor.request()
            .andThen(Completable.timer(500L, TimeUnit.MILLISECONDS, Schedulers.io()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onUpdateDataComplete()
            }, {
                onUpdateDataError(it)
            })
        disposables.add(disposable)
    }

    private fun onUpdateDataComplete() {
        logger.debug(TAG, "updateData(), onComplete()")
        dashboardLiveData.value?.refreshing = false

        publishState()
    }

    private fun onUpdateDataError(error: Throwable) {
        logger.error(TAG, "updateData(), onError(), message=${error.message}", error)
        dashboardLiveData.value?.refreshing = false
        dashboardLiveData.value?.loadingState?.hasError = true

        publishState()

        handleException(error)
    }

    /**
     * UnknownHostException maps to the lost-internet key. A PropertyValidationException is saved
     * to storage and the method returns without a message here, because the storage listener bound
     * in init shows it. Any other error, including null, maps to the action-failed key.
     */
    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        val key =
            if (error is UnknownHostException) {
                "general_message_internet_lost"
            } else {
                if (error is PropertyValidationException) {
                    propertyValidationExceptionHandler.save(error)
                    return
                } else {
                    "general_message_action_failed"
                }
            }
        showGeneralError(key)
    }

    /**
     * A missing count counts as zero, so only a positive count with no pending deep link opens the
     * notices tab.
     */
    private fun openNoticesIfNeeded() {
        logger.debug(TAG, "openNoticesIfNeeded()")
        if ((dashboardLiveData.value?.unreadNoticesCount ?: 0) > 0 && !pendingDeepLink) {
            openTab(TabType.TAB_NOTICES)
        }
    }

    /**
     * A null key is shown as an empty string.
     */
    private fun showGeneralSuccessWithVariable(key: String?, variable: String?) {
        logger.debug(TAG, "showGeneralSuccessWithVariable(), key=$key, variable=$variable")
        dashboardLiveData.value?.generalMessage?.showSuccessWithVariable(key ?: "", variable)

        publishState()
    }

    /**
     * The key depends on the current balance account type, and any other type, or no balance at
     * all, gives an empty key. The amount always has two decimals in the default locale, for
     * example 12.5 becomes "12.50".
     */
    private fun showPaymentSuccessMessage(paymentAmount: Float) {
        logger.debug(TAG, "showPaymentSuccessMessage()")
        val key = when (dashboardLiveData.value?.peldeRio?.type) {
            PeldeRioViewData.AccountType.PREPAID -> "topup_payment_success"
            PeldeRioViewData.AccountType.POSTPAID -> "invoice_payment_success"
            else -> ""
        }
        showGeneralSuccessWithVariable(
            key = key,
            variable = String.format("%.2f", paymentAmount)
        )
    }

    /**
     * A tab is selected when its entry is available or absent from the list, because a missing
     * entry makes the check null and null != false; with an empty list before tabs load, any tab
     * can be selected. An unavailable tab with view permission does nothing, and one without
     * permission fires the no-access message and event.
     */
    fun openTab(tabType: TabType) {
        logger.debug(TAG, "openTab(), tabType=$tabType")
        dashboardLiveData.value?.let { dashboardLiveData ->
            if (dashboardLiveData.tabs
                    .firstOrNull { it.value == tabType }
                    ?.isAvailable != false
            ) {
                dashboardLiveData.selectedTab = tabType
                publishState()
            } else {
                dashboardLiveData.tabs
                    .firstOrNull { it.value == tabType }
                    ?.let { tab ->
                        if (!tab.hasViewPermission) {
                            onDisabledBottomTabSelectEvent(tabType)
                            onTabNoAccess.call()
                        }
                    }
            }
        }
    }

    /**
     * After the cache is cleared, the user data update runs next.
     */
    private fun onUpdateComplete() {
        logger.debug(TAG, "onUpdate(), onComplete()")
        updateData()
    }

    /**
     * Unlike the other error handlers, the message is shown before the state is published.
     */
    private fun onUpdateError(error: Throwable) {
        logger.error(TAG, "onUpdate(), onError(), message=${error.message}", error)
        dashboardLiveData.value?.refreshing = false
        dashboardLiveData.value?.loadingState?.hasError = true

        handleException(error)

        publishState()
    }

    /**
     * Returns the same instance as the public dashboardLiveData field.
     */
    fun getDashboardViewLiveData(): MutableLiveData<DashboardViewData> {
        logger.debug(TAG, "getDashboardViewLiveData()")
        return dashboardLiveData
    }

    fun getIsPushNotificationPermissionRequired(): LiveData<Boolean> {
        logger.debug(TAG, "getIsPushNotificationPermissionRequired()")
        return pushPermissionRequired
    }

    fun getOnSelectBillingAccountClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnSelectBillingAccountClickEvent()")
        return onSelectBillingAccountClick
    }

    fun getOnSelectMsisdnClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnSelectMsisdnClickEvent()")
        return onSelectMsisdnClick
    }

    fun getOnTabSelectedEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnTabSelectedEvent()")
        return onTabSelected
    }

    fun getOnTabsUpdatedEvent(): SingleLiveEvent<Unit> {
        return onTabsUpdated
    }

    fun getOnReviewPromptEvent(): SingleLiveEvent<Unit> {
        return onReviewPrompt
    }

    fun getOnTabNoAccessEvent(): SingleLiveEvent<Unit> {
        return onTabNoAccess
    }

    fun getOnDisabledBottomTabSelectEvent(): SingleLiveEvent<String> {
        logger.debug(TAG, "getOnDisabledBottomTabSelectEvent()")
        return onDisabledTabSelect
    }

    /**
     * Posts a translation key for the no-access message; tab types without an entry, such as the
     * TV tab, post an empty key.
     */
    fun onDisabledBottomTabSelectEvent(tabType: TabType) {
        logger.debug(TAG, "onDisabledBottomTabSelectEvent(), tabType=$tabType")
        val key = when (tabType) {
            TabType.TAB_NOTICES -> "no_access_to_notices"
            TabType.TAB_INVOICES -> "no_access_to_invoices"
            TabType.TAB_USAGE_SUMMARY -> "no_access_to_usage_summary"
            TabType.TAB_TARIFF_PLANS -> "no_access_to_rate_plans"
            TabType.TAB_OFFERS -> "no_access_to_offers"
            TabType.TAB_DEVICES_AND_LIMITS -> "no_access_to_leasing"
            else -> ""
        }
        onDisabledTabSelect.postValue(key)
    }

    fun getOnCustomerSupportClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnCustomerSupportClickEvent()")
        return onCustomerSupportClick
    }

    fun getOnSettingsClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnSettingsClickEvent()")
        return onSettingsClick
    }

    fun getOnPayClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnPayClickEvent()")
        return onPayClick
    }

    /**
     * Read by checkIfPaymentCompleted the next time a balance with a real account type is handled.
     */
    fun setPaymentPending(pending: Boolean) {
        this.paymentPending = pending
    }

    fun onSelectBillingAccountClicked() {
        logger.debug(TAG, "onSelectBillingAccountClicked()")
        onSelectBillingAccountClick.call()
    }

    fun onSelectMsisdnClicked() {
        logger.debug(TAG, "onSelectMsisdnClicked()")
        onSelectMsisdnClick.call()
    }

    fun onSettingsClicked() {
        logger.debug(TAG, "onSettingsClicked()")
        onSettingsClick.call()
    }

    fun onPayClicked() {
        logger.debug(TAG, "onPayClicked()")
        onPayClick.call()
    }

    fun onInvoicesClicked() {
        logger.debug(TAG, "onInvoicesClicked()")
        openTab(TabType.TAB_INVOICES)
    }

    fun onCustomerSupportClicked() {
        logger.debug(TAG, "onCustomerSupportClicked()")
        onCustomerSupportClick.call()
    }

    /**
     * Publishes the state after firing the event even though nothing in the state changed here.
     */
    fun onTabSelected() {
        logger.debug(TAG, "onTabSelected()")
        onTabSelected.call()
        publishState()
    }

    /**
     * Order of steps: clear the cache, then on completion run updateData. The refreshing flag is
     * set after subscribing and without publishing, so observers see it with the next
     * publishState.
     */
    fun onUpdate() {
        logger.debug(TAG, "onUpdate()")
        val disposable = clearCacheInteractor.request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onUpdateComplete()
            }, {
                onUpdateError(it)
            })
        disposables.add(disposable)
        dashboardLiveData.value?.refreshing = true
    }

    /**
     * Clears the refresh and error flags, drops the previous data subscriptions, then starts the
     * four data loads again. When Blancco tests were just started, the call is skipped once and
     * the flag is reset instead.
     */
    fun getInitialData() {
        if (blanccoTestsStarted) {
            logger.debug(TAG, "getInitialData() blanccoTestsStarted, skipping")
            blanccoTestsStarted = false
        } else {
            logger.debug(TAG, "getInitialData()")
            dashboardLiveData.value?.refreshing = false
            dashboardLiveData.value?.loadingState?.hasError = false

            dataDisposables.clear()
            loadSelectedMsisdn()
            loadSelectedBillingAccount()
            loadTabs()
            loadPeldeRio()
        }
    }

    override fun showBlockingProgress() {
        logger.debug(TAG, "showBlockingProgress()")
        dashboardLiveData.value?.blockingProgressVisible = true

        publishState()
    }

    override fun hideBlockingProgress() {
        logger.debug(TAG, "hideBlockingProgress()")
        dashboardLiveData.value?.blockingProgressVisible = false

        publishState()
    }

    /**
     * A null key is shown as an empty string; this is also the path the storage listener from init
     * uses.
     */
    override fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        dashboardLiveData.value?.generalMessage?.showError(key ?: "")

        publishState()
    }

    fun showGeneralSuccess(key: String?) {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")
        dashboardLiveData.value?.generalMessage?.showSuccess(key ?: "")

        publishState()
    }

    /**
     * Makes the next getInitialData call, including one from network recovery, a no-op.
     */
    fun onBlanccoTestsStarted() {
        logger.debug(TAG, "onBlanccoTestsStarted()")
        blanccoTestsStarted = true
    }

    fun isBlanccoTestNotRunning() = !blanccoTestsStarted

    /**
     * Releases both composites, the separately held timer and the network recovery registration,
     * so no handler runs after the ViewModel is gone.
     */
    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        disposables.clear()
        dataDisposables.clear()
        lastUpdateTimerDisposable?.dispose()
        networkRecoverListener.clear()
    }

    /**
     * The DashboardNavigation callbacks below are routed straight to methods of this class:
     * refresh shows blocking progress, onRetry hides it, onDismiss sets the Blancco flag, and the
     * error and message callbacks show general messages.
     */
    override fun refresh() = showBlockingProgress()

    override fun onRetry() = hideBlockingProgress()

    override fun onDismiss() = onBlanccoTestsStarted()

    override fun showError(error: String?) = showGeneralError(error)

    override fun showMessage(message: String?) = showGeneralSuccess(message)

    companion object {
        private const val TAG = "DashboardViewModel"
    }
}
