/*
 * Keeps a tariff-plan screen's state in one mutable NorsaVelViewData object held in LiveData, and
 * fills it from three Rx streams: translations, the tariff plan and the tabs. Each stream
 * subscribes on the io scheduler and changes the shared object on the main thread. It then reposts
 * that same object so observers redraw. Construction sets the first state object, starts loading
 * translations and the plan, binds the storage validation listener and registers a
 * network-recovery callback; tabs load only when loadTabs runs. All subscriptions share one
 * CompositeDisposable, which is cleared on network recovery and in onCleared.
 */
package app.tariff

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import app.di.CountryFlavor
import app.di.providers.ListenerRegistry
import app.di.session.PeldeRioViewData
import livedata.SingleLiveEvent
import app.format.TextFormatter
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import app.tariffplan.GetTariffPlanInteractor
import lt.bite.manobite.BuildConfig
import translations.TranslationsProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import norsavel.TariffPlanTabsInteractor
import norsavel.NorsaVelTab

class NorsaVelViewModel(
    private val logger: Logger,
    private val getTariffPlanInteractor: GetTariffPlanInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val getTariffPlanTabsInteractor: TariffPlanTabsInteractor,
    private val networkRecoverListener: ListenerRegistry,
    private val stringFormatUtils: TextFormatter,
    private val translationsProvider: TranslationsProvider,
    private val dashboardFragmentListener: DashboardNavigation) : ViewModel() {

    private val disposables = CompositeDisposable()
    val state = MutableLiveData<NorsaVelViewData>()

    private val onTabSelectedEvent = SingleLiveEvent<Unit>()

    /**
     * The state object must exist before loadData and bindValidationHandler run, because every
     * later step reaches it through state.value with safe calls and would silently do nothing on
     * null.
     */
    init {
        state.value = NorsaVelViewData()
        loadData()
        bindValidationHandler()
        setupRetryHandler()
    }

    private fun loadData() {
        getTranslations()
        getTariffPlan()
    }

    private fun getTariffPlan() {
        logger.debug(LOG_MARKER, "getTariffPlan()")

        val disposable = getTariffPlanInteractor.stream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    logger.debug(LOG_MARKER, "getTariffPlan(), onNext(), getTariffPlan=$it")
                    // Each emission folds into a success branch or an empty branch; a stream error
                    // goes to the second subscribe lambda instead.
                    it.fold({ tariffPlanInfo -> handleTariffPlanSuccess(tariffPlanInfo) }, {handleTariffPlanEmpty()})
                }, {
                    logger.error(LOG_MARKER, "getTariffPlan(), onError(), error=${it.message}", it)
                    // The flag is cleared and reposted before handleException, so the view learns
                    // the plan is missing even when the error itself is only stored and not shown.
                    state.value?.initialData?.norsaVelGot = false
                    notifyStateChanged()
                    handleException(it)
                })

        disposables.add(disposable)
    }

    private fun handleTariffPlanSuccess(tariffPlanInfo: TariffPlanInfo) {
        logger.debug(LOG_MARKER, "tariffPlanGotSuccessfully(), tariffPlanInfo=$tariffPlanInfo")
        state.value?.run {
            val tariffPlan = tariffPlanInfo.tariffPlan
            val peldeRioViewData = tariffPlanInfo.peldeRioViewData
            initialData?.norsaVelGot = true
            planName = tariffPlan.name
            planId = tariffPlan.id
            price = tariffPlan.fullPrice
            // A null or zero discount both count as no discount, and discountPrice then mirrors
            // fullPrice. For example, discount 0f with fullPrice 10 gives showDiscount false and
            // discountPrice 10.
            if (tariffPlan.discount != null && tariffPlan.discount != 0f) {
                discountPrice = tariffPlan.priceWithDiscount
                showDiscount = true
            } else {
                showDiscount = false
                discountPrice = tariffPlan.fullPrice
            }
            // Reset first so an earlier emission cannot leave it true; only the try-and-buy branch
            // below sets it again.
            tryAndBuy = false
            // Takes the first date that applies, in this order: the try-and-buy end date; then
            // numberValidTill, but only for postpaid discounted plans; then ratePlanValidTill;
            // otherwise indefinite-validity text for the LT flavor with a non-NONE type, else
            // empty. For example, a postpaid discounted plan with both numberValidTill and
            // ratePlanValidTill set shows numberValidTill.
            validUntilDate =
                    if (peldeRioViewData.tryAndBuyEndDate.isNotEmpty()) {
                        tryAndBuy = true
                        stringFormatUtils.formatDateString(peldeRioViewData.tryAndBuyEndDate)
                    } else if (peldeRioViewData.type == PeldeRioViewData.AccountType.POSTPAID
                            && showDiscount && peldeRioViewData.numberValidTill.isNotEmpty()) {
                        stringFormatUtils.formatDateString(peldeRioViewData.numberValidTill)
                    } else if (peldeRioViewData.ratePlanValidTill.isNotEmpty()) {
                        stringFormatUtils.formatDateString(peldeRioViewData.ratePlanValidTill)
                    } else {
                        // BuildConfig.FLAVOR is the build flavor name
                        if (BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName)
                                && peldeRioViewData.type != PeldeRioViewData.AccountType.NONE) {
                            texts["user_plan_indefinite_validity"]
                        } else {
                            ""
                        }
                    }
            msisdnType = peldeRioViewData.type
            contractTerm = tariffPlan.contractTerm
        }
        notifyStateChanged()
    }

    /**
     * Only the flag changes, and fields from an earlier successful emission stay in the object.
     */
    private fun handleTariffPlanEmpty() {
        state.value?.run {
            initialData?.norsaVelGot = false
        }
        notifyStateChanged()
    }

    private fun getTranslations() {
        val disposable = translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The translations are merged into the existing texts and generalMessage
                    // objects in place, so later lookups such as the indefinite-validity text read
                    // from them.
                    state.value?.texts?.update(it)
                    state.value?.generalMessage?.setTranslations(it)
                    notifyStateChanged()
                }, {
                    logger.error(LOG_MARKER, "getTranslations(), onError(), error=${it.message}", it)
                })
        disposables.add(disposable)
    }

    private fun handleException(error: Throwable?) {
        logger.error(LOG_MARKER, "handleException() error=" + error?.message, error)
        // An UnknownHostException maps to the internet-lost key, and any other error except a
        // validation exception maps to the action-failed key.
        val errorString = when (error) {
            is UnknownHostException -> GENERAL_MESSAGE_INTERNET_LOST_KEY
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                // A validation exception is handed to storage and the method returns early, so no
                // error is shown from here.
                return
            }
            else -> GENERAL_MESSAGE_ACTION_FAILED_KEY
        }
        showGeneralError(errorString)
    }

    private fun setupRetryHandler() {
        // Old subscriptions are disposed before reloading, so streams from before the outage
        // cannot keep writing state alongside the new ones. Tabs reload too, even if loadTabs was
        // never called.
        networkRecoverListener.register {
            disposables.clear()
            loadData()
            loadTabs()
        }
    }

    private fun bindValidationHandler() {
        propertyValidationExceptionHandler.bindListener(state.value?.texts)
        propertyValidationExceptionHandler.subscribe(this::showGeneralError)
    }

    fun showGeneralError(key: String?) {
        logger.debug(LOG_MARKER, "showGeneralError(), key=$key")
        // A null key is passed on as an empty string.
        dashboardFragmentListener.showError(key ?: "")
    }

    private fun notifyStateChanged() {
        logger.debug(LOG_MARKER, "notifyLiveDataObservers()")
        // Fields were changed in place, so reposting the same instance is what notifies observers;
        // postValue delivers on the main thread later, and posts made before that delivery
        // collapse into one.
        state.postValue(state.value)//for triggering state livedata observers
    }

    fun getOnTabSelectedEvent(): SingleLiveEvent<Unit> {
        logger.debug(LOG_MARKER, "getOnTabSelectedEvent()")
        return onTabSelectedEvent
    }

    fun loadTabs() {
        logger.debug(LOG_MARKER, "getTabs()")
        val disposable = getTariffPlanTabsInteractor.stream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    logger.debug(LOG_MARKER, "getTabs(), onNext(), tabs=$it")
                    // On success the list is cleared before adding, so repeated emissions replace
                    // the tabs instead of appending. The empty branch only clears tabsGot and
                    // keeps the old tabs.
                    it.fold({ state.value?.tabs?.clear(); state.value?.initialData?.tabsGot = true;state.value?.tabs?.addAll(it) }, {state.value?.initialData?.tabsGot = false})
                    notifyStateChanged()
                }, {
                    logger.error(LOG_MARKER, "getTabs(), onError(), error=${it.message}", it)
                    state.value?.initialData?.tabsGot = false
                    notifyStateChanged()
                    handleException(it)
                })

        disposables.add(disposable)
    }

    override fun onCleared() {
        logger.debug(LOG_MARKER, "onCleared()")
        super.onCleared()
        disposables.clear()
        // Clearing the registry stops recovery callbacks from reloading data after the ViewModel
        // is gone.
        networkRecoverListener.clear()
    }

    fun onTabSelected() {
        logger.debug(LOG_MARKER, "onTabSelected()")
        // Fires the one-shot event for its observer and then reposts the unchanged state.
        onTabSelectedEvent.call()
        notifyStateChanged()
    }

    fun openTab(tabType: NorsaVelTab.TabType) {
        logger.debug(LOG_MARKER, "openTab(), tabType=$tabType")
        // The selected tab is stored in the shared state object, so it survives later reposts from
        // the loading streams.
        state.value?.selectedTab = tabType
        notifyStateChanged()
    }

    companion object {
        private const val LOG_MARKER = "NorsaVelViewModel"
        private const val GENERAL_MESSAGE_INTERNET_LOST_KEY = "general_message_internet_lost"
        private const val GENERAL_MESSAGE_ACTION_FAILED_KEY = "general_message_action_failed"
    }
}
