/*
 * Loads translations and tariff plan data on background threads and writes the results into one
 * mutable YourPlanViewData held in state, reposting it so observers redraw. The init block sets
 * that instance first, then starts both loads, binds the Storage listener and registers a
 * network-recovery callback. Recovery clears all subscriptions and repeats both loads. Tapping the
 * clickable text asks GetLinkToFullVersionInteractor for a link and sends it once through
 * linkToFullVersionEvent. Errors are shown through DashboardNavigation or handed to Storage.
 */
package app.tariffplan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.storage.PropertyValidationException
import app.storage.Storage
import app.di.CountryFlavor
import app.di.providers.ListenerRegistry
import app.di.session.PeldeRioViewData
import app.dashboard.providers.DashboardNavigation
import app.format.TextFormatter
import app.interactors.GetLinkToFullVersionInteractor
import app.logging.Logger
import app.tariff.TariffPlanInfo
import lt.bite.manobite.BuildConfig
import translations.TranslationsProvider
import livedata.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.net.UnknownHostException
import java.util.Locale

class YourPlanViewModel(
    private val logger: Logger,
    private val getTariffPlanInteractor: GetTariffPlanInteractor,
    private val getLinkToFullVersionInteractor: GetLinkToFullVersionInteractor,
    private val networkRecoverListener: ListenerRegistry,
    private val propertyValidationExceptionHandler: Storage,
    private val translationsProvider: TranslationsProvider,
    private val dashboardFragmentListener: DashboardNavigation,
    private val stringFormatUtils: TextFormatter,
) : ViewModel() {

    /**
     * The keys below are looked up in the translated texts or passed on as error message keys.
     */
    companion object {
        private const val LOG_TAG = "YourPlanViewModel"
        private const val GENERAL_ERROR_MESSAGE_KEY = "general_message_action_failed"

        private const val KEY_USER_PLAN_EXPANDED_LINK_TO_FULL_VERSION_TEXT =
            "user_plan_expanded_link_to_full_version_text"
        private const val KEY_USER_PLAN_EXPANDED_LINK_TO_FULL_VERSION_CLICKABLE_TEXT =
            "user_plan_expanded_link_to_full_version_clickable_text"
        private const val KEY_USER_PLAN_INDEFINITE_VALIDITY =
            "user_plan_indefinite_validity"
        private const val KEY_USER_PLAN_EXPANDED_LINK_TO_FULL_VERSION_URL =
            "user_plan_expanded_link_to_full_version_url"

        private const val GENERAL_ERROR_MESSAGE_KEY_INTERNET_LOST = "general_message_internet_lost"
    }

    /**
     * Holds every subscription. clear() cancels them but keeps the container usable, which the
     * recovery callback needs so it can add new loads afterwards.
     */
    private val disposables = CompositeDisposable()

    val linkToFullVersionEvent = SingleLiveEvent<String>()

    /**
     * A single instance that is mutated in place. Observers see changes only when
     * notifyLiveDataObservers reposts it.
     */
    val state = MutableLiveData<YourPlanViewData>()

    init {
        // This must run before the loads start, because every callback writes through
        // state.value?. With no value set, those writes would do nothing.
        state.setValue(YourPlanViewData())
        loadInitialData()
        initListeners()
        registerRefreshListener()
    }

    /**
     * Passing null explicitly shows an empty message rather than the default key.
     */
    fun showGeneralError(message: String? = GENERAL_ERROR_MESSAGE_KEY) {
        logger.debug(LOG_TAG, "showGeneralError(), key=$message")
        dashboardFragmentListener.showError(message ?: "")
    }

    /**
     * Both strings default to empty if translations lack them. makeClickable gets a map from the
     * clickable substring to onLinkClicked.
     */
    private fun setLinkToFullVersionText() {
        logger.debug(LOG_TAG, "setLinkToFullVersionText()")

        val linkToFullVersionText = state.value?.texts?.get(KEY_USER_PLAN_EXPANDED_LINK_TO_FULL_VERSION_TEXT).orEmpty()
        val linkToFullVersionTextClickableText = state.value?.texts
            ?.get(KEY_USER_PLAN_EXPANDED_LINK_TO_FULL_VERSION_CLICKABLE_TEXT)
            .orEmpty()

        // Mutates the held instance without notifying. The translations callback reposts right
        // after this call.
        state.value?.linkToFullVersionText = stringFormatUtils.makeClickable(
            linkToFullVersionText,
            mapOf(linkToFullVersionTextClickableText to this::onLinkClicked),
        )
    }

    private fun showBlockingLoading() {
        logger.debug(LOG_TAG, "showBlockingLoading()")
        dashboardFragmentListener.refresh()
    }

    private fun hideBlockingLoading() {
        logger.debug(LOG_TAG, "hideBlockingLoading()")
        dashboardFragmentListener.onRetry()
    }

    /**
     * A blank discount unit means the unit decides the suffix. ("10","mbps",null) keeps the case
     * and gives "10 mbps". ("5","gb",null) gives "5 GB". ("30","Min",null) gives "30 min". Any
     * other unit, such as "SMS", returns "5" with no suffix. A non-blank discountUnit "EUR" gives
     * "5 EUR" and ignores the unit.
     */
    fun formatAmount(amount: String, unitReplaceLocally: String, discountUnit: String?): String {
        var newAmount = amount
        var newUnit = unitReplaceLocally

        if (discountUnit.isNullOrBlank()) {
            if (newUnit.equals("MBPS", true) ||
                newUnit.equals("KBPS", true) ||
                newUnit.equals("GBPS", true)
            ) {
                newAmount += " $newUnit"
            } else if (newUnit.equals("MB", true)) {
                newUnit = newUnit.toUpperCase(Locale.getDefault())
                newAmount += " $newUnit"
            } else if (newUnit.equals("GB", true)) {
                newUnit = newUnit.toUpperCase(Locale.getDefault())
                newAmount += " $newUnit"
            } else if (newUnit.equals("MIN", true)) {
                newUnit = newUnit.toLowerCase(Locale.getDefault())
                newAmount += " $newUnit"
            }
        } else {
            newAmount += " $discountUnit"
        }
        return newAmount
    }

    private fun applyTariffPlanInfo(tariffPlanInfo: TariffPlanInfo) {
        state.value?.apply {
            initialData.norsaVelGot = true

            tariffPlan = tariffPlanInfo.tariffPlan
            planName = tariffPlanInfo.tariffPlan.name
            planPrice = tariffPlanInfo.tariffPlan.fullPrice

            // A null or 0f discount hides the discount, and discountPrice is set to the full
            // price. So discountPrice always holds the price to show.
            if (tariffPlanInfo.tariffPlan.discount != null && tariffPlanInfo.tariffPlan.discount != 0f) {
                discountPrice = tariffPlanInfo.tariffPlan.priceWithDiscount
                showDiscount = true
            } else {
                showDiscount = false
                discountPrice = tariffPlanInfo.tariffPlan.fullPrice
            }

            // Reset on every apply. Only the first branch below sets it back to true.
            tryAndBuy = false

            // The date is chosen in this order: the try-and-buy end date, then a postpaid plan's
            // discount end when a discount is shown, then validTill, then the indefinite text.
            // Example: a postpaid plan with discount 0f skips the second branch and uses
            // validTill.
            validUntilDate = if (tariffPlanInfo.peldeRioViewData.tryAndBuyEndDate.isNotEmpty()) {
                tryAndBuy = true
                stringFormatUtils.formatDateString(tariffPlanInfo.peldeRioViewData.tryAndBuyEndDate)
            } else if (tariffPlanInfo.peldeRioViewData.type == PeldeRioViewData.AccountType.POSTPAID
                && showDiscount && tariffPlanInfo.tariffPlan.discountValidTill.isNotEmpty()) {
                stringFormatUtils.formatDateString(tariffPlanInfo.tariffPlan.discountValidTill)
            } else if (tariffPlanInfo.tariffPlan.validTill.isNotEmpty()) {
                stringFormatUtils.formatDateString(tariffPlanInfo.tariffPlan.validTill)
            } else {
                if (BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName) &&
                    tariffPlanInfo.peldeRioViewData.type != PeldeRioViewData.AccountType.NONE) {
                    // Only for LT-flavor builds whose account type is not NONE. If translations
                    // have not arrived yet, this is empty.
                    state.value?.texts?.get(KEY_USER_PLAN_INDEFINITE_VALIDITY) as String? ?: ""
                } else {
                    ""
                }
            }

            msisdnType = tariffPlanInfo.peldeRioViewData.type
            contractTerm = tariffPlanInfo.tariffPlan.contractTerm
        }
    }

    /**
     * Both requests run at the same time, so either result may be applied first.
     */
    private fun loadInitialData() {
        loadTranslations()
        getTariffPlan()
    }

    private fun getTariffPlan() {
        logger.debug(LOG_TAG, "getTariffPlan()")
        // Each emission of the stream is applied and reposted, not only the first.
        disposables.add(getTariffPlanInteractor.stream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getTariffPlan ->
                logger.debug(LOG_TAG, "getTariffPlan(), onNext(), getTariffPlan=$getTariffPlan")
                // The first lambda receives the TariffPlanInfo. The other branch only sets
                // norsaVelGot to false and shows no error.
                getTariffPlan.fold(
                    { tariffPlanInfo ->
                        applyTariffPlanInfo(tariffPlanInfo)
                    },
                    {
                        state.value?.initialData?.norsaVelGot = false
                    },
                )
                notifyLiveDataObservers()
            }, { error ->
                logger.error(LOG_TAG, "getTariffPlan(), onError(), error=${error?.message}", error)
                // A stream error sets norsaVelGot to true, unlike the fold's second branch, and
                // then routes the error.
                state.value?.initialData?.norsaVelGot = true

                handleException(error)
            }),)
    }

    private fun loadTranslations() {
        disposables.add(translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ translations ->
                state.value?.texts?.update(translations)
                state.value?.generalMessage?.setTranslations(translations)
                setLinkToFullVersionText()
                notifyLiveDataObservers()
            }, { error ->
                logger.error(LOG_TAG, "getTranslations(), onError(), error=${error?.message}", error)
            }),)
    }

    private fun handleException(exception: Throwable?) {
        logger.error(LOG_TAG, "handleException() error=${exception?.message}", exception)
        // UnknownHostException maps to the internet-lost key. PropertyValidationException is saved
        // to Storage and returns without showing anything here. Any other error, including null,
        // gets the general key.
        val message = when {

            exception is UnknownHostException -> {
                GENERAL_ERROR_MESSAGE_KEY_INTERNET_LOST
            }

            exception is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(exception)
                return
            }

            else -> GENERAL_ERROR_MESSAGE_KEY
        }

        showGeneralError(message)
    }

    private fun initListeners() {
        // Receives the texts map held when construction runs. The subscribe callback forwards each
        // value to showGeneralError.
        propertyValidationExceptionHandler.bindListener(state.value?.texts)
        propertyValidationExceptionHandler.subscribe {
            showGeneralError(it)
        }
    }

    private fun registerRefreshListener() {
        // Clearing first cancels in-flight loads and any pending link request, so a stale result
        // cannot land after the reload starts.
        networkRecoverListener.register {
            disposables.clear()
            loadInitialData()
        }
    }

    private fun notifyLiveDataObservers() {
        logger.debug(LOG_TAG, "notifyLiveDataObservers()")
        // Reposting the same instance is what makes the in-place mutations visible. postValue
        // delivers on the main thread.
        state.postValue(state.value)
    }

    private fun onLinkClicked() {
        logger.debug(LOG_TAG, "onLinkToFullVersionClicked()")

        // The URL comes from the translated texts and is empty if translations are missing.
        val link = state.value?.texts?.get(KEY_USER_PLAN_EXPANDED_LINK_TO_FULL_VERSION_URL) as String? ?: ""

        // doOnSubscribe calls showBlockingLoading, and doFinally calls hideBlockingLoading after
        // success, error or disposal.
        disposables.add(getLinkToFullVersionInteractor.getSingle(link)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showBlockingLoading() }
            .doFinally { hideBlockingLoading() }
            .subscribe({ linkToFullVersion ->
                logger.debug(LOG_TAG, "onLinkToFullVersionClicked() link=$linkToFullVersion")
                // A SingleLiveEvent, so each link reaches the observer once.
                linkToFullVersionEvent.postValue(linkToFullVersion)
            }, { error ->
                logger.error(LOG_TAG, "onLinkToFullVersionClicked(), onError(), error=${error?.message}", error)
                // Uses the default general error key whatever the error was.
                showGeneralError()
            }),)
    }

    override fun onCleared() {
        logger.debug(LOG_TAG, "onCleared()")
        super.onCleared()
        disposables.clear()
        // Also clears the Storage-independent recovery callbacks, so the reload lambda cannot run
        // after the ViewModel is gone.
        networkRecoverListener.clear()
    }
}
