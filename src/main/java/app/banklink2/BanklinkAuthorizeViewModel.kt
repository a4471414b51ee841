/*
 * Drives bank-link login. Selecting a bank fetches login data and asks the view to open a web
 * view. The view then reports loaded URLs to checkIfAuthorizeSuccessful, which closes the web view
 * and either authorizes with the transaction taken from a success URL or shows a failure message.
 * One BankSelectState instance stays in the LiveData; it is changed in place and posted again so
 * observers redraw. SingleLiveEvents carry one-shot navigation signals, and onCleared disposes
 * every Rx subscription held in the CompositeDisposable.
 */
package app.banklink2

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import banks.Bank
import banklinkdata.BanklinkAuthorizeParams
import banklink.BanklinkLoginData
import app.config.endpoints.EndpointsProvider
import livedata.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import app.logging.Logger
import translations.TranslationsProvider
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler

class BanklinkAuthorizeViewModel(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider,
    private val initBanklinkAuthorizeInteractor: InitBanklinkInteractor,
    private val propertyValidationExceptionHandler: PropertyValidationExceptionHandler,
    private val banklinkAuthorizeInteractor: BanklinkLoginInteractor,
    private val endpointsProvider: EndpointsProvider
) : ViewModel() {

  private val onBackButtonEvent = SingleLiveEvent<Unit>()
  private val openBanklinkWebViewEvent = SingleLiveEvent<BanklinkLoginData>()
  private val closeBanklinkWebViewEvent = SingleLiveEvent<Unit>()
  private val onAuthenticatedEvent = SingleLiveEvent<Unit>()
  /**
   * The state object is created at once, so the value?. changes below find an instance to mutate
   * instead of skipping on null.
   */
  private val bankSelectLiveData = MutableLiveData<BankSelectState>().apply { value = BankSelectState() }
  private val disposables = CompositeDisposable()

  /**
   * Set when login data arrives in onBankSelected and read by authenticate; if it is still null,
   * authenticate sends empty personal code and phone number.
   */
  private var selectedBanklink: BanklinkLoginData? = null

  /**
   * setupPropertyValidation binds the same texts object that loadTranslations later fills in
   * asynchronously.
   */
  init {
    loadTranslations()
    setupPropertyValidation()
  }

  private fun authenticate(transaction: String) {
    logger.debug(TAG, "authenticate(), transaction=$transaction")
    showLoading()
    val params = BanklinkAuthorizeParams(
        selectedBanklink?.personalCode ?: "",
        selectedBanklink?.phoneNumber ?: "",
        transaction
    )
    // On completion the view gets onAuthenticatedEvent. On error the web view is closed again and
    // handleException picks the message.
    banklinkAuthorizeInteractor.request(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
              logger.debug(TAG, "authenticate(), onComplete()")
              onAuthenticatedEvent.call()
              hideLoading()
            },
            { error ->
              logger.error(TAG, "authenticate(), onError(), message=${error.message}", error)
              hideLoading()
              closeBanklinkWebViewEvent.call()
              handleException(error)
            }
        )
        .also { disposables.add(it) }
  }

  /**
   * Matching is by substring and the success URL is checked first. A URL matching neither is
   * ignored, so the loading flag stays as it was.
   */
  fun checkIfAuthorizeSuccessful(url: String) {
    logger.debug(TAG, "checkIfAuthorizeSuccessful(), url=$url")
    when {
      url.contains(endpointsProvider.successUrl) -> {
        closeBanklinkWebViewEvent.call()
        // Example: a URL containing successUrl with query transaction=abc leads to authorize with
        // transaction "abc".
        authenticate(getTransaction(url))
      }

      url.contains(endpointsProvider.failureUrl) -> {
        closeBanklinkWebViewEvent.call()
        hideLoading()
        val message =
          bankSelectLiveData.value?.texts?.get("profile_settings_authorize_id_failed")
        showGeneralError(message)
      }
    }
  }

  private fun getTransaction(url: String): String {
    logger.debug(TAG, "getTransaction(), url=$url")
    // Yields an empty string when the query parameter is missing, and authorization is still
    // requested with it.
    return Uri.parse(url).getQueryParameter("transaction") ?: ""
  }

  private fun loadTranslations() {
    translationsProvider.getTranslations()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { translations ->
              bankSelectLiveData.value?.texts?.update(translations)
              bankSelectLiveData.value?.generalMessage?.setTranslations(translations)
              notifyLiveDataObservers()
            },
            { error -> logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error) }
        )
        .also { disposables.add(it) }
  }

  private fun handleException(error: Throwable?) {
    logger.error(TAG, "handleException() error=${error?.message}", error)

    // UnknownHostException maps to the connection-lost key; any other non-validation error maps to
    // the generic failure key.
    val message = when (error) {
      is UnknownHostException -> "general_message_internet_lost"
      is PropertyValidationException -> {
        // Validation errors go to the handler with an early return, so no message is shown here;
        // showGeneralError is subscribed to that handler in setupPropertyValidation.
        propertyValidationExceptionHandler.save(error)
        return
      }
      else -> "general_message_action_failed"
    }

    showGeneralError(message)
  }

  private fun setupPropertyValidation() {
    propertyValidationExceptionHandler.bindListener(bankSelectLiveData.value?.texts)
    propertyValidationExceptionHandler.subscribe(::showGeneralError)
  }

  fun showLoading() {
    logger.debug(TAG, "showLoading()")
    bankSelectLiveData.value?.loading = true
    notifyLiveDataObservers()
  }

  fun hideLoading() {
    logger.debug(TAG, "hideLoading()")
    bankSelectLiveData.value?.loading = false
    notifyLiveDataObservers()
  }

  fun showGeneralError(key: String?) {
    logger.debug(TAG, "showGeneralError(), key=$key")
    // A null key is passed on as an empty string.
    bankSelectLiveData.value?.generalMessage?.show(key ?: "")
    notifyLiveDataObservers()
  }

  fun setCreditLimitAuth(value: Boolean) {
    logger.debug(TAG, "setCreditLimitAuth(), value=$value")
    bankSelectLiveData.value?.creditLimitAuth = value
    notifyLiveDataObservers()
  }

  fun getBankSelectViewLiveData(): MutableLiveData<BankSelectState> {
    logger.debug(TAG, "getBankSelectViewLiveData()")
    return bankSelectLiveData
  }

  fun getOpenBanklinkWebViewEvent(): SingleLiveEvent<BanklinkLoginData> {
    logger.debug(TAG, "getOpenBanklinkWebViewEvent()")
    return openBanklinkWebViewEvent
  }

  fun getOnCloseBanklinkWebViewEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnCloseBanklinkWebViewEvent()")
    return closeBanklinkWebViewEvent
  }

  fun getOnAuthenticatedEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnAuthenticatedEvent()")
    return onAuthenticatedEvent
  }

  fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
    logger.debug(TAG, "getOnBackButtonClickEvent()")
    return onBackButtonEvent
  }

  private fun notifyLiveDataObservers() {
    logger.debug(TAG, "notifyLiveDataObservers()")
    // Posts the same mutated instance again so observers are notified. postValue delivers later on
    // the main thread, so several quick calls may reach observers as one update.
    bankSelectLiveData.postValue(bankSelectLiveData.value)
  }

  override fun onCleared() {
    logger.debug(TAG, "onCleared()")
    super.onCleared()
    // Disposing stops pending callbacks from touching LiveData or events after the ViewModel is
    // cleared.
    disposables.dispose()
  }

  fun onBankSelected(bank: Bank) {
    showLoading()
    logger.debug(TAG, "onBankSelected(), bank=$bank")
    initBanklinkAuthorizeInteractor.getSingle(bank)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { loginData ->
              logger.debug(TAG, "onBankSelected(), onNext(), url=$loginData")
              // Kept for authenticate, which reads the personal code and phone number from it.
              selectedBanklink = loginData
              openBanklinkWebViewEvent.postValue(loginData)
              // Loading stays on while the web view is open. It is cleared by the failure-URL
              // branch or when authenticate finishes.
              showLoading()
            },
            { error ->
              logger.error(TAG, "onBankSelected(), onError(), message=${error.message}", error)
              hideLoading()
              handleException(error)
            }
        )
        .also { disposables.add(it) }
  }

  fun onBackButtonClicked() {
    logger.debug(TAG, "onBackButtonClicked()")
    onBackButtonEvent.call()
  }

  companion object {
    private const val TAG = "BanklinkAuthorizeViewModel"
  }
}
