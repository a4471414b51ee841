/*
 * Backs a customer-support FAQ screen by keeping one mutable CustomerSupportFaqViewData inside a
 * LiveData and re-posting it after each in-place change. At construction it subscribes to
 * translations and to the user's language; each language emission stores the lowercased name and
 * runs a FAQ query, and later search-text changes run further queries that cancel the one before.
 * Rating an item sets its status locally, sends an analytics event and posts the rate through the
 * rate interactor while toggling the loading flag. Failures become general-message keys, except
 * property-validation errors, which go to Storage. Rx work runs on the io scheduler, is observed
 * on the main thread, and is disposed in onCleared.
 */
package customersupport4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.FaqHelpfulEvent
import app.analytics.FaqSearchFromListEvent
import app.analytics.FaqSearchNoResultsEvent
import app.factories.GetUserLanguageInteractor
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import app.support.faq.CustomerSupportFaq
import app.user.AppUser
import analytics.AnalyticsEventHandler
import translations.Translations
import translations.TranslationsProvider
import livedata.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.net.UnknownHostException

class CustomerSupportFaqViewModel(
    private val logger: Logger,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val getUserLanguageInteractor: GetUserLanguageInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val queryCustomerSupportFaqInteractor: QueryCustomerSupportFaqInteractor,
    private val postCustomerSupportFaqRateInteractor: PostCustomerSupportFaqRateInteractor,
    private val translationsProvider: TranslationsProvider
) : ViewModel() {

    private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
    /**
     * Seeded with an empty view-data object so the value?. chains below find an instance from the
     * start; the object is mutated in place rather than replaced.
     */
    private val customerSupportFaqViewLiveData = MutableLiveData<CustomerSupportFaqViewData>()
        .apply {
            value = CustomerSupportFaqViewData()
        }

    /**
     * Holds every Rx subscription made here so onCleared can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * The latest FAQ search subscription, kept so the next queryFaqs can cancel it.
     */
    private var searchDisposable: Disposable? = null

    /**
     * queryFaqs needs `language` to be set, so the first FAQ query is started from
     * onUserLanguageLoaded after the language is stored, not from here.
     */
    init {
        subscribeToTranslations()
        subscribeToUserLanguage()
        initPropertyValidation()
    }

    /**
     * Exposed as MutableLiveData, so the view can also set values on it directly.
     */
    fun getCustomerSupportFaqViewLiveData(): MutableLiveData<CustomerSupportFaqViewData> {
        logger.debug(TAG, "getCustomerSupportFaqViewLiveData()")
        return customerSupportFaqViewLiveData
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    private fun subscribeToTranslations() {
        val d = translationsProvider.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onTranslationsLoaded(it) },
                { onTranslationsError(it) })
        compositeDisposable.add(d)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Both the screen texts and the general message receive the new translations before a
        // single notify.
        customerSupportFaqViewLiveData.value?.texts?.update(translations)
        customerSupportFaqViewLiveData.value?.generalMessage?.setTranslations(translations)
        notifyLiveDataObservers()
    }

    /**
     * Only logs; the view data keeps its current texts and no message is shown.
     */
    private fun onTranslationsError(error: Throwable) {
        logger.debug(TAG, "getTranslations(), onError()")
    }

    private fun subscribeToUserLanguage() {
        logger.debug(TAG, "getUserLanguage()")
        val d = getUserLanguageInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onUserLanguageLoaded(it) },
                { onUserLanguageError(it) })

        compositeDisposable.add(d)
    }

    private fun onUserLanguageLoaded(userLanguage: AppUser.Language) {
        logger.debug(TAG, "getUserLanguage(), onNext(), userLanguage=$userLanguage")

        // Stores the enum name in lowercase as the query language, e.g. a name ABC is stored as
        // abc; each emission repeats the query with an empty search, so a later language change
        // reloads the list.
        customerSupportFaqViewLiveData.value?.language = userLanguage.name.lowercase()
        queryFaqs()
    }

    private fun onUserLanguageError(t: Throwable) {
        logger.debug(TAG, "getUserLanguage(), onError()")
        handleException(t)
    }

    private fun initPropertyValidation() {
        // Passes the texts object to Storage and registers showGeneralError as the callback
        // Storage invokes with an error key.
        propertyValidationExceptionHandler.bindListener(customerSupportFaqViewLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    private fun queryFaqs(searchText: String = "") {
        // Returns without querying until onUserLanguageLoaded has stored a language, which is why
        // init does not start a query itself.
        val language = customerSupportFaqViewLiveData.value?.language ?: return
        customerSupportFaqViewLiveData.value?.loading = true
        logger.debug(TAG, "queryFaqs(), searchText=$searchText")

        // CompositeDisposable.remove also disposes the removed subscription, so a search still in
        // flight is cancelled and its results cannot overwrite those for the newer text.
        searchDisposable?.let {
            compositeDisposable.remove(it)
        }

        val d = queryCustomerSupportFaqInteractor
            .getStream(
                FaqSearchData(
                    language,
                    searchText
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onQueryFaqsNext(searchText, it) },
                { onQueryFaqsError(it) },
                { onQueryFaqsComplete() })

        // Stored before add so the next call can find and cancel this subscription.
        searchDisposable = d

        compositeDisposable.add(d)
    }

    private fun onQueryFaqsNext(
        searchText: String,
        faq: ArrayList<CustomerSupportFaq>
    ) {
        logger.debug(TAG, "queryFaqs(), onNext(), faq=$faq")

        // The no-results event fires only for a non-empty search: text "xy" with an empty list
        // sends it, while the initial empty query with an empty list does not.
        if (faq.isEmpty() && searchText.length > 0) {
            sendSearchNoResultsAnalytics()
        }

        customerSupportFaqViewLiveData.value?.faqs = faq
        customerSupportFaqViewLiveData.value?.loading = false
        notifyLiveDataObservers()
    }

    private fun onQueryFaqsError(error: Throwable) {
        // Clears the loading flag, then lets handleException choose the message.
        customerSupportFaqViewLiveData.value?.loading = false
        logger.error(TAG, "queryFaqs(), onError(), error=${error.message}", error)
        handleException(error)
    }

    private fun onQueryFaqsComplete() {
        logger.debug(TAG, "queryFaqs(), onComplete()")
    }

    private fun postRateFaq(rate: FaqRateData) {
        // Loading is shown for the request and cleared by either the completion or the error
        // handler.
        showLoading()
        logger.debug(TAG, "postRateFaq()")

        // The analytics event is sent before the request, so it is recorded even if posting fails.
        sendWasHelpfulAnalytics(rate)

        val d = postCustomerSupportFaqRateInteractor
            .request(rate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onPostRateFaqComplete() }, {
                onPostRateFaqError(it)
            })
        compositeDisposable.add(d)
    }

    private fun onPostRateFaqComplete() {
        hideLoading()
        logger.debug(TAG, "postRateFaq(), onComplete()")
    }

    private fun onPostRateFaqError(e: Throwable) {
        // The wasHelpfulStatus set by the rate methods is left as it is on failure.
        hideLoading()
        logger.debug(TAG, "postRateFaq(), onError()")
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposes every tracked subscription, including a pending search or rate request, so
        // their callbacks no longer touch the view data.
        compositeDisposable.clear()
    }

    private fun handleException(t: Throwable?) {
        logger.error(TAG, "handleException() error=${t?.message}", t)

        // Picks the message key by exception type: UnknownHostException maps to the
        // lost-connection key, and any other type except PropertyValidationException maps to the
        // general failure key.
        val errorStringKey = when (t) {
            is UnknownHostException -> MESSAGE_INTERNET_LOST
            is PropertyValidationException -> {
                // Validation errors are saved to Storage and the method returns early, so no
                // message is shown from here.
                propertyValidationExceptionHandler.save(t)
                return
            }
            else -> MESSAGE_GENERAL_ERROR
        }

        showGeneralError(errorStringKey)
    }

    fun showGeneralError(errorKey: String?) {
        logger.debug(TAG, "showGeneralError(), key=$errorKey")

        val generalMessage = customerSupportFaqViewLiveData.value?.generalMessage
        // A null key is passed on as an empty string.
        generalMessage?.show(errorKey ?: "")

        notifyLiveDataObservers()
    }

    fun onSearchTextChanged(searchText: String) {
        logger.debug(TAG, "onSearchTextChanged(), searchText=$searchText")
        queryFaqs(searchText)
    }

    fun markFaqRated(position: Int) {
        // position indexes the current faqs list; a position outside it throws from get, and a
        // null list leaves only the notify.
        customerSupportFaqViewLiveData.value?.faqs?.get(position)?.expanded = true
        notifyLiveDataObservers()
    }

    fun resetFaqRating(position: Int) {
        customerSupportFaqViewLiveData.value?.faqs?.get(position)?.expanded = false
        notifyLiveDataObservers()
    }

    fun rateFaqHelpful(position: Int) {
        customerSupportFaqViewLiveData.value?.faqs?.get(position)?.wasHelpfulStatus =
            CustomerSupportFaq.WasHelpfulStatus.YES

        // The !! assertions throw if the view data or the item at position is absent; the item's
        // id is converted to Int for the rate request.
        val fq = customerSupportFaqViewLiveData.value!!.faqs?.get(position)
        postRateFaq(FaqRateData(fq!!.id.toInt(), FaqRateData.Rate.HELPFUL))
    }

    fun rateFaqNotHelpful(position: Int) {
        customerSupportFaqViewLiveData.value?.faqs?.get(position)?.wasHelpfulStatus =
            CustomerSupportFaq.WasHelpfulStatus.NO

        // Same lookup as rateFaqHelpful, differing only in the NOT_HELPFUL rate.
        val fq = customerSupportFaqViewLiveData.value!!.faqs?.get(position)
        postRateFaq(FaqRateData(fq!!.id.toInt(), FaqRateData.Rate.NOT_HELPFUL))
    }

    fun showLoading() {
        logger.debug(TAG, "showLoading()")
        customerSupportFaqViewLiveData.value?.loading = true
        notifyLiveDataObservers()
    }

    private fun hideLoading() {
        logger.debug(TAG, "hideLoading()")
        customerSupportFaqViewLiveData.value?.loading = false
        notifyLiveDataObservers()
    }

    // Re-posts the current (mutated) value so observers redraw.
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue hands the value to the main thread asynchronously; several posts before it
        // runs are delivered once with the latest value.
        customerSupportFaqViewLiveData.postValue(customerSupportFaqViewLiveData.value)
    }

    private fun getWasHelpfulParameterValue(faqRateData: FaqRateData): FaqHelpfulEvent.HelpfulValue {
        logger.debug(TAG, "getWasHasHelfpulParameterValue(), faqRateData=$faqRateData")

        val value: FaqHelpfulEvent.HelpfulValue

        // Only HELPFUL maps to WAS_HELPFUL; every other rate, here NOT_HELPFUL, maps to
        // WASNT_HELPFUL.
        if (faqRateData.rate == FaqRateData.Rate.HELPFUL) {
            value = FaqHelpfulEvent.HelpfulValue.WAS_HELPFUL
        } else {
            value = FaqHelpfulEvent.HelpfulValue.WASNT_HELPFUL
        }

        return value
    }

    private fun sendSearchNoResultsAnalytics() {
        logger.debug(TAG, "sendSearchNoResultsAnalytics()")
        analyticsEventHandler.handleEvent(FaqSearchNoResultsEvent())
    }

    private fun sendWasHelpfulAnalytics(faqRateData: FaqRateData) {
        logger.debug(TAG, "sendWasHelpfulAnalytics(), faqRateData=$faqRateData")

        // Finds the rated item by comparing each id as Int with the rate id; if none matches, the
        // event carries an empty question.
        val t = customerSupportFaqViewLiveData.value?.faqs?.find { it.id.toInt() == faqRateData.id }
        val faqQuestion = t?.question ?: ""

        val helpfulParameterValue = getWasHelpfulParameterValue(faqRateData)
        analyticsEventHandler.handleEvent(FaqHelpfulEvent(helpfulParameterValue, faqQuestion))
    }

    fun sendSearchFromListAnalytics() {
        logger.debug(TAG, "sendSearchFromListAnalytics()")

        val searchTerm = customerSupportFaqViewLiveData.value?.searchText ?: ""

        // Terms shorter than two characters are not reported: "a" sends nothing, "ab" sends an
        // event carrying "ab".
        if (searchTerm.length >= 2) {
            analyticsEventHandler.handleEvent(FaqSearchFromListEvent(searchTerm))
        }
    }

    companion object {
        private const val TAG = "CustomerSupportFaqViewModel"
        /**
         * String keys handed to the general message, not display text.
         */
        private const val MESSAGE_INTERNET_LOST = "general_message_internet_lost"
        private const val MESSAGE_GENERAL_ERROR = "general_message_action_failed"

    }
}
