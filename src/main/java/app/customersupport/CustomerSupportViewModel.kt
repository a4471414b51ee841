/*
 * Drives the customer support screen by keeping one mutable CustomerSupportViewData in
 * viewStateLiveData and publishing one-off actions through SingleLiveEvent fields. On construction
 * it subscribes to translations, language, user, billing account, phone number, Intercom
 * credentials and two feature flags. Each stream is read on the IO scheduler and observed on the
 * main thread. Results are written into the shared view data in place, and notifyLiveDataObservers
 * then reassigns it so observers see the change. Failures go through handleException, which shows
 * a general message key or saves PropertyValidationException to Storage. Every stream subscription
 * except the live-chat retry timer goes into compositeDisposable, which onCleared disposes
 * together with that timer.
 */
package app.customersupport

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.AnalyticsEventHandler
import app.analytics.CallButtonBusinessEvent
import app.analytics.MessageBusinessEvent
import app.analytics.ParameterSet
import app.analytics.SupportPrivateEvent
import app.factories.GetUserLanguageInteractor
import app.interactors.GetLinkToFullVersionInteractor
import app.interactors.GetSelectedBillingAccountInteractor
import app.interactors.GetUserInteractor
import app.intercom.IntercomCredentials
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import app.support.EmailContents
import app.support.GetEmailContentsInteractor
import app.brirara.inject.Features
import app.brirara.inject.GetFeatureInteractor
import customersupport3.GetCustomerSupportBusinessManagerInteractor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import msisdn.GetSelectedMsisdnInteractor
import translations.TranslationsProvider
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import livedata.SingleLiveEvent

/**
 * propertyValidationExceptionHandler has two roles: handleException saves
 * PropertyValidationException into it, and registerErrorHandler subscribes showGeneralError to it
 * so it can deliver message keys back to this class.
 */
