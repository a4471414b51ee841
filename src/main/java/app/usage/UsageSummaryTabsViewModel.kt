/*
 * Drives the usage summary tabs: on creation it loads translations, subscribes to the detailed
 * usage summary stream and sends a previous-month request, each on the io scheduler with results
 * handled on the main thread. Results are written into the single UsageSummaryViewData held by
 * viewData, which is mutated in place and then re-posted so that observers read the new fields.
 * The public helpers turn those texts and numbers into display strings, with a fallback when a
 * translation is absent. Tooltip and link clicks leave through one-shot events, while the general
 * error and the blocking loader go through DashboardNavigation. Every subscription sits in one
 * CompositeDisposable that network recovery and onCleared both clear.
 */
package app.usage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import app.di.providers.ListenerRegistry
import app.format.TextFormatter
import app.interactors.GetLinkToFullVersionInteractor
import app.logging.Logger
import app.usagesummary.GetUsageSummaryDateChangedInteractor
import app.usagesummary.GetUsageSummaryDetailedInteractor
import app.usagesummary.RequestPreviousMonthUsageSummaryInteractor
import livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import option.Option
import translations.Translations
import translations.TranslationsProvider

class UsageSummaryTabsViewModel(
    private val logger: Logger,
    private val getUsageSummaryDetailedInteractor: GetUsageSummaryDetailedInteractor,
    private val getUsageSummaryDetailedPreviousMonthInteractor: RequestPreviousMonthUsageSummaryInteractor,
    private val getUsageSummarySelectedDateChangedInteractor: GetUsageSummaryDateChangedInteractor,
    private val getLinkToFullVersionInteractor: GetLinkToFullVersionInteractor,
    private val translationsProvider: TranslationsProvider,
    private val networkRecoverListener: ListenerRegistry,
    private val stringFormatUtils: TextFormatter,
    private val usageSummaryStringFormatUtils: UsageSummaryStringFormatUtils,
    private val dashboardFragmentListener: DashboardNavigation
) : ViewModel() {

    /**
     * Collects the subscriptions made here so that network recovery and onCleared can cancel them
     * together.
     */
    private val disposables = CompositeDisposable()
    private val tooltipClickEvent = SingleLiveEvent<Unit>()
    private val linkClickEvent = SingleLiveEvent<String>()

    /**
     * One instance is created here and then edited field by field, so code that reads
     * viewData.value sees the new fields before any observer is notified.
     */
    val viewData = MutableLiveData<UsageSummaryViewData>().apply {
        value = UsageSummaryViewData()
    }

    /**
     * Both values use the zero-based Calendar.MONTH. currentMonth stays fixed from construction,
     * while onUsageSummaryDateChanged replaces selectedMonth.
     */
    private val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
    private var selectedMonth = Calendar.getInstance().get(Calendar.MONTH)

    /**
     * This block must stay below the property declarations, because the loads started here read
     * viewData while the object is still being constructed.
     */
    init {
        loadUsageSummary()
        observeUsageSummaryDateChange()
        observeNetworkRecover()
    }

    fun getTooltipClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnTooltipClickEvent()")
        return tooltipClickEvent
    }

    fun getLinkClickEvent() = linkClickEvent

    fun formatHours(amount: Int): String =
        usageSummaryStringFormatUtils.formatHours(amount)

    fun formatMinutes(amount: Int): String =
        usageSummaryStringFormatUtils.formatMinutes(amount)

    fun formatSeconds(amount: Int): String =
        usageSummaryStringFormatUtils.formatSeconds(amount)

    fun formatDataAmount(amount: Float): String {
        return usageSummaryStringFormatUtils.formatDataUsage(amount, viewData.value?.texts)
    }

    fun formatCost(amount: Float): String {
        return stringFormatUtils.formatAmount(amount, true)
    }

    fun shouldShowTotalAmount(): Boolean {
        logger.debug(TAG, "shouldShowTotalAmount()")

        // Only the month fields are compared. For example, a selected month of 3 with a current
        // month of 3 and a POSTPAID plan returns true, and any other plan type returns false.
        return selectedMonth == currentMonth &&
                viewData.value?.usageSummary?.type == UsageSummaryDetailed.PlanType.POSTPAID
    }

    fun getFormattedSmsSentText(sentSmsCount: Int): String {
        val prefix = viewData.value?.texts?.get("summary_sms_sent")
        // The count goes before the label, so a count of 12 with the label "sent" gives "12 sent".
        return "$sentSmsCount $prefix"
    }

    fun showError() {
        logger.debug(TAG, "showGeneralError()")
        dashboardFragmentListener.showError("general_message_action_failed")
    }

    fun getTotalSpentBottomText(): String {
        logger.debug(TAG, "getTotalSpentBottomText()")
        val prefix = viewData.value?.texts?.get("summary_expanded_total_amount_label")
        // The msisdn falls back to an empty string before phone formatting.
        val msisdn = viewData.value?.usageSummary?.msisdn ?: ""
        return "$prefix ${stringFormatUtils.formatPhoneNumber(msisdn)}"
    }

    fun getLocalizedText(item: String): String {
        // When no translation exists, this returns the key itself, whereas getExtraCostSubtitle
        // returns an empty string.
        return viewData.value?.texts?.get(item) ?: item
    }

    fun getFormattedProvidedCallsText(providedCallsAmount: Int): String {
        logger.debug(TAG, "getFormattedProvidedCallsText()")
        val prefix = viewData.value?.texts?.get("summary_out_of_label")
        // The same total goes to the hour, minute and second formatters, and their outputs are
        // joined with no separator, so each formatter decides which part of the amount it shows.
        return "$prefix ${formatHours(providedCallsAmount)}${formatMinutes(providedCallsAmount)}${formatSeconds(providedCallsAmount)}"
    }

    fun getFormattedProvidedDataAmount(providedDataAmount: Int): String {
        logger.debug(TAG, "getFormattedProvidedDataAmount()")
        val prefix = viewData.value?.texts?.get("summary_out_of_label")
        // The integer allowance is converted to Float so that it goes through the same formatter
        // as formatDataAmount.
        val dataUsage = usageSummaryStringFormatUtils.formatDataUsage(
            providedDataAmount.toFloat(),
            viewData.value?.texts
        )

        return "$prefix $dataUsage"
    }

    fun getFormattedProvidedSmsAmount(providedSmsCount: Int): String {
        logger.debug(TAG, "getFormattedProvidedSmsAmount()")
        val prefix = viewData.value?.texts?.get("summary_out_of_label")
        return "$prefix $providedSmsCount"
    }

    fun onTooltipClicked() {
        logger.debug(TAG, "onTooltipClicked()")
        tooltipClickEvent.call()
    }

    fun showLoading() {
        logger.debug(TAG, "showLoading()")
        // The flag is changed on the shared instance, and observers only hear of it through the
        // re-post that follows.
        viewData.value?.showLoading = true
        notifyLiveDataObservers()
    }

    fun hideLoading() {
        logger.debug(TAG, "hideLoading()")
        viewData.value?.showLoading = false
        notifyLiveDataObservers()
    }

    private fun loadUsageSummary() {
        // Translations and the detailed summary load independently, so either may arrive first.
        // Both handlers re-post viewData, so observers see the final combined state whichever one
        // lands last.
        loadTranslations()
        loadUsageSummaryDetailed()
        loadUsageSummaryDetailedPreviousMonth()
    }

    private fun loadTranslations() {
        disposables.add(
            translationsProvider
                .getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleTranslationsLoaded, ::handleTranslationsError)
        )
    }

    private fun handleTranslationsLoaded(translations: Translations) {
        // The translations are merged into the existing texts map instead of replacing it, so
        // earlier keys stay unless they are overwritten.
        viewData.value?.texts?.putAll(translations)

        // This must run after putAll, because it reads the link texts from the map that was just
        // filled. It does not notify observers itself, so the next line covers it.
        setLinkToFullVersionText()
        notifyLiveDataObservers()
    }

    private fun handleTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    private fun loadUsageSummaryDetailed() {
        logger.debug(TAG, "getUsageSummaryDetailed()")
        // The loader is shown before subscribing and is hidden only when a present value or an
        // error arrives.
        showLoading()

        disposables.add(
            getUsageSummaryDetailedInteractor
                .getStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onUsageSummaryDetailedNext, ::onUsageSummaryDetailedError)
        )
    }

    private fun onUsageSummaryDetailedNext(usageSummaryDetailed: Option<UsageSummaryDetailed>) {
        logger.debug(
            TAG, "getUsageSummaryDetailed(), " +
                    "onNext(), usageSummaryDetailed=$usageSummaryDetailed"
        )

        // Going by the parameter types, a present summary goes to applyUsageSummaryDetailed. An
        // empty Option goes to onUsageSummaryDetailedComplete, which keeps the loader on.
        usageSummaryDetailed.fold(
            ::applyUsageSummaryDetailed,
            ::onUsageSummaryDetailedComplete
        )
    }

    private fun applyUsageSummaryDetailed(usageSummaryDetailed: UsageSummaryDetailed) {
        viewData.value?.usageSummary = usageSummaryDetailed
        // hideLoading posts again right after this line, so observers may get one coalesced update
        // that already has both the summary and the hidden loader.
        notifyLiveDataObservers()
        hideLoading()
    }

    private fun onUsageSummaryDetailedComplete() {
        showLoading()
    }

    private fun onUsageSummaryDetailedError(error: Throwable?) {
        logger.error(
            TAG,
            "getUsageSummaryDetailed(), onError(), error=${error?.message}",
            error
        )

        // This only logs and hides the loader, so any summary applied earlier stays in viewData.
        hideLoading()
    }

    private fun loadUsageSummaryDetailedPreviousMonth() {
        logger.debug(TAG, "getUsageSummaryDetailedPreviousMonth()")

        // The request completes without a value, so nothing from it is written into viewData here,
        // and only its failures are logged.
        disposables.add(
            getUsageSummaryDetailedPreviousMonthInteractor
                .request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onPreviousMonthComplete, ::onUsageSummaryDetailedPreviousMonthError)
        )
    }

    private fun onPreviousMonthComplete() {
        // Nothing to do once the previous month has been requested
    }

    private fun onUsageSummaryDetailedPreviousMonthError(error: Throwable?) {
        logger.error(
            TAG, "getUsageSummaryDetailedPreviousMonth(), onError(), error=${error?.message}",
            error
        )
    }

    private fun observeUsageSummaryDateChange() {
        logger.debug(TAG, "getUsageSummaryDateChange()")

        disposables.add(
            getUsageSummarySelectedDateChangedInteractor
                .getStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ::onUsageSummaryDateChanged,
                    ::onUsageSummaryDateChangeError
                )
        )
    }

    private fun onUsageSummaryDateChanged(selectedDate: Calendar) {
        logger.debug(TAG, "getUsageSummaryDateChange() onNext")
        selectedDate.run {
            // This only stores the month, which shouldShowTotalAmount reads on its next call, and
            // viewData is not re-posted.
            selectedMonth = get(Calendar.MONTH)
        }
    }

    private fun onUsageSummaryDateChangeError(error: Throwable?) {
        logger.debug(TAG, "getUsageSummaryDateChange() onError")
    }

    fun getExtraCostSubtitle(costType: UsageSummaryDetailed.Costs.Cost.CostType): String {
        logger.debug(TAG, "getExtraCostSubtitle()")

        // The when covers each CostType with no else branch, so a new type fails compilation until
        // it gets a key here.
        val key = when (costType) {
            UsageSummaryDetailed.Costs.Cost.CostType.RATEPLAN -> "rate_plan_label"
            UsageSummaryDetailed.Costs.Cost.CostType.CALLS -> "extra_calls_time_label"
            UsageSummaryDetailed.Costs.Cost.CostType.MESSAGES -> "extra_messages_label"
            UsageSummaryDetailed.Costs.Cost.CostType.MOBILEDATA -> "extra_mobile_data_label"
        }

        // This returns an empty string when translations have not loaded yet or the key is absent.
        return viewData.value?.texts?.get(key) ?: ""
    }

    private fun showBlockingLoading() {
        logger.debug(TAG, "showBlockingLoading()")
        // The blocking loader is shown through refresh() here and hidden through onRetry() in
        // hideBlockingLoading.
        dashboardFragmentListener.refresh()
    }

    private fun hideBlockingLoading() {
        logger.debug(TAG, "hideBlockingLoading()")

        dashboardFragmentListener.onRetry()
    }

    private fun setLinkToFullVersionText() {
        logger.debug(TAG, "setLinkToFullVersionText()")

        val linkToFullVersionText = viewData.value?.texts?.get("summary_expanded_link_to_full_version_text") ?: ""
        val clickableText = viewData.value?.texts?.get("summary_expanded_link_to_full_version_clickable_text") ?: ""

        // The clickable substring is mapped to onLinkToFullVersionClicked, so a tap on it starts
        // the link request.
        viewData.value?.linkToFullVersionText = stringFormatUtils.makeClickable(
            linkToFullVersionText,
            mapOf(clickableText to ::onLinkToFullVersionClicked)
        )
    }

    private fun onLinkToFullVersionClicked() {
        logger.debug(TAG, "onLinkToFullVersionClicked()")

        val usageSummaryLinkUrlKey = "summary_expanded_link_to_full_version_url"
        // A missing URL translation sends an empty string to the interactor.
        val usageSummaryLinkUrl = viewData.value?.texts?.get(usageSummaryLinkUrlKey) ?: ""

        // Each click adds a new subscription. doOnSubscribe shows the blocking loader, and
        // doFinally hides it after success, error or disposal.
        disposables.add(
            getLinkToFullVersionInteractor.getSingle(usageSummaryLinkUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(::onLinkToFullVersionSubscribed)
                .doFinally(::onLinkToFullVersionFinished)
                .subscribe(::onLinkToFullVersionSuccess, ::onLinkToFullVersionError)
        )
    }

    private fun onLinkToFullVersionSubscribed(disposable: Disposable) {
        showBlockingLoading()
    }

    private fun onLinkToFullVersionFinished() {
        hideBlockingLoading()
    }

    private fun onLinkToFullVersionSuccess(link: String) {
        logger.debug(TAG, "onLinkToFullVersionClicked() link=$link")
        // postValue delivers the link to observers through the main thread queue.
        linkClickEvent.postValue(link)
    }

    private fun onLinkToFullVersionError(error: Throwable?) {
        logger.error(TAG, "onLinkToFullVersionClicked(), onError(), error=${error?.message}", error)

        showError()
    }

    private fun observeNetworkRecover() {
        // Drop running requests and load everything again once the network is back
        networkRecoverListener.register {
            // clear() disposes the running subscriptions but keeps the container usable for the
            // ones that loadUsageSummary adds next.
            disposables.clear()
            loadUsageSummary()
        }
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // This re-posts the same object so observers pick up the in-place edits. Posts made before
        // the main thread handles them collapse into one delivery of the latest value.
        viewData.postValue(viewData.value)
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // This clears the Rx subscriptions and the listener registry, which holds the recovery
        // lambda that observeNetworkRecover registered during init.
        disposables.clear()
        networkRecoverListener.clear()
    }

    companion object {
        private const val TAG = "UsageSummaryTabsViewModel"
    }
}
