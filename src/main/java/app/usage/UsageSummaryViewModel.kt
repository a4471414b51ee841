/*
 * Drives the usage summary screen. A single mutable UsageSummaryTabsViewData is held in viewData,
 * changed in place by stream callbacks and posted again through notifyChange so observers redraw.
 * On construction and on each network recovery, loadAll subscribes to translations, the
 * selected-date stream and the usage stream. Every one of these subscriptions is collected in
 * disposables, so onCleared or a recovery can drop them together. Month navigation moves
 * selectedMonth within a window bounded by minMonth and currentDate and sends the new date to
 * setSelectedDateInteractor. Errors are logged and routed through handleError either to the
 * dashboard error display or to storage.
 */
package app.usage

import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import extensions.clearTime
import app.usagesummary.GetUsageSummaryDateChangedInteractor
import app.usagesummary.GetLorsaTixInteractor
import app.usagesummary.SetUsageSummarySelectedDateInteractor
import app.format.TextFormatter
import option.Option
import app.logging.Logger
import app.di.providers.ListenerRegistry
import app.storage.PropertyValidationException
import app.storage.Storage
import translations.Translations
import translations.TranslationsProvider
import app.usage.UsageSummaryTab.TabType
import java.net.UnknownHostException
import java.util.Calendar

internal class UsageSummaryViewModel(
    private val logger: Logger,
    private val setSelectedDateInteractor: SetUsageSummarySelectedDateInteractor,
    private val getUsageSummarySelectedDateChangedInteractor: GetUsageSummaryDateChangedInteractor,
    private val getLorsaTixInteractor: GetLorsaTixInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val networkRecoverListener: ListenerRegistry,
    private val translationsProvider: TranslationsProvider,
    private val stringFormatUtils: TextFormatter,
    private val dashboardFragmentListener: DashboardNavigation
) : ViewModel() {

    /**
     * onDateChanged replaces this instance outright, while nextMonth and previousMonth change it
     * in place before passing that same instance to the interactor.
     */
    private var selectedMonth = Calendar.getInstance()
    val viewData = androidx.lifecycle.MutableLiveData<UsageSummaryTabsViewData>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val minMonth = Calendar.getInstance()
    private val currentDate = Calendar.getInstance()

    /**
     * viewData must be set before loadAll, because every callback works through
     * viewData.getValue() and does nothing while that is null. initDates sets the bounds read by
     * canGoNext and canGoPrevious.
     */
    init {
        viewData.setValue(UsageSummaryTabsViewData())
        registerNetworkRecover()
        initDates()
        loadAll()
    }

    val selectedMonthLabel: String
        get() = stringFormatUtils.formatDateRelative(selectedMonth.timeInMillis)

    /**
     * Builds six labels: index 0 is today with clearTime applied, and each following index is one
     * month earlier, down to five months back at index 5.
     */
    val monthLabels: ArrayList<String>
        get() {
            val labels = ArrayList<String>()
            val cal = Calendar.getInstance()
            cal.clearTime()
            for (i in 0..5) {
                labels.add(stringFormatUtils.formatDateRelative(cal.timeInMillis))
                cal.add(Calendar.MONTH, -1)
            }
            return labels
        }

    /**
     * Finds the selected month by comparing formatted labels as strings, so a match needs
     * formatDateRelative to give the selected instant the same text as one of the six list
     * entries. With no match it falls back to 0, the current month.
     */
    val selectedMonthIndex: Int
        get() {
            monthLabels.forEachIndexed { index, label ->
                if (label == stringFormatUtils.formatDateRelative(selectedMonth.timeInMillis)) {
                    return index
                }
            }
            return 0
        }

    /**
     * Rebuilds the same six-entry sequence as monthLabels, so position must be 0 to 5. For
     * example, position 2 gives today with clearTime applied, moved back two months. Any other
     * value throws IndexOutOfBoundsException from the list lookup.
     */
    private fun getMonthMillis(position: Int): Long {
        val millis = ArrayList<Long>()
        val cal = Calendar.getInstance()
        cal.clearTime()
        for (i in 0..5) {
            millis.add(cal.timeInMillis)
            cal.add(Calendar.MONTH, -1)
        }
        return millis[position]
    }

    /**
     * disposables.clear() runs before loadAll subscribes again; onCleared makes the same call.
     */
    private fun registerNetworkRecover() {
        networkRecoverListener.register {
            disposables.clear()
            loadAll()
        }
    }

    /**
     * With today in month M, minMonth becomes M minus 5, and currentDate and selectedMonth both
     * become M. canGoNext therefore starts false and canGoPrevious true. selectedMonth copies the
     * millis, not the Calendar, so later add calls on it leave currentDate unchanged.
     */
    private fun initDates() {
        minMonth.run {
            timeInMillis = System.currentTimeMillis()
            clearTime()
            add(Calendar.MONTH, -5)
        }
        currentDate.run {
            timeInMillis = System.currentTimeMillis()
            clearTime()
        }
        selectedMonth.run {
            timeInMillis = currentDate.timeInMillis
        }
    }

    /**
     * Called from init and again after each network recovery. Each call adds three new
     * subscriptions and binds storage again.
     */
    private fun loadAll() {
        subscribeTranslations()
        subscribeDateChanges()
        subscribeUsageSummary()
        bindTranslations()
    }

    private fun bindTranslations() {
        // Passes the current texts to storage and routes storage errors to showError. Because this
        // runs on every loadAll, storage receives a further subscribe call after each recovery.
        propertyValidationExceptionHandler.bindListener(viewData.getValue()?.texts)
        propertyValidationExceptionHandler.subscribe(dashboardFragmentListener::showError)
    }

    /**
     * Tab names come from the texts that onTranslationsLoaded has just updated. If viewData is
     * null, no tabs are set.
     */
    private fun buildTabs() {
        val texts = viewData.getValue()?.texts
        viewData.getValue()?.tabs = arrayListOf(
            UsageSummaryTab(
                TabType.DATA,
                texts?.get("summary_tab_data") ?: ""
            ),
            UsageSummaryTab(
                TabType.CALLS,
                texts?.get("summary_tab_calls") ?: ""
            ),
            UsageSummaryTab(
                TabType.SMS,
                texts?.get("summary_tab_messages") ?: ""
            ),
            UsageSummaryTab(
                TabType.COSTS,
                texts?.get("summary_tab_costs") ?: ""
            )
        )
        notifyChange()
    }

    // Re-emits the current view data so observers refresh.
    private fun notifyChange() {
        // postValue can be called from any thread. The same instance is posted again because its
        // fields are changed in place, not copied.
        viewData.postValue(viewData.getValue())
    }

    private fun hideLoading() {
        viewData.getValue()?.loading = false
        notifyChange()
    }

    private fun showLoading() {
        viewData.getValue()?.loading = true
        notifyChange()
    }

    private fun subscribeTranslations() {
        disposables.add(
            translationsProvider
                .getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { onTranslationsLoaded(it) },
                    { onTranslationsError(it) })
        )
    }

    /**
     * Updates the existing Translations instance rather than replacing it, keeping the same object
     * that bindTranslations handed to storage.
     */
    private fun onTranslationsLoaded(it: Translations) {
        viewData.getValue()?.texts?.update(it)
        buildTabs()
        notifyChange()
    }

    private fun onTranslationsError(it: Throwable?) {
        logger.error(
            "UsageSummaryViewModel",
            "getTranslations(), onError(), error=${it?.message}",
            it
        )
        handleError(it)
    }

    private fun subscribeDateChanges() {
        disposables.add(
            getUsageSummarySelectedDateChangedInteractor
                .stream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ onDateChanged(it) }, { onDateChangeError(it) })
        )
    }

    /**
     * The emitted Calendar is taken as selectedMonth without checking it against minMonth or
     * currentDate. The bounds are checked only in nextMonth and previousMonth.
     */
    private fun onDateChanged(it: Calendar) {
        logger.info("UsageSummaryViewModel", "getUsageSummaryDateChange() onNext")
        selectedMonth = it
        notifyChange()
    }

    /**
     * Errors on the date stream are only logged at info level and not passed to handleError.
     */
    private fun onDateChangeError(it: Throwable?) {
        logger.info("UsageSummaryViewModel", "getUsageSummaryDateChange() onError")
    }

    /**
     * doOnSubscribe turns loading on as soon as the subscription starts, before any value arrives.
     */
    private fun subscribeUsageSummary() {
        disposables.add(
            getLorsaTixInteractor
                .stream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { onSubscribeLoading(it) }
                .subscribe({ onUsageSummaryNext(it) }, { onPreviewError(it) })
        )
    }

    private fun onSubscribeLoading(it: io.reactivex.disposables.Disposable?) {
        showLoading()
    }

    /**
     * The first branch receives the contained LorsaTix and passes it on together with the Option.
     * An empty Option goes to onPreviewEmpty, which keeps loading on.
     */
    private fun onUsageSummaryNext(it: Option<LorsaTix>) =
        it.fold({ preview -> onPreviewNext(it, preview) }, { onPreviewEmpty() })

    private fun onPreviewNext(it: Option<LorsaTix>?, it1: LorsaTix) {
        logger.info(
            "UsageSummaryViewModel",
            "getLorsaTix(), onNext(), lorsaTix=${it}"
        )
        // Copies the display fields out of the fetched object. totalAmount is formatted once here
        // rather than in the view data.
        viewData.getValue()?.run {
            lorsaTix = it1
            ratePlanTitle = it1.ratePlanTitle
            yearMonth = it1.date
            msisdnType = it1.msisdnType
            totalAmount = stringFormatUtils.formatAmount(it1.totalAmount, true)

        }
        hideLoading()
        notifyChange()
    }

    private fun onPreviewEmpty() {
        showLoading()
    }

    /**
     * Loading is switched off before the error is reported, so a failed fetch does not leave
     * loading set to true.
     */
    private fun onPreviewError(it: Throwable?) {
        logger.error(
            "UsageSummaryViewModel",
            "getLorsaTix(), onError(), error=${it?.message}",
            it
        )
        hideLoading()
        handleError(it)
    }

    /**
     * UnknownHostException maps to the key general_message_internet_lost. Any other error except
     * PropertyValidationException, null included, maps to general_message_action_failed, and the
     * key goes to showError. A PropertyValidationException is saved to storage instead and returns
     * early, so showError is not called here.
     */
    private fun handleError(throwable: Throwable?) {
        logger.error("UsageSummaryViewModel", "handleException() error=${throwable?.message}", throwable)
        when (throwable) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(throwable)
                return
            }
            else -> "general_message_action_failed"
        }.let {
            dashboardFragmentListener.showError(it)
        }
    }

    /**
     * Example: with selectedMonth one month before currentDate, canGoNext is true, and the add
     * brings it level with currentDate, after which canGoNext turns false. notifyChange runs
     * before the interactor request.
     */
    fun nextMonth() {
        if (canGoNext()) {
            selectedMonth.add(Calendar.MONTH, 1)
            notifyChange()
            setSelectedDateInteractor.request(selectedMonth)
        }
    }

    fun previousMonth() {
        if (canGoPrevious()) {
            selectedMonth.add(Calendar.MONTH, -1)
            notifyChange()
            setSelectedDateInteractor.request(selectedMonth)
        }
    }

    fun refresh() {
        notifyChange()
    }

    /**
     * Unlike nextMonth and previousMonth, this leaves selectedMonth untouched. selectedMonth
     * changes only if the date stream then emits through onDateChanged.
     */
    fun selectMonth(position: Int) {
        setSelectedDateInteractor.request(
            Calendar.getInstance().apply { timeInMillis = getMonthMillis(position) })
    }

    /**
     * Strict comparison: equal instants return false, so the current month is the upper stop.
     * canGoPrevious likewise returns false once selectedMonth equals minMonth, five steps back.
     */
    fun canGoNext(): Boolean {
        return currentDate.after(selectedMonth)
    }

    fun canGoPrevious(): Boolean {
        return minMonth.before(selectedMonth)
    }

    /**
     * Drops all stream subscriptions and clears the recovery callbacks registered with
     * networkRecoverListener.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        networkRecoverListener.clear()
    }

    companion object
}