class CustomerSupportViewModel(
  private val logger: Logger,
  private val analyticsEventHandler: AnalyticsEventHandler,
  private val propertyValidationExceptionHandler: Storage,
  private val userLanguageInteractor: GetUserLanguageInteractor,
  private val userInteractor: GetUserInteractor,
  private val selectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
  private val selectedMsisdnInteractor: GetSelectedMsisdnInteractor,
  private val intercomCredentialsProvider: IntercomCredentialsProvider,
  private val featureInteractor: GetFeatureInteractor,
  private val customerSupportBusinessManagerInteractor: GetCustomerSupportBusinessManagerInteractor,
  private val emailContentsInteractor: GetEmailContentsInteractor,
  private val linkToFullVersionInteractor: GetLinkToFullVersionInteractor,
  private val translationsProvider: TranslationsProvider
) : ViewModel() {
  companion object {
    private const val CLASS_NAME = "CustomerSupportViewModel"
  }

  /**
   * Holds a single view-data instance that every handler mutates field by field. It starts with a
   * default object so the null-safe writes below have a target before any stream emits.
   */
  val viewStateLiveData = MutableLiveData<CustomerSupportViewData>().apply {
    value = CustomerSupportViewData()
  }

  /**
   * These backing events stay private; the logging getters below expose them, so each read by the
   * view is logged.
   */
  private val _onBackButtonClickEvent = SingleLiveEvent<Unit>()
  private val _initIntercomEvent = SingleLiveEvent<IntercomCredentials>()
  private val _onCustomerSupportNavigationClickEvent = SingleLiveEvent<SupportChannel>()
  private val _onCustomerSupportMessageClickEvent = SingleLiveEvent<EmailContents>()
  private val _onCustomerSupportCallClickEvent = SingleLiveEvent<Unit>()
  /**
   * These three events are public and are set directly, with no logging getter.
   */
  val helpDisabledEvent = SingleLiveEvent<Unit>()
  val helpEnabledEvent = SingleLiveEvent<Unit>()
  val linkToFullVersionEvent = SingleLiveEvent<String>()

  /**
   * Returns the same object as viewStateLiveData; the two names refer to one LiveData, and this
   * one only adds a log line on each access.
   */
  val customerSupportViewLiveData: MutableLiveData<CustomerSupportViewData>
    get() {
      logger.info(CLASS_NAME, "getCustomerSupportViewLiveData()")
      return viewStateLiveData
    }

  val initIntercomEvent: SingleLiveEvent<IntercomCredentials>
    get() {
      logger.info(CLASS_NAME, "getInitIntercomEvent()")
      return _initIntercomEvent
    }

  val onBackButtonClickEvent: SingleLiveEvent<Unit>
    get() {
      logger.info(CLASS_NAME, "getOnBackButtonClickEvent()")
      return _onBackButtonClickEvent
    }

  val onCustomerSupportCallClickEvent: SingleLiveEvent<Unit>
    get() {
      logger.info(CLASS_NAME, "getOnCustomerSupportCallClickEvent()")
      return _onCustomerSupportCallClickEvent
    }

  val onCustomerSupportMessageClickEvent: SingleLiveEvent<EmailContents>
    get() {
      logger.info(CLASS_NAME, "getOnCustomerSupportMessageClickEvent()")
      return _onCustomerSupportMessageClickEvent
    }

  val onCustomerSupportNavigationClickEvent: SingleLiveEvent<SupportChannel>
    get() {
      logger.info(CLASS_NAME, "getOnCustomerSupportNavigationClickEvent()")
      return _onCustomerSupportNavigationClickEvent
    }

  /**
   * Live-chat retry timer; it is kept outside compositeDisposable so that each new click can
   * dispose just the pending retry.
   */
  private var liveChatDisposable: Disposable? = null
  /**
   * Latest business-manager lookup, kept so a new billing-account emission can remove it from the
   * composite. CompositeDisposable.remove also disposes it, which cancels the stale lookup.
   */
  private var businessManagerDisposable: Disposable? = null
  private val compositeDisposable = CompositeDisposable()

  /**
   * Kotlin runs property initializers and init blocks in textual order, so compositeDisposable and
   * the event fields above already exist when these subscriptions start. Emissions arrive
   * asynchronously, so their handlers may run in any order.
   */
  init {
    getTranslations()
    getUserLanguage()
    getUser()
    getSelectedBillingAccount()
    getSelectedMsisdn()
    getIntercomCredentials()
    getFeatureStatus()
    getFeatureMessaging()
    registerErrorHandler()
  }

  private fun getFeatureMessaging() {
    logger.info(CLASS_NAME, "getFeatureMessaging()")
    val disposable = featureInteractor
      .getStream(Features.Feature.FeatureType.MESSAGING)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ feature ->
        viewStateLiveData.value?.showLinkToFullVersion = feature.enabled
        notifyLiveDataObservers()
      }, { error ->
        logger.error(CLASS_NAME, "getFeatureMessaging(), onError(), error=${error.message}", error)
      })
    compositeDisposable.add(disposable)
  }

  private fun sendCallAnalytics() {
    logger.info(CLASS_NAME, "sendCallAnalytics()")
    val analyticsEvent = getCallUserEvent()
    analyticsEventHandler.handleEvent(analyticsEvent)
  }

  private fun getFeatureStatus() {
    logger.info(CLASS_NAME, "getFeatureStatus()")
    val disposable = featureInteractor
      .getStream(Features.Feature.FeatureType.HELP)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ feature ->
        if (feature.enabled) {
          helpEnabledEvent.call()
        } else {
          helpDisabledEvent.call()
        }
      }, { e ->
        logger.error(CLASS_NAME, "getFeatureStatus(), onError(), error=${e.message}", e)
      })
    compositeDisposable.add(disposable)
  }

  private fun sendMessageAnalytics() {
    logger.info(CLASS_NAME, "sendMessageAnalytics()")
    val analyticsEvent = getMessageUserEvent()
    analyticsEventHandler.handleEvent(analyticsEvent)
  }

  private fun setIntercomCredentialsStatus(intercomCredentialsStatus: SupportRequestStatus) {
    logger.info(
      CLASS_NAME,
      "setIntercomCredentialsStatus() intercomCredentialsStatus=$intercomCredentialsStatus"
    )
    viewStateLiveData.value?.intercomCredentialsStatus = intercomCredentialsStatus
    notifyLiveDataObservers()
  }

  private fun getIntercomCredentials() {
    // The status is set to WAITING before subscribing. onLiveChatClicked polls this status until
    // it becomes COMPLETED or FAILED.
    setIntercomCredentialsStatus(SupportRequestStatus.WAITING)
    val disposable = intercomCredentialsProvider
      .getStream()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ intercomCredentials ->
        setIntercomCredentialsStatus(SupportRequestStatus.COMPLETED)
        _initIntercomEvent.value = intercomCredentials
      }, { e ->
        logger.error(CLASS_NAME, "getIntercomCredentials(), onError(), error=${e.message}", e)
        setIntercomCredentialsStatus(SupportRequestStatus.FAILED)
      }, {
        logger.info(CLASS_NAME, "getIntercomCredentials(), onComplete()")
      })
    compositeDisposable.add(disposable)
  }

  private fun getMessageUserEvent(): ParameterSet {
    logger.info(CLASS_NAME, "getMessageUserEvent()")
    val viewState = viewStateLiveData.value
    // Only the BUSINESS account type selects the business event. A missing view state or a
    // customerType that is not yet set yields the private event.
    return if (viewState?.customerType == BillingAccounts.BillingAccount.AccountType.BUSINESS) {
      MessageBusinessEvent(MessageBusinessEvent.MessageType.SUPPORT_MESSAGE)
    } else {
      SupportPrivateEvent(SupportPrivateEvent.SupportType.SUPPORT_MESSAGE)
    }
  }

  private fun getSelectedBillingAccount() {
    logger.info(CLASS_NAME, "getSelectedBillingAccount()")
    val disposable = selectedBillingAccountInteractor
      .getStream()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ billingAccount ->
        logger.info(
          CLASS_NAME,
          "getSelectedBillingAccount(), onNext(), billingAccount=$billingAccount"
        )
        val viewState = viewStateLiveData.value
        // The selectedBillingAccountGot flag is set on both success and error, so initialData
        // records that the attempt has finished.
        viewState?.initialData?.selectedBillingAccountGot = true
        viewState?.billingAccountNumber = billingAccount.accountNumber
        viewState?.customerType = billingAccount.accountType
        // The previous lookup is dropped before deciding on a new one. For example, after
        // switching from business account A to private account B, A's lookup is disposed and
        // hasBusinessManager becomes false, so A's late reply cannot set it back to true.
        businessManagerDisposable?.let { compositeDisposable.remove(it) }
        if (viewState?.customerType == BillingAccounts.BillingAccount.AccountType.BUSINESS) {
          getCustomerSupportBusinessManager(billingAccount.accountNumber)
        } else {
          viewState?.hasBusinessManager = false
        }
        notifyLiveDataObservers()
      }, { e ->
        logger.error(CLASS_NAME, "getSelectedBillingAccount(), onError(), error=${e.message}", e)
        // There is no direct notify here. The UnknownHost and fallback branches of handleException
        // notify through showGeneralError, but the PropertyValidationException branch does not
        // notify.
        viewStateLiveData.value?.initialData?.selectedBillingAccountGot = true
        viewStateLiveData.value?.hasBusinessManager = false
        handleException(e)
      }, {
        logger.info(CLASS_NAME, "getSelectedBillingAccount(), onSuccess()")
      })
    compositeDisposable.add(disposable)
  }

  private fun getSelectedMsisdn() {
    logger.info(CLASS_NAME, "getSelectedMsisdn()")
    val disposable = selectedMsisdnInteractor
      .getStream()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ msisdn ->
        logger.info(CLASS_NAME, "getSelectedMsisdn(), onNext(), msisdn=$msisdn")
        val viewState = viewStateLiveData.value
        viewState?.initialData?.selectedMsisdnGot = true
        // Stores the number taken from the emitted msisdn object, not the object itself.
        viewState?.msisdn = msisdn.msisdn
        notifyLiveDataObservers()
      }, { e ->
        logger.error(CLASS_NAME, "getSelectedMsisdn(), onError(), error=${e.message}", e)
        viewStateLiveData.value?.initialData?.selectedMsisdnGot = true
        handleException(e)
      }, {
        logger.info(CLASS_NAME, "getSelectedMsisdn(), onSuccess()")
      })
    compositeDisposable.add(disposable)
  }

  private fun getTranslations() {
    val disposable = translationsProvider.getTranslations().subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread()).subscribe({ translations ->
        viewStateLiveData.value?.let { viewState ->
          viewState.texts?.update(translations)
          // Translations update the existing texts and generalMessage objects in place instead of
          // replacing them, so the texts object bound in registerErrorHandler stays the same
          // instance.
          viewState.generalMessage?.setTranslations(translations)
        }
        notifyLiveDataObservers()
      }, { error ->
        logger.error(
          CLASS_NAME,
          "getTranslations(), onError(), message=${error.message}",
          error
        )
      })
    compositeDisposable.add(disposable)
  }

  private fun getUser() {
    logger.info(CLASS_NAME, "getUser()")
    val disposable =
      userInteractor.getStream().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ user ->
          logger.info(CLASS_NAME, "getUser(), onNext(), user=$user")
          val viewState = viewStateLiveData.value
          viewState?.initialData?.userGot = true
          viewState?.userEmail = user.email
          viewState?.userName = user.name
          viewState?.userSurname = user.surname
          notifyLiveDataObservers()
        }, { error ->
          logger.error(CLASS_NAME, "getUser(), onError(), message=${error.message}", error)
          viewStateLiveData.value?.initialData?.userGot = true
          handleException(error)
        })
    compositeDisposable.add(disposable)
  }

  private fun getUserLanguage() {
    logger.info(CLASS_NAME, "getUserLanguage()")
    val disposable = userLanguageInteractor
      .getStream()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ userLanguage ->
        logger.info(CLASS_NAME, "getUserLanguage(), onNext(), userLanguage=$userLanguage")
        viewStateLiveData.value?.userLanguage = userLanguage
        notifyLiveDataObservers()
      }, { e ->
        logger.error(CLASS_NAME, "getUserLanguage(), onError(), message=${e.message}", e)
      })
    compositeDisposable.add(disposable)
  }

  /**
   * Maps failures to user feedback. UnknownHostException shows "general_message_internet_lost",
   * PropertyValidationException is handed to Storage without a message here, and any other error
   * shows "general_message_action_failed".
   */
  private fun handleException(e: Throwable) {
    logger.error(CLASS_NAME, "handleException() error=${e.message}", e)
    when (e) {
      is UnknownHostException -> {
        showGeneralError(key = "general_message_internet_lost")
      }
      is PropertyValidationException -> {
        propertyValidationExceptionHandler.save(e)
      }
      else -> {
        showGeneralError(key = "general_message_action_failed")
      }
    }
  }

  private fun registerErrorHandler() {
    // Binds whatever texts object the default view data holds at construction time, then registers
    // showGeneralError as the callback for keys coming from Storage.
    propertyValidationExceptionHandler.bindListener(viewStateLiveData.value?.texts)
    propertyValidationExceptionHandler.subscribe(::showGeneralError)
  }

  private fun notifyLiveDataObservers() {
    logger.info(CLASS_NAME, "notifyLiveDataObservers()")
    // Reassigning the same instance still dispatches to observers, because the view data is
    // mutated rather than replaced. LiveData.setValue must run on the main thread; the stream
    // handlers ensure this through observeOn and the click handlers through the UI.
    viewStateLiveData.value = viewStateLiveData.value
  }

  private fun getCallUserEvent(): ParameterSet {
    logger.info(CLASS_NAME, "getCallUserEvent()")
    val viewState = viewStateLiveData.value
    return if (viewState?.customerType == BillingAccounts.BillingAccount.AccountType.BUSINESS) {
      CallButtonBusinessEvent(CallButtonBusinessEvent.CallType.SUPPORT_CALL)
    } else {
      SupportPrivateEvent(SupportPrivateEvent.SupportType.SUPPORT_CALL)
    }
  }

  /**
   * Any emitted value counts as having a business manager. On error the flag becomes false, but
   * only UnknownHostException shows a message; other errors are only logged.
   */
  private fun getCustomerSupportBusinessManager(billingAccountNumber: String) {
    logger.info(CLASS_NAME, "getCustomerSupportBusinessManager()")
    val disposable = customerSupportBusinessManagerInteractor
      .getStream(billingAccountNumber)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ customerSupportBusinessManager ->
        logger.info(
          CLASS_NAME,
          "getCustomerSupportBusinessManager(), onNext(), CustomerSupportBusinessManager=$customerSupportBusinessManager"
        )
        viewStateLiveData.value?.hasBusinessManager = true
        notifyLiveDataObservers()
      }, { e ->
        logger.error(
          CLASS_NAME,
          "getCustomerSupportBusinessManager(), onError(), error=${e.message}",
          e
        )
        viewStateLiveData.value?.hasBusinessManager = false
        when (e) {
          is UnknownHostException -> showGeneralError(key = "general_message_internet_lost")
        }
        notifyLiveDataObservers()
      }, {
        logger.info(CLASS_NAME, "getCustomerSupportBusinessManager(), onSuccess()")
      })
    disposable?.let { compositeDisposable.add(it) }
    // Stored so the next billing-account emission can remove this lookup before it starts another
    // one.
    businessManagerDisposable = disposable
  }

  /**
   * Polls the credential status once per second while it is WAITING. For example, a click at 0 ms
   * schedules a retry at 1000 ms; if the credentials arrive at 600 ms, the retry sees COMPLETED
   * and navigates to LIVE_CHAT. Disposing any pending timer first keeps at most one retry
   * scheduled, even after repeated clicks.
   */
  fun onLiveChatClicked() {
    logger.info(CLASS_NAME, "onLiveChatClicked()")
    liveChatDisposable?.dispose()
    val viewState = viewStateLiveData.value
    // A missing view state or a missing status is treated as WAITING, which means it keeps
    // retrying.
    when (viewState?.intercomCredentialsStatus ?: SupportRequestStatus.WAITING) {
      SupportRequestStatus.COMPLETED -> {
        _onCustomerSupportNavigationClickEvent.value = SupportChannel.LIVE_CHAT
      }
      SupportRequestStatus.FAILED -> {
        showGeneralError(key = "general_message_action_failed")
      }
      else -> {
        // The timer completes on the main thread and calls this method again as its completion
        // action, so the retry reads the status the same way as a user click.
        liveChatDisposable = Completable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
          .subscribe(::onLiveChatClicked)
      }
    }
  }

  fun showGeneralError(key: String?) {
    logger.info(CLASS_NAME, "showGeneralError(), key=$key")
    viewStateLiveData.value?.generalMessage?.showError(key ?: "")
    notifyLiveDataObservers()
  }

  fun showGeneralSuccess(key: String?) {
    logger.info(CLASS_NAME, "showGeneralSuccess(), key=$key")
    viewStateLiveData.value?.generalMessage?.showSuccess(key ?: "")
    notifyLiveDataObservers()
  }

  fun onBackButtonClicked() {
    logger.info(CLASS_NAME, "onBackButtonClicked()")
    _onBackButtonClickEvent.call()
  }

  override fun onCleared() {
    logger.info(CLASS_NAME, "onCleared()")
    // Disposing the composite also means any subscription added to it later is disposed
    // immediately, so a late click cannot leak a stream.
    super.onCleared()
    liveChatDisposable?.dispose()
    compositeDisposable.dispose()
  }

  fun onCustomerSupportBusinessManagerClicked() {
    logger.info(CLASS_NAME, "onCustomerSupportBusinessManagerClicked()")
    _onCustomerSupportNavigationClickEvent.value = SupportChannel.BUSINESS_MANAGER
  }

  fun onCustomerSupportCallClicked() {
    logger.info(CLASS_NAME, "onCustomerSupportCallClicked()")
    // The call event fires first and the analytics event follows; neither waits on any stream.
    _onCustomerSupportCallClickEvent.call()
    sendCallAnalytics()
  }

  fun onCustomerSupportRetailFaqClicked() {
    logger.info(CLASS_NAME, "onCustomerSupportRetailFaqClicked()")
    _onCustomerSupportNavigationClickEvent.value = SupportChannel.FAQ
  }

  fun onCustomerSupportFeedbackClicked() {
    logger.info(CLASS_NAME, "onCustomerSupportFeedbackClicked()")
    _onCustomerSupportNavigationClickEvent.value = SupportChannel.FEEDBACK
  }

  fun onCustomerSupportMessageClicked() {
    logger.info(CLASS_NAME, "onCustomerSupportMessageClicked()")
    // take(1) limits each click to one set of email contents. The event and the message analytics
    // are sent only after that value arrives; an error sends no analytics.
    val disposable = emailContentsInteractor
      .getStream()
      .take(1)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ emailContents ->
        logger.info(
          CLASS_NAME,
          "onCustomerSupportMessageClicked(), onNext(), emailContents=$emailContents"
        )
        _onCustomerSupportMessageClickEvent.value = emailContents
        sendMessageAnalytics()
      }, { e ->
        logger.error(
          CLASS_NAME,
          "onCustomerSupportMessageClicked(), onError(), error=${e.message}",
          e
        )
        handleException(e)
        notifyLiveDataObservers()
      })
    compositeDisposable.add(disposable)
  }

  fun onCustomerSupportRetailStoresClicked() {
    logger.info(CLASS_NAME, "onCustomerSupportRetailStoresClicked()")
    _onCustomerSupportNavigationClickEvent.value = SupportChannel.RETAIL_STORES
  }

  fun onLinkToFullVersionClicked() {
    logger.info(CLASS_NAME, "onLinkToFullVersionClicked()")
    // The URL is read from the texts entry under this key. If texts is null or the entry is null,
    // an empty string is passed to the interactor.
    val fullVersionLinkToFullVersion =
      viewStateLiveData.value?.texts?.let { it["customer_support_link_to_full_version_url"] as String? }
        ?: ""
    val disposable = linkToFullVersionInteractor
      .getSingle(fullVersionLinkToFullVersion)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        viewStateLiveData.value?.linkToFullVersionLoading = true
        notifyLiveDataObservers()
      }
      .doFinally {
        viewStateLiveData.value?.linkToFullVersionLoading = false
        notifyLiveDataObservers()
      }
      .subscribe({ link ->
        logger.info(
          CLASS_NAME,
          "onLinkToFullVersionClicked() link=$link"
        )
        linkToFullVersionEvent.value = link
      }, { error ->
        logger.error(
          CLASS_NAME,
          "onLinkToFullVersionClicked(), onError(), error=${error.message}",
          error
        )
        // Any failure of the link request shows the generic action-failed message; the loading
        // flag is still reset by doFinally.
        showGeneralError(key = "general_message_action_failed")
      })
    compositeDisposable.add(disposable)
  }
}
