/*
 * Drives the screen that adds a billing account from a zenraVan and a passphrase. Construction
 * seeds state with empty view data, starts loading translations into it, disables the continue
 * button and hooks up the storage validation listener. The two text-change callbacks enable
 * continue only when both values are non-empty. Continue reads both values from state and runs the
 * add-account interactor on the io scheduler. Success or failure comes back on the main thread to
 * the fragment listener. All subscriptions share one CompositeDisposable, which is cleared in
 * onCleared.
 */
package identification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.addbilling.AddBillingAccountOrMsisdnFragmentListener
import app.format.TextFormatter
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import translations.Translations
import translations.TranslationsProvider
import parse.errors.BadRequestException

class IdentificationZenraVanViewModel(
  private val logger: Logger,
  private val propertyValidationExceptionHandler: Storage,
  private val addBillingAccountOrMsisdnFragmentListener: AddBillingAccountOrMsisdnFragmentListener,
  private val addBillingAccountInteractor: AddBillingAccountInteractor,

  private val translationsProvider: TranslationsProvider,
  private val stringFormatUtils: TextFormatter,
) : ViewModel() {

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // components
  companion object {
    private const val className = "IdentificationZenraVanViewModel"
  }

  /**
   * Seeded in init before anything reads it. Later code mutates the held object in place and
   * reposts it.
   */
  val state = MutableLiveData<IdentificationZenraVanViewData>()
  private val disposables = CompositeDisposable()

  /**
   * Falls back to empty strings when state has no value, so a request is still built, with empty
   * fields.
   */
  private fun getZenraVanData(): AddBillingAccountData {
    logger.debug(className, "getZenraVanIdentificationData()")
    return AddBillingAccountData(
      state.value?.zenraVan ?: "",
      state.value?.passphrase ?: ""
    )
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // construction
  init {
    // Must come first. subscribeTranslations and bindValidation read state.value, and with no
    // value the merge would do nothing and the listener would get null texts.
    state.value = IdentificationZenraVanViewData()
    subscribeTranslations()
    addBillingAccountOrMsisdnFragmentListener.disableContinueButton()

    bindValidation()
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // api translations
  private fun subscribeTranslations() {
    // Loads on the io scheduler and delivers on the main thread, so onTranslationsLoaded mutates
    // state on the main thread.
    val observable = translationsProvider
      .getTranslations()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { onTranslationsLoaded(it) },
        { onTranslationsError(it) }
      )
    disposables.add(observable)
  }

  // Here we are adding new translations to existing map of translations, so that
  // they may be used in title string and validation.
  private fun onTranslationsLoaded(it: Translations) {
    state.value?.texts?.putAll(it)
    // The title depends on the merged texts, so it is rebuilt after putAll.
    setTitle()
    notifyLiveDataObservers()
  }

  private fun onTranslationsError(it: Throwable) {
    // Failure is only logged. The title and texts keep whatever they held, which at first is
    // empty.
    logger.error(className, "getTranslations(), onError(), error=${it.message}", it)
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // user actions
  fun onZenraVanChanged(text: CharSequence) {
    logger.debug(className, "onTextChanged(), text=$text")
    // The new zenraVan text is checked against the passphrase already in state. For example, "A"
    // with an empty stored passphrase keeps continue disabled.
    val contains = text.toString().isNotEmpty() && state.value?.passphrase?.isNotEmpty() == true
    setContinueEnabled(contains)
    notifyLiveDataObservers()
  }

  fun onPassphraseChanged(text: CharSequence) {
    logger.debug(className, "onTextChanged()")
    // Mirrors onZenraVanChanged with the roles swapped.
    val contains = text.toString().isNotEmpty() && state.value?.zenraVan?.isNotEmpty() == true
    setContinueEnabled(contains)
    notifyLiveDataObservers()
  }

  fun onContinueClicked() {
    logger.debug(className, "onContinueClicked()")
    // Loading is shown before subscribing. Both outcomes hide it again, through onAttachSuccess or
    // handleExceptions.
    addBillingAccountOrMsisdnFragmentListener.showLoading()
    val observable = addBillingAccountInteractor
      .request(getZenraVanData())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { onAddAccountSuccess() },
        { onAddAccountError(it) }
      )
    // Held in disposables so that onCleared disposes a request still in flight.
    disposables.add(observable)
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // use case callbacks
  private fun onAddAccountSuccess() {
    logger.debug(className, "onSuccess()")
    onAttachSuccess()
  }

  private fun onAddAccountError(it: Throwable) {
    logger.error(className, "onError(), error=${it.message}", it)
    handleExceptions(it)
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // error handling
  private fun handleExceptions(exception: Throwable) {
    logger.debug(className, "handleExceptions(), exception=$exception")
    addBillingAccountOrMsisdnFragmentListener.hideLoading()
    // BadRequestException and PropertyValidationException fall through and disable continue.
    // Network loss and any other error return early and leave the button as it was.
    when (exception) {
      is BadRequestException -> addBillingAccountOrMsisdnFragmentListener.showGeneralError("add_account_failed")
      is PropertyValidationException -> propertyValidationExceptionHandler.save(exception)
      is UnknownHostException -> {
        addBillingAccountOrMsisdnFragmentListener.showGeneralError("general_message_internet_lost")
        return
      }
      else -> {
        addBillingAccountOrMsisdnFragmentListener.showGeneralError("general_message_action_failed")
        return
      }
    }
    setContinueEnabled(false)
  }

  /**
   * Maps the flag onto the listener's enable or disable call.
   */
  private fun setContinueEnabled(it: Boolean) {
    logger.debug(className, "handleContinueButton()")
    when (it) {
      true -> addBillingAccountOrMsisdnFragmentListener.enableContinueButton()
      else -> addBillingAccountOrMsisdnFragmentListener.disableContinueButton()
    }
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // validation
  private fun bindValidation() {
    // Passes the texts instance held in state, which onTranslationsLoaded later fills in place.
    propertyValidationExceptionHandler.bindListener(state.value?.texts)
    // Each message that storage emits is shown as a general error through the fragment listener.
    propertyValidationExceptionHandler.subscribe {
      addBillingAccountOrMsisdnFragmentListener.showGeneralError(it)
    }
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // ui
  private fun setTitle() {
    logger.debug(className, "setTitle()")
    // A missing title key gives an empty string, so highlightPrimary gets empty text rather than
    // null.
    state.value?.apply { title = stringFormatUtils.highlightPrimary(texts["verification_zenravan_text"] as String? ?: "") }
  }

  private fun notifyLiveDataObservers() {
    logger.debug(className, "notifyLiveDataObservers()")
    // Re-sends the same mutated object so that observers redraw. postValue delivers it
    // asynchronously rather than immediately.
    state.postValue(state.value)
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // flow navigation
  private fun onAttachSuccess() {
    logger.debug(className, "onAttachSuccess()")
    // Hides the loading shown in onContinueClicked before reporting success.
    addBillingAccountOrMsisdnFragmentListener.hideLoading()
    addBillingAccountOrMsisdnFragmentListener.onBillingAccountAddSuccessful()
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  // post destroy actions
  override fun onCleared() {
    logger.debug(className, "onCleared()")
    // Disposes the translation and add-account subscriptions, so their callbacks no longer run
    // after clearing.
    disposables.clear()
    super.onCleared()
  }
}
