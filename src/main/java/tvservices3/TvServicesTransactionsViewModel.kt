/*
 * Drives the transactions screen. On creation it starts streams for translations, transactions and
 * the selected date. Each stream writes into a single mutable TvServicesTransactionsViewData held
 * in state and re-posts it. Month navigation clones the selected date, checks it against a window
 * that runs from five months back to the current month, and passes it to SelectedDateHelper, whose
 * stream updates selectedDate here. Errors become message keys that are shown through
 * DashboardNavigation.
 */
package tvservices3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import app.di.providers.ListenerRegistry
import app.format.TextFormatter
import app.logging.Logger
import app.storage.Storage
import extensions.clearTime
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.Calendar
import livedata.SingleLiveEvent
import translations.TranslationsProvider

class TvServicesTransactionsViewModel(
        private val logger: Logger,
        private val getTvServicesTransactionsInteractor: TvServicesTransactionsInteractor,
        private val propertyValidationExceptionHandler: Storage,
        private val selectedDateHelper: SelectedDateHelper,
        private val networkRecoverListener: ListenerRegistry,
        private val translationsProvider: TranslationsProvider,
        private val stringFormatUtils: TextFormatter,
        private val dashboardFragmentListener: DashboardNavigation
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val state: MutableLiveData<TvServicesTransactionsViewData> = MutableLiveData()

    val dateSelectorClicks = SingleLiveEvent<Unit>()

    init {
        // state must hold a value before the loaders run, because every later write goes through
        // state.value?. and would be skipped silently on null.
        state.value = TvServicesTransactionsViewData()
        loadTranslations()
        setupNetworkRecovery()
        setupPropertyValidation()
        loadTransactions()
        loadSelectedDate()
    }

    private fun selectDate(calendar: Calendar) {
        logger.debug("TvServicesTransactionsViewModel", "onDateSelected(), selectedDate=$calendar")
        // Only the loading flag changes here; the new date reaches state through the
        // loadSelectedDate subscription once the helper emits it.
        state.value?.dateSelectLoading = true
        notifyObservers()
        disposables.add(selectedDateHelper.selectDate(calendar)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                logger.debug("TvServicesTransactionsViewModel", "onDateSelected(), onComplete()")
                state.value?.dateSelectLoading = false
                notifyObservers()
            }, { throwable ->
                logger.error("TvServicesTransactionsViewModel", "onDateSelected(), onError(), error=${throwable?.message}", throwable)
                state.value?.dateSelectLoading = false
                notifyObservers()
                handleException(throwable)
            }))
    }

    private fun showGeneralError(key: String?) {
        logger.debug("TvServicesTransactionsViewModel", "showGeneralError(), key=$key")
        dashboardFragmentListener.showError(key ?: "")
    }

    /**
     * Index 0 is the current month and index 5 is five months back, all on today's day of month,
     * e.g. on 15 March: 15 Mar, 15 Feb, down to 15 Oct. A day missing from a shorter month is
     * clamped, so 31 March yields 29 February 2024.
     */
    private fun buildLastSixMonths(): List<Calendar> =
        (0 until 6).map { monthsBack ->
            Calendar.getInstance().apply {
                clearTime()
                add(Calendar.MONTH, -monthsBack)
            }.clone() as Calendar
        }

    private fun loadSelectedDate() {
        logger.debug("TvServicesTransactionsViewModel", "getSelectedDate()")
        state.value?.getSelectedDateLoading = true
        notifyObservers()
        disposables.add(selectedDateHelper.observeSelectedDate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ selectedDate ->
                logger.debug("TvServicesTransactionsViewModel", "getSelectedDate(), onNext(), selectedDate=$selectedDate")
                state.value?.selectedDate = selectedDate
                state.value?.getSelectedDateLoading = false
                notifyObservers()
            }, { throwable ->
                logger.error("TvServicesTransactionsViewModel", "getSelectedDate(), onError(), error=${throwable?.message}", throwable)
                state.value?.getSelectedDateLoading = false
                notifyObservers()
                handleException(throwable)
            }))
    }

    private fun loadTransactions() {
        logger.debug("TvServicesTransactionsViewModel", "getTransactions()")
        state.value?.transactionsLoading = true
        notifyObservers()
        disposables.add(getTvServicesTransactionsInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tvService ->
                logger.debug("TvServicesTransactionsViewModel", "getTransactions(), onNext(), tvService=$tvService")
                // First branch: still loading, second branch: transactions received
                tvService.fold({
                    state.value?.transactionsLoading = true
                }, {  transactions ->
                    state.value?.transactionsLoading = false
                    state.value?.transactions = transactions
                })
                notifyObservers()
            }, { throwable ->
                logger.error("TvServicesTransactionsViewModel", "getTransactions(), onError(), error=${throwable?.message}", throwable)
                state.value?.transactionsLoading = false
                notifyObservers()
                handleException(throwable)
            }))
    }

    private fun loadTranslations() {
        // A failure here is only logged and shows no error message, unlike the other loaders.
        disposables.add(translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ value ->
                state.value?.texts?.update(value)
                notifyObservers()
            }, { throwable ->
                logger.error("TvServicesTransactionsViewModel", "getTranslations(), onError(), error=${throwable?.message}", throwable)
            }))
    }

    private fun handleException(e: Throwable?) {
        logger.error("TvServicesTransactionsViewModel", "handleException() error=${e?.message}", e)
        // A missing network host maps to the internet-lost key; every other error, including null,
        // maps to the generic failure key.
        showGeneralError(if (e is UnknownHostException) "general_message_internet_lost" else "general_message_action_failed")
    }

    private fun setupNetworkRecovery() {
        networkRecoverListener.register {
            // clear cancels every running subscription, including a pending selectDate, but unlike
            // dispose it leaves the composite usable for the subscriptions re-added below.
            disposables.clear()
            loadTransactions()
            loadTranslations()
            loadSelectedDate()
        }
    }

    private fun setupPropertyValidation() {
        // Runs after state is initialised, so the texts object of the initial view data is what
        // gets bound.
        propertyValidationExceptionHandler.bindListener(state.value?.texts)
        propertyValidationExceptionHandler.subscribe { key -> showGeneralError(key) }
    }

    // Re-posts the current state so observers pick up in-place changes
    private fun notifyObservers() {
        logger.debug("TvServicesTransactionsViewModel", "notifyLiveDataObservers()")
        // Because this is postValue, several calls made before the main thread handles them result
        // in a single delivery of the latest value.
        state.postValue(state.value)
    }

    fun onDateSelectorClicked() {
        logger.debug("TvServicesTransactionsViewModel", "onDateSelectorClicked()")
        dateSelectorClicks.value = Unit
    }

    fun selectNextMonth() {
        // Cloning leaves the Calendar in state untouched. A null selected date makes this a no-op,
        // and the bounds check reads state again rather than nextDate.
        val nextDate = state.value?.selectedDate?.clone() as? Calendar ?: return
        nextDate.add(Calendar.MONTH, 1)
        if (canSelectNextMonth()) selectDate(nextDate)
    }

    fun selectPreviousMonth() {
        val previousDate = state.value?.selectedDate?.clone() as? Calendar ?: return
        previousDate.add(Calendar.MONTH, -1)
        if (canSelectPreviousMonth()) selectDate(previousDate)
    }

    fun canSelectNextMonth(): Boolean {
        // Example with today 15 March: a selected date of 15 Feb gives 15 Mar, which is before the
        // limit of 15 Apr, so the result is true. A selected date of 15 Mar gives 15 Apr, which is
        // not strictly before the limit, so the result is false and navigation stops at the
        // current month.
        val selectedDate = state.value?.selectedDate ?: return false
        val nextMonth = selectedDate.clone() as? Calendar ?: return false
        nextMonth.add(Calendar.MONTH, 1)
        val maxAllowedDate = Calendar.getInstance().apply {
            clearTime()
            add(Calendar.MONTH, 1)
        }
        return nextMonth.before(maxAllowedDate)
    }

    fun canSelectPreviousMonth(): Boolean {
        // Example with today 15 March, where the limit is 15 Sep: 15 Nov gives 15 Oct, which is
        // after the limit, so the result is true. 15 Oct gives 15 Sep, which is not strictly
        // after, so the result is false, matching the oldest entry of buildLastSixMonths.
        val selectedDate = state.value?.selectedDate ?: return false
        val previousMonth = selectedDate.clone() as? Calendar ?: return false
        previousMonth.add(Calendar.MONTH, -1)
        val minAllowedDate = Calendar.getInstance().apply {
            clearTime()
            add(Calendar.MONTH, -6)
        }
        return previousMonth.after(minAllowedDate)
    }

    fun getMonthLabels(): List<String> =
        buildLastSixMonths().map { stringFormatUtils.formatDateRelative(it.timeInMillis) }

    /**
     * Calendar.equals compares the instant and the calendar settings, so a selected date with
     * another time or day of month matches nothing and falls back to index 0, the current month.
     */
    fun getSelectedMonthIndex(): Int =
        buildLastSixMonths().indexOfFirst { month ->
            month == state.value?.selectedDate
        }.coerceAtLeast(0)

    fun selectMonth(index: Int) {
        // An index outside 0 to 5 throws, since the list always has six entries.
        selectDate(buildLastSixMonths()[index])
    }

    override fun onCleared() {
        logger.debug("TvServicesTransactionsViewModel", "onCleared()")
        super.onCleared()
        // After dispose, any disposable added later is disposed at once, so no stream can restart
        // once the ViewModel is cleared.
        disposables.dispose()
        networkRecoverListener.clear()
    }

    companion object
}
