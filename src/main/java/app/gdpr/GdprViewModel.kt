/*
 * Drives a consent flow that shows one question at a time. On creation it loads translations,
 * binds Storage validation errors to the general message and fetches the questions; all of this is
 * published through one mutable GdprViewData held in gdprViewLiveData. Agree and disagree clicks
 * write the answer into the current question, then either advance currentQuestionIndex and signal
 * the screen or, on the last question, send every question to the answers interactor. Work runs on
 * the io scheduler with results observed on the main thread, and each subscription is kept until
 * onCleared.
 */
package app.gdpr

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.gdpr.ui.GdprViewData
import app.gdpr3.GetGdprQuestionsInteractor
import app.gdpr3.SendGdprAnswersInteractor
import livedata.SingleLiveEvent
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import translations.TranslationsProvider

class GdprViewModel(
        private val logger: Logger,
        private val translationsProvider: TranslationsProvider,
        private val propertyValidationExceptionHandler: Storage,
        private val sendGdprAnswersInteractor: SendGdprAnswersInteractor,
        private val getGdprQuestionsInteractor: GetGdprQuestionsInteractor
) : ViewModel() {

    companion object {
        private const val TAG = "GdprViewModel"
    }

    /**
     * Position in gdprQuestions that the next agree or disagree click answers; it starts at 0 and
     * changes only through those clicks or setCurrentQuestionIndex.
     */
    private var currentQuestionIndex: Int = 0

    /**
     * Holds every Rx subscription started here, so onCleared can dispose any that are still
     * running.
     */
    private val disposables = CompositeDisposable()

    val onNavigationBackButtonClickEvent = SingleLiveEvent<Unit>()
    val onAnswersSendEvent = SingleLiveEvent<Unit>()
    val onNavigationNextButtonClickEvent = SingleLiveEvent<Unit>()
    val onDisagreeButtonClickEvent = SingleLiveEvent<Unit>()
    private val onReviewNowClickEvent = SingleLiveEvent<Unit>()
    /**
     * One GdprViewData object lives here for the whole ViewModel life and is mutated in place. It
     * exists before init runs because property initializers and init blocks execute in declaration
     * order, so initPropertyValidation can read its texts.
     */
    val gdprViewLiveData = MutableLiveData<GdprViewData>()
            .apply {
            value = GdprViewData()
            }

    init {
        loadTranslations()
        initPropertyValidation()
        loadGdprQuestions()
    }

    private fun loadGdprQuestions() {
        showLoading()
        val disposable = getGdprQuestionsInteractor.getQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ questions ->
                    val data = gdprViewLiveData.value
                    // Assigns into the shared object without notifying; the notify inside
                    // hideLoading then publishes the new list.
                    data?.gdprQuestions = questions
                    hideLoading()
                },
                        { error ->
                            hideLoading()
                            handleException(error)
                        })
        disposables.add(disposable)
    }

    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { translations ->
                            gdprViewLiveData.value?.texts?.update(translations)
                            gdprViewLiveData.value?.generalMessage?.setTranslations(translations)
                            // Texts and message were changed in place, so observers see them only
                            // after this re-dispatch.
                            notifyLiveDataObservers()
                        },
                        { error ->
                            logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
                        }
                )
        disposables.add(disposable)
    }

    /**
     * Picks a message key from the error type: a failed host lookup gives the lost-connection key,
     * and anything else gives the generic failure key. Validation errors are handed to Storage and
     * return before any message is shown.
     */
    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)

        val key = when (error) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> "general_message_action_failed"
        }

        showGeneralError(key)
    }

    private fun initPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(gdprViewLiveData.value?.texts)
        // Registers showGeneralError as the Storage subscriber, so keys it reports appear in this
        // screen's general message.
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    /**
     * With 3 questions only index 2 counts as last; when no question list is loaded the last index
     * is taken as 0, so the first click sends.
     */
    private fun isLastQuestion() = currentQuestionIndex == (gdprViewLiveData.value?.gdprQuestions?.size?.minus(1)
            ?: 0)

    /**
     * LiveData setValue dispatches even when the same reference is set, which is how in-place
     * edits reach observers. It must run on the main thread, hence the mainThread observers.
     */
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        gdprViewLiveData.value = gdprViewLiveData.value
    }

    /**
     * Sends every loaded question, answered or not, or an empty list if none loaded. Success only
     * signals onAnswersSendEvent; failure clears loading and routes the error through
     * handleException.
     */
    private fun sendAnswersIfLast() {
        logger.debug(TAG, "sendIfLastAnswer()")
        showLoading()
        val answers = gdprViewLiveData.value?.gdprQuestions?: emptyList()
        val disposable =  sendGdprAnswersInteractor.request(answers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    logger.debug(TAG, "sendIfLastAnswer(), onComplete()")
                    onAnswersSendEvent.call()
                }, { error ->
                    logger.error(TAG, "sendIfLastAnswer(), onError(), error=${error?.message}", error)
                    hideLoading()
                    handleException(error)
                })
        disposables.add(disposable)
    }

    private fun showLoading() {
        logger.debug(TAG, "showLoading()")
        gdprViewLiveData.value?.let { it.loading = true }
        notifyLiveDataObservers()
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key is replaced before show is called, so a message is still shown.
        gdprViewLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    private fun hideLoading() {
        logger.debug(TAG, "showLoading()")
        gdprViewLiveData.value?.let { it.loading = false }
        notifyLiveDataObservers()
    }

    fun onAgreeButtonClick() {
        logger.debug(TAG, "agreeButtonClickEvent()")
        // Reads the list by index, so the index must lie within the loaded questions.
        gdprViewLiveData.value?.gdprQuestions?.get(currentQuestionIndex)?.answer = true

        // With 3 questions, clicks at indexes 0 and 1 advance and signal next; the click at index
        // 2 sends all answers and leaves the index at 2.
        if (isLastQuestion()) {
            sendAnswersIfLast()
        } else {
            currentQuestionIndex += 1
            onNavigationNextButtonClickEvent.call()
        }
    }

    /**
     * Same flow as onAgreeButtonClick, but it records false and, when advancing, signals
     * onDisagreeButtonClickEvent instead of the next-button event.
     */
    fun onDisagreeButtonClick() {
        logger.debug(TAG, "disagreeButtonClickEvent()")
        gdprViewLiveData.value?.gdprQuestions?.get(currentQuestionIndex)?.answer = false

        if (isLastQuestion()) {
            sendAnswersIfLast()
        } else {
            currentQuestionIndex += 1
            onDisagreeButtonClickEvent.call()
        }
    }

    fun onNavigationBackButtonClick() {
        logger.debug(TAG, "gdprNavigationBackButtonClick()")
        onNavigationBackButtonClickEvent.call()
    }

    /**
     * These getters return the same objects as the public properties and log each access.
     */
    fun getGdprViewLiveData2(): MutableLiveData<GdprViewData> {
        logger.debug(TAG, "getGdprViewLiveData()")
        return gdprViewLiveData
    }

    fun getOnNavigationNextButtonClickEvent3(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnNavigationNextButtonClickEvent()")
        return onNavigationNextButtonClickEvent
    }

    fun getOnAnswersSendEvent2(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnAnswersSendEvent()")
        return onAnswersSendEvent
    }


    fun getOnDisagreeButtonClickEvent2(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnDisagreeButtonClickEvent()")
        return onDisagreeButtonClickEvent
    }

    fun getOnNavigationBackButtonClickEvent3(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnNavigationBackButtonClickEvent()")
        return onNavigationBackButtonClickEvent
    }

    fun getOnReviewNowClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnNavigationNextButtonClickEvent()")
        return onReviewNowClickEvent
    }

    fun getCurrentQuestionIndex() = currentQuestionIndex

    /**
     * Changes the position used by the next click and by isLastQuestion; nothing else is updated.
     */
    fun setCurrentQuestionIndex(value: Int) {
        this.currentQuestionIndex = value
    }


    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposes pending subscriptions, so no callback reaches the LiveData after the ViewModel
        // is cleared.
        disposables.clear()
    }

    fun onReviewNowClicked() {
        logger.debug(TAG, "onReviewNowClicked()")
        onReviewNowClickEvent.call()
    }
}
