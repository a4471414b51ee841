/*
 * Drives the maintenance screen. It subscribes to translations at construction. On each
 * checkStatus call it takes the first maintenance status from the interactor stream on an io
 * thread and handles it on the main thread. The single MaintenanceViewData object in viewData is
 * mutated in place and reposted after every change. A status either shows an error message or
 * fires a one-shot event for logged-in or logged-out navigation. All subscriptions live in one
 * CompositeDisposable that onCleared clears.
 */
package maintenance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import interactor.StreamInteractor
import livedata.SingleLiveEvent
import app.logging.Logger
import translations.Translations
import translations.TranslationsProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MaintenanceViewModel(private val logger: Logger,
                           private val getMaintenanceStatusInteractor: StreamInteractor<MaintenanceStatus>,
                           private val translationsProvider: TranslationsProvider):ViewModel() {

  companion object

  val authenticatedEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
  val notAuthenticatedEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
  val viewData: MutableLiveData<MaintenanceViewData> = MutableLiveData()

  private val disposables = CompositeDisposable()

  init {
    // Set before subscribing to translations so that the callbacks' viewData.value?. calls find an
    // object to update.
    viewData.value = MaintenanceViewData()
    subscribeToTranslations()
  }

  /**
   * showMaintenanceError decides whether a MAINTENANCE status shows a message or is silently
   * ignored; refreshStatus passes true. Each call adds its own subscription, so overlapping calls
   * each deliver a result.
   */
  fun checkStatus(showMaintenanceError: Boolean) {
    logger.debug("MaintenanceViewModel", "checkStatus()")
    viewData.value?.loading = true
    notifyViewDataChanged()
    disposables.add(getMaintenanceStatusInteractor.stream
      .firstOrError() //Take first item (or error if the stream completes empty)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ status ->
        logger.debug("MaintenanceViewModel", "checkStatus(), onNext(), status=$status")
        viewData.value?.loading = false
        notifyViewDataChanged()
        // Example: NO_MAINTENANCE_NOT_AUTHENTICATED fires notAuthenticatedEvent, while MAINTENANCE
        // with showMaintenanceError false changes nothing beyond clearing loading.
        when (status.status) {
          MaintenanceStatus.Status.MAINTENANCE -> if (showMaintenanceError) {
            showGeneralError("maintenance_still_under_maintenance")
          }
          MaintenanceStatus.Status.NO_MAINTENANCE_AUTHENTICATED -> this.authenticatedEvent.call()
          MaintenanceStatus.Status.NO_MAINTENANCE_NOT_AUTHENTICATED -> this.notAuthenticatedEvent.call()
        }
      }, { error ->
        logger.error("MaintenanceViewModel", "checkStatus(), onError(), " +
                                                "error=${error.message}", error)
        showGeneralError("general_message_action_failed")
        viewData.value?.loading = false
        notifyViewDataChanged()
      }))
  }

  private fun subscribeToTranslations() {
    disposables.add(translationsProvider.translations
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe({ translations -> onTranslationsSuccess(translations) }) {
                        error -> onTranslationsError(error)
                      })
  }

  private fun onTranslationsSuccess(translations: Translations) {
    viewData.value?.texts?.update(translations)
    viewData.value?.generalMessage?.setTranslations(translations)
    notifyViewDataChanged()
  }

  private fun onTranslationsError(error: Throwable) {
    logger.error("MaintenanceViewModel", "getTranslations(), onError(), " +
                                            "error=${error.message}", error)
  }

  /**
   * Reposts the same mutated object so that LiveData observers are notified; postValue delivers it
   * asynchronously on the main thread.
   */
  private fun notifyViewDataChanged() {
    logger.debug("MaintenanceViewModel", "notifyLiveDataObservers()")
    viewData.postValue(viewData.value)
  }

  fun showGeneralError(key: String?) {
    logger.debug("MaintenanceViewModel", "showGeneralError(), key=$key")
    viewData.value?.generalMessage?.show(key ?: "")
    notifyViewDataChanged()
  }

  fun refreshStatus() {
    checkStatus(true)
  }

  override fun onCleared() {
    logger.debug("MaintenanceViewModel", "onCleared()")
    super.onCleared()
    // Disposes any pending status check and the translations subscription.
    disposables.clear()
  }
}
