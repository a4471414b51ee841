/*
 * Runs a credit limit screen by keeping one mutable CreditLimitViewData object in LiveData and
 * publishing it again after each change. On creation it subscribes to translations, binds the
 * storage handler to the view texts and to showGeneralError, and reads the cached credit limit. A
 * fresh credit limit is requested only when onShowCreditLimitClicked runs. Each Rx result is
 * observed on the main thread, updates fields of the shared view data, then calls
 * notifyLiveDataObservers. Errors pass through handleException, which maps known exception types
 * to translation keys shown by the dashboard navigation, and all subscriptions are released
 * together in onCleared.
 */
package bririlix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.creditlimit.GetCachedCreditLimitInteractor
import app.creditlimit.repository.CreditLimitEntity.CreditLimitStatus.UNKNOWN
import app.dashboard.providers.DashboardNavigation
import app.deeplink.DeepLinkHandler
import app.deeplink.DeepLinkTarget
import app.format.TextFormatter
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import credit.limit.CreditLimit
import credit.limit.CreditLimitViewData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.Date
import parse.errors.CreditLimitRejectedException
import translations.Translations
import translations.TranslationsProvider

class VelbeNexCreditLimitViewModel(
  private val logger: Logger,
  private val stringFormatUtils: TextFormatter,
  private val translationsProvider: TranslationsProvider,
  private val getCreditLimitInteractor: GetCreditLimitInteractor,
  private val getCachedCreditLimitInteractor: GetCachedCreditLimitInteractor,
  private val propertyValidationExceptionHandler: Storage,
  private val dashboardFragmentListener: DashboardNavigation,
  private val deepLinkHandler: DeepLinkHandler
) : ViewModel() {

  /**
   * Collects every subscription made here so that onCleared can dispose them in one call.
   */
  private val disposables = CompositeDisposable()

  /**
   * The value is a single object changed in place, so observers learn of field changes only when
   * notifyLiveDataObservers posts that same instance again.
   */
  val state: MutableLiveData<CreditLimitViewData> =  MutableLiveData()

  init {
    // Must be set before the calls below, because bindListener and every callback read
    // state.value, and with a null value each safe-call update would do nothing.
    state.value = CreditLimitViewData()

    subscribeTranslations()
    propertyValidationExceptionHandler.bindListener(state.value?.texts)
    propertyValidationExceptionHandler.subscribe(::showGeneralError)
    // Only the cached read starts at creation; the network request in subscribeCreditLimit waits
    // for a click.
    subscribeCachedCreditLimit()
  }

  private fun subscribeCachedCreditLimit() {
    logger.debug("VelbeNexCreditLimitViewModel", "checkCachedCreditLimit()")
    val disposable = getCachedCreditLimitInteractor.single
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ onCachedCreditLimitSuccess(it) }, { onCachedCreditLimitError(it) })
    disposables.add(disposable)
  }

  private fun onCachedCreditLimitSuccess(creditLimit: CreditLimit) {
    logger.debug("VelbeNexCreditLimitViewModel", "checkCachedCreditLimit(), onNext(), CreditLimitEntity=$creditLimit")
    onCachedCreditLimitReceived(creditLimit)
    notifyLiveDataObservers()
  }

  private fun onCachedCreditLimitError(e: Throwable) {
    logger.error( "VelbeNexCreditLimitViewModel",
      "checkCachedCreditLimit(), onError(), message=${e.message}",
      e
    )
    // Passing false means a failed cache read only clears loading and shows nothing to the user.
    handleException(e, false)
    notifyLiveDataObservers()
  }

  private fun subscribeCreditLimit() {
    logger.debug("VelbeNexCreditLimitViewModel", "getCreditLimit()")
    // Loading is set and published before the request starts. Every result path clears it again:
    // updateData or the else branch on success, and handleException on error.
    state.value?.loading = true
    notifyLiveDataObservers()
    val disposable = getCreditLimitInteractor.getCreditLimit()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ onCreditLimitSuccess(it) }, { onCreditLimitError(it) })
    disposables.add(disposable)
  }

  private fun onCreditLimitSuccess(creditLimit: CreditLimit) {
    logger.debug("VelbeNexCreditLimitViewModel", "getCreditLimit(), onNext(), CreditLimitEntity=$creditLimit")
    onCreditLimitReceived(creditLimit)
    notifyLiveDataObservers()
  }

  private fun onCreditLimitError(e: Throwable) {
    logger.error("VelbeNexCreditLimitViewModel", "getCreditLimit(), onError(), message=${e.message}", e)
    handleException(e)
    notifyLiveDataObservers()
  }

  private fun subscribeTranslations() {
    // Unlike the credit limit chains, this one subscribes on the io scheduler, so the translations
    // source is subscribed off the main thread.
    val disposable = translationsProvider.translations
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ onTranslationsSuccess(it) }, { onTranslationsError(it) })
    disposables.add(disposable)
  }

  private fun onTranslationsSuccess(translationsEntity: Translations) {
    state.value?.texts?.update(translationsEntity)
    notifyLiveDataObservers()
  }

  private fun onTranslationsError(error: Throwable?) {
    logger.error("VelbeNexCreditLimitViewModel", "getTranslations(), onError(), error=${error?.message}", error)
    // Uses the default showErrors, so a translations failure is shown to the user; no notify call
    // follows, and the keyed cases notify through showGeneralError.
    handleException(error)
  }

  /**
   * Loading is cleared before the showErrors check, so it is reset even when errors are hidden.
   * Example: an UnknownHostException with showErrors true maps to general_message_internet_lost
   * and is shown, while the same exception with false returns right after loading is cleared.
   */
  private fun handleException(throwable: Throwable?, showErrors: Boolean = true) {
    logger.debug("VelbeNexCreditLimitViewModel", "handleException(), throwable=$throwable")
    throwable?.printStackTrace()
    state.value?.loading = false

    //don't show error when we are checking for latest cached leasing state
    if (!showErrors) {
      return
    }

    val error = when (throwable) {
      is CreditLimitRejectedException -> "credit_limit_check_rejected"
      is UnknownHostException -> "general_message_internet_lost"
      is PropertyValidationException -> {
        // Validation failures are saved to storage instead of being mapped to a key, and the
        // method returns before showGeneralError is reached.
        propertyValidationExceptionHandler.save(throwable)
        return
      }
      else -> "general_message_action_failed"
    }
    showGeneralError(error)
  }

  private fun notifyLiveDataObservers() {
    logger.debug("VelbeNexCreditLimitViewModel", "notifyLiveDataObservers()")
    // Posting the current value delivers the same mutated object again, which is how changes made
    // through state.value reach observers.
    state.postValue(state.value)
  }

  private fun onCachedCreditLimitReceived(creditLimit: CreditLimit) {
    logger.debug("VelbeNexCreditLimitViewModel", "onCachedCreditLimitReceived(), creditLimit=$creditLimit")

    // A cached limit with either state UNKNOWN is ignored without any message, unlike a fresh
    // result, which shows an error.
    if (creditLimit.leasingState != UNKNOWN && creditLimit.rentState != UNKNOWN) {
      updateData(creditLimit)
      state.value?.showLegalInfo = false
    }
  }

  private fun onCreditLimitReceived(creditLimit: CreditLimit) {
    logger.debug("VelbeNexCreditLimitViewModel", "onCreditLimitReceived(), creditLimit=$creditLimit")

    //both states must be known, otherwise the check is treated as failed
    if (creditLimit.leasingState != UNKNOWN && creditLimit.rentState != UNKNOWN) {
      updateData(creditLimit)
      state.value?.showLegalInfo = false
    }
    else {
      // Loading is reset here because updateData, which would otherwise clear it, is skipped on
      // this path.
      state.value?.loading = false
      showGeneralError("general_message_action_failed")
    }
  }

  private fun updateData(creditLimit: CreditLimit) {
    logger.debug("VelbeNexCreditLimitViewModel", "updateData()")
    state.value?.loading = false
    // The unpaid amount goes through Float and then Int, so any fraction is cut off; for example,
    // 12.75 becomes an amountUsed of 12.
    state.value?.amountUsed = creditLimit.unpaidAmount.toFloat().toInt()
    // What is left of each limit (a number) is formatted with formatAmount.
    state.value?.leasingAmountLeft = stringFormatUtils.formatAmount(creditLimit.availableAmount, true)
    state.value?.leasingAmountLimit = creditLimit.maxAmount
    state.value?.leasingAmountUsed = creditLimit.unpaidAmount
    // Both dates come from the current clock at the moment the data is applied, not from the
    // credit limit.
    state.value?.date = stringFormatUtils.formatMonthYearNow()
    state.value?.shortFormattedDate = stringFormatUtils.formatDate(Date())

    state.value?.rentAmountLeft = stringFormatUtils.formatAmount(creditLimit.rentAvailableAmount, true)
    state.value?.rentAmountLimit = creditLimit.rentMaxAmount
    state.value?.rentState = creditLimit.rentState
    state.value?.leasingstate = creditLimit.leasingState
  }

  fun showGeneralError(key: String?) {
    logger.debug("VelbeNexCreditLimitViewModel", "showGeneralError(), key=$key")
    // A null key becomes an empty string before it reaches the dashboard.
    dashboardFragmentListener.showError(key.orEmpty())
    notifyLiveDataObservers()
  }

  fun onPayInvoiceClicked() {
    logger.debug("VelbeNexCreditLimitViewModel", "onPayInvoiceClicked()")
    // This only records a pending deep link to the invoices tab; this method itself does not
    // navigate.
    deepLinkHandler.setPendingDeepLinkFromScreen(DeepLinkTarget.INVOICES_TAB)
  }

  fun onShowCreditLimitClicked() {
    logger.debug("VelbeNexCreditLimitViewModel", "onShowCreditLimitClicked()")
    subscribeCreditLimit()
  }

  override fun onCleared() {
    logger.debug("VelbeNexCreditLimitViewModel", "onCleared()")
    super.onCleared()
    // Disposing stops outstanding Rx callbacks from writing into state after the ViewModel is
    // cleared.
    disposables.dispose()
  }

  fun onTermsToggled(checked: Boolean) {
    logger.debug("VelbeNexCreditLimitViewModel", "onTermsToggled(), checked=$checked")
    // Only the view data changes; no request is started here.
    state.value?.isTermsAgreed = checked
    notifyLiveDataObservers()
  }

  companion object
}
