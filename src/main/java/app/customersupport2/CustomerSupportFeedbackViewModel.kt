/*
 * Backs the customer-support feedback screen with a single view-state object held in LiveData,
 * which is changed in place and then re-posted so observers redraw. At creation it subscribes to
 * RxJava streams for translations, the selected msisdn, the user and the feedback topics; their
 * callbacks fill fields of that object on the main thread. Clicks set state where needed and then
 * fire one-shot events that the view reads through the getters. Submitting combines the chosen
 * topic, contact type, contact value and the typed comment into one request. Errors go through
 * handleException, and all subscriptions are disposed in onCleared.
 */
package app.customersupport2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livedata.SingleLiveEvent
import app.interactors.GetUserInteractor
import app.logging.Logger
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import msisdn.GetSelectedMsisdnInteractor
import feedback.FeedbackRequest
import translations.Translations
import translations.TranslationsProvider
import app.user2.User
import app.format.TextFormatter
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler
import java.net.UnknownHostException
import java.util.ArrayList
import customersupport2.CustomerSupportFeedbackTopic

class CustomerSupportFeedbackViewModel(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
    private val getUserInteractor: GetUserInteractor,
    private val queryCustomerSupportFeedbackTopicsInteractor: QueryCustomerSupportFeedbackTopicsInteractor,
    private val postCustomerSupportFeedbackInteractor: PostCustomerSupportFeedbackInteractor,
    private val translationsProvider: TranslationsProvider,
    private val stringFormatUtils: TextFormatter
) : ViewModel() {

  /**
   * Set only by onUserFeedbackTextChanged and read by submitFeedback, so text must have been
   * entered at least once before submitting; reading it unset throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var comment: String

  /**
   * Every Rx subscription made here is added to this container so onCleared can dispose all of
   * them together.
   */
  private val disposables = io.reactivex.disposables.CompositeDisposable()

  /**
   * Each event is fired with call() from the matching click or completion handler and handed to
   * the view by its getter.
   */
  private val onBackButtonClickEvent = SingleLiveEvent<Unit>()
  private val onSelectedContactTypeClickEvent = SingleLiveEvent<Unit>()
  private val onSelectedFeedbackTopicContainerClickEvent = SingleLiveEvent<Unit>()
  private val onContactTypeCallClickEvent = SingleLiveEvent<Unit>()
  private val onContactTypeEmailClickEvent = SingleLiveEvent<Unit>()
  private val onContactTypeNoneClickEvent = SingleLiveEvent<Unit>()
  private val onSubmitFeedbackClickEvent = SingleLiveEvent<Unit>()
  private val onFeedbackPostedEvent = SingleLiveEvent<Unit>()

  /**
   * Holds one view-state object that is changed in place and never replaced, so the ?. accesses
   * only find null if a caller sets null through the exposed MutableLiveData.
   */
  private val customerSupportFeedbackViewLiveData =
    MutableLiveData<CustomerSupportFeedbackViewData>()

  /**
   * The state is set before the subscriptions start because their callbacks and
   * setupPropertyValidation read fields from it.
   */
  init {
    // Initial, all-default view state
    customerSupportFeedbackViewLiveData.setValue(CustomerSupportFeedbackViewData())
    observeTranslations()
    observeSelectedMsisdn()
    fetchUser()
    fetchFeedbackTopics()
    setupPropertyValidation()
  }

  /**
   * Sets loading without notifying, so observers only see it on the next notifyLiveDataObservers
   * call.
   */
  private fun fetchFeedbackTopics(): Unit = with(customerSupportFeedbackViewLiveData.value) {
    this?.loading = true
    logger.debug(TAG, "getFeedbackTopics()")
    disposables.add(
      queryCustomerSupportFeedbackTopicsInteractor.getStream()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
          /* onNext */::onFeedbackTopicsReceived,
          /* onError */::onFeedbackTopicsError
        )
    )
  }

  /**
   * Each emission replaces the whole topic list and clears loading in one redraw.
   */
  private fun onFeedbackTopicsReceived(topics: ArrayList<CustomerSupportFeedbackTopic>) {
    customerSupportFeedbackViewLiveData.value?.loading = false
    logger.debug(TAG, "getFeedbackTopics(), onNext(), topic=$topics")
    customerSupportFeedbackViewLiveData.value?.topics = topics
    notifyLiveDataObservers()
  }

  /**
   * Clears loading but does not notify; the redraw comes from showGeneralError inside
   * handleException, except on the validation path, which returns without notifying.
   */
  private fun onFeedbackTopicsError(error: Throwable) {
    customerSupportFeedbackViewLiveData.value?.loading = false
    logger.error(TAG, "getFeedbackTopics(), onError(), message=${error.message}", error)
    handleException(error)
  }

  /**
   * Binds the texts object of the initial state, which works because that object is never
   * replaced; showGeneralError receives the key that the handler reports.
   */
  private fun setupPropertyValidation() {
    propertyValidationExceptionHandler
      .bindListener(customerSupportFeedbackViewLiveData.value?.texts)
    propertyValidationExceptionHandler.subscribe(
      ::showGeneralError
    )
  }

  /**
   * Fires the posted event before the redraw is posted, so the view reacts to success even while
   * loading still shows as true.
   */
  private fun onFeedbackPostComplete() {
    customerSupportFeedbackViewLiveData.value?.loading = false
    onFeedbackPostedEvent.call()
    notifyLiveDataObservers()
    logger.debug(TAG, "postFeedback(), onComplete()")
  }

  private fun onFeedbackPostError(error: Throwable) {
    customerSupportFeedbackViewLiveData.value?.loading = false
    logger.debug(TAG, "postFeedback(), onError()")
    notifyLiveDataObservers()
    handleException(error)
  }

  /**
   * Picks the value that matches the contact type: Call gives the msisdn, Email gives the user's
   * email, and either gives "" if it has not arrived yet. None gives the literal "None", and a
   * null type gives "".
   */
  private fun getContactTypeValue(contactType: FeedbackContactType?): String {
    return when (contactType) {
      FeedbackContactType.Call -> getCustomerSupportFeedbackViewLiveData().value?.msisdn?:""
      FeedbackContactType.Email -> getCustomerSupportFeedbackViewLiveData().value?.email?:""
      FeedbackContactType.None -> FeedbackContactType.None.name
      else -> ""
    }
  }

  /**
   * Each emitted Msisdn overwrites the stored number, so Call submissions use the latest
   * selection.
   */
  private fun observeSelectedMsisdn() {
    logger.debug(TAG, "getSelectedMsisdn()")
    disposables.add(
      getSelectedMsisdnInteractor.getStream()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
          /* onNext */::onSelectedMsisdnReceived,
          /* onError */::onSelectedMsisdnError,
          /* onComplete */::onSelectedMsisdnComplete
        )
    )
  }

  private fun onSelectedMsisdnReceived(msisdn: Msisdn) {
    logger.debug(TAG, "getSelectedMsisdn(), onNext(), msisdn=$msisdn")
    customerSupportFeedbackViewLiveData.value?.msisdn = msisdn.msisdn
    notifyLiveDataObservers()
  }

  private fun onSelectedMsisdnError(error: Throwable?) {
    logger.error(TAG, "getSelectedMsisdn(), onError(), error=${error?.message}", error)
    handleException(error)
  }

  private fun onSelectedMsisdnComplete() {
    logger.debug(TAG, "getSelectedMsisdn(), onSuccess()")
  }

  private fun observeTranslations() {
    disposables.add(
      translationsProvider.getTranslations()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
          /* onNext */::onTranslationsReceived,
          /* onError */::onTranslationsError
        )
    )
  }

  /**
   * Updates texts and the general message in place so their current content uses the new
   * translations.
   */
  private fun onTranslationsReceived(translations: Translations) {
    customerSupportFeedbackViewLiveData.value?.texts?.update(translations)
    customerSupportFeedbackViewLiveData.value?.generalMessage?.setTranslations(translations)
    notifyLiveDataObservers()
  }

  /**
   * Only logged; it is not passed to handleException, so no general message appears.
   */
  private fun onTranslationsError(error: Throwable) {
    logger.error(TAG, "getTranslations(), onError(), message=${error.message}", error)
  }

  private fun fetchUser() {
    logger.debug(TAG, "getUser()")
    disposables.add(
      getUserInteractor.getStream()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
          /* onNext */::onUserReceived,
          /* onError */::onUserError
        )
    )
  }

  private fun onUserReceived(user: User) {
    logger.debug(TAG, "getUser(), onNext(), user=$user")
    // A later emission overwrites the email used for Email contact submissions.
    customerSupportFeedbackViewLiveData.value?.email = user.email
    notifyLiveDataObservers()
  }

  private fun onUserError(error: Throwable) {
    logger.error(TAG, "getUser(), onError(), message=${error.message}", error)
    handleException(error)
  }

  /**
   * Maps an error to a message key. UnknownHostException gives the internet-lost key, and null or
   * any other type gives the default key. PropertyValidationException is saved in the handler and
   * returns early without showing anything here.
   */
  private fun handleException(error: Throwable?) {
    logger.error(TAG, "handleException() error=${error?.message}", error)
    val errorKey: String = when (error) {
      is UnknownHostException -> KEY_ERROR_MESSAGE_INTERNET_LOST
      is PropertyValidationException -> {
        propertyValidationExceptionHandler.save(error)
        return
      }
      else -> KEY_ERROR_MESSAGE_DEFAULT
    }
    showGeneralError(errorKey)
  }

  /**
   * Required after every in-place change. postValue delivers on the main thread, and several posts
   * made before delivery reach observers only once.
   */
  fun notifyLiveDataObservers() {
    logger.debug(TAG, "notifyLiveDataObservers()")
    // Re-emits the current value so that observers redraw
    customerSupportFeedbackViewLiveData.postValue(
      customerSupportFeedbackViewLiveData.value)
  }

  /**
   * With no msisdn it formats an empty string.
   */
  fun getFormattedMsisdn(): String {
    val formattedMsisdn = stringFormatUtils.formatPhoneNumber(
      customerSupportFeedbackViewLiveData.value?.msisdn ?: ""
    )
    logger.debug(TAG, "getFormattedMsisdn() formattedMsisdn=$formattedMsisdn")
    return formattedMsisdn
  }

  fun showGeneralError(key: String?) {
    logger.debug(TAG, "showGeneralError(), key=$key")
    // A null key is shown as an empty key.
    customerSupportFeedbackViewLiveData.value?.generalMessage?.show(key ?: "")
    notifyLiveDataObservers()
  }

  fun onSelectedContactTypeClicked() {
    logger.debug(TAG, "onSelectedContactTypeClicked()")
    onSelectedContactTypeClickEvent.call()
  }

  fun onSelectedFeedbackTopicContainerClicked() {
    logger.debug(TAG, "onSelectedFeedbackTopicContainerClicked()")
    onSelectedFeedbackTopicContainerClickEvent.call()
  }

  fun onBackButtonClicked() {
    logger.debug(TAG, "onBackButtonClicked()")
    onBackButtonClickEvent.call()
  }

  fun onSubmitFeedbackClicked() {
    logger.debug(TAG, "onSubmitFeedbackClicked()")
    onSubmitFeedbackClickEvent.call()
  }

  /**
   * The contact type is stored and posted before the event fires, so anything reacting to the
   * event reads the new type.
   */
  fun onContactTypeCallClicked() {
    logger.debug(TAG, "onContactTypeCallClicked()")
    customerSupportFeedbackViewLiveData.value?.contactType = FeedbackContactType.Call
    notifyLiveDataObservers()
    onContactTypeCallClickEvent.call()
  }

  fun onContactTypeEmailClicked() {
    logger.debug(TAG, "onContactTypeEmailClicked()")
    customerSupportFeedbackViewLiveData.value?.contactType = FeedbackContactType.Email
    notifyLiveDataObservers()
    onContactTypeEmailClickEvent.call()
  }

  fun onContactTypeNoneClicked() {
    logger.debug(TAG, "onContactTypeNoneClicked()")
    customerSupportFeedbackViewLiveData.value?.contactType = FeedbackContactType.None
    notifyLiveDataObservers()
    onContactTypeNoneClickEvent.call()
  }

  /**
   * An empty text, such as after clearing the field, hides the submit button; any character shows
   * it.
   */
  fun onUserFeedbackTextChanged(text: CharSequence) {
    logger.debug(TAG, "onUserFeedbackTextChanged(), searchText=$text")
    with(customerSupportFeedbackViewLiveData.value) {
      this?.submitButtonVisible = !text.isEmpty()
    }
    comment = text.toString()
    notifyLiveDataObservers()
  }

  /**
   * Shows loading before the request starts. For example, with Email selected the request carries
   * "Email" and the user's email; with no type chosen, both fields are "".
   */
  fun submitFeedback(selectedTopic: String) {
    customerSupportFeedbackViewLiveData.value?.loading = true
    notifyLiveDataObservers()
    val contactType = getCustomerSupportFeedbackViewLiveData().value?.contactType?.name?: ""
    val scontactValue = getContactTypeValue(
      getCustomerSupportFeedbackViewLiveData().value?.contactType)
    logger.debug(TAG, "postFeedback()")
    disposables.add(
      postCustomerSupportFeedbackInteractor.request(FeedbackRequest(
        /* contactReason= */ selectedTopic,
        /* contactType= */ contactType,
        /* contactValue= */ scontactValue,
        /* commentText= */ comment))
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(
        /* onComplete */::onFeedbackPostComplete,
        /* onError */::onFeedbackPostError
      )
    )
  }

  /**
   * Returns the mutable instance itself, so callers can also set values on it.
   */
  fun getCustomerSupportFeedbackViewLiveData(): MutableLiveData<CustomerSupportFeedbackViewData> {
    logger.debug(TAG, "getCustomerSupportFeedbackViewLiveData()")
    return customerSupportFeedbackViewLiveData
  }

  fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnBackButtonClickEvent()")
    return onBackButtonClickEvent
  }

  fun getOnSelectedFeedbackTopicContainerClickEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnSelectedContactTypeClickEvent()")
    return onSelectedFeedbackTopicContainerClickEvent
  }

  fun getOnSelectedContactTypeClickEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnSelectedContactTypeClickEvent()")
    return onSelectedContactTypeClickEvent
  }

  fun getOnSubmitFeedbackClickEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnSubmitFeedbackClickEvent()")
    return onSubmitFeedbackClickEvent
  }

  fun getOnContactTypeCallClickEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnContactTypeCallClickEvent()")
    return onContactTypeCallClickEvent
  }

  fun getOnContactTypeEmailClickEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnContactTypeEmailClickEvent()")
    return onContactTypeEmailClickEvent
  }

  fun getOnContactTypeNoneClickEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnContactTypeNoneClickEvent()")
    return onContactTypeNoneClickEvent
  }

  fun getOnFeedbackPostedEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnBackButtonClickEvent()")
    return onFeedbackPostedEvent
  }

  /**
   * Disposing the subscriptions stops the stream callbacks from changing state after the screen is
   * gone.
   */
  override fun onCleared() {
    logger.debug(TAG, "onCleared()")
    super.onCleared()
    disposables.clear()
  }

  companion object {
    private const val TAG = "CustomerSupportFeedbackViewModel"
    /**
     * These keys are passed to the general message's show method by handleException.
     */
    private const val KEY_ERROR_MESSAGE_INTERNET_LOST = "general_message_internet_lost"
    private const val KEY_ERROR_MESSAGE_DEFAULT = "general_message_action_failed"
  }
}
