/*
 * Drives the onboarding screen from one OnBoardingViewData instance, which is mutated in place and
 * reposted so observers refresh. Navigation and settings requests go out as single-shot events.
 * Translations load asynchronously into the shared texts object, which is also bound to the
 * storage listener. Finishing onboarding sends analytics, then runs the GDPR check, and opens
 * either the GDPR screen or the dashboard.
 */
package app.fenlalin.inject

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.fingerprint.EnableFingerprintInteractor
import app.fingerprint.GetHasNoneEnrolledFingersInteractor
import app.fingerprint.GetIsFingerprintAvailableInteractor
import app.gdpr3.GetGdprNonSetDataInteractor
import livedata.SingleLiveEvent
import app.logging.Logger
import translations.TranslationsProvider
import app.storage.Storage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OnBoardingViewModel constructor(
	private val logger : Logger,
	private val propertyValidationExceptionHandler: Storage,
	private val getIsFingerprintAvailableInteractor: GetIsFingerprintAvailableInteractor,
	private val getHasNoneEnrolledFingersInteractor: GetHasNoneEnrolledFingersInteractor,
	private val enableFingerprintInteractor: EnableFingerprintInteractor,
	private val gdprNonSetDataInteractor: GetGdprNonSetDataInteractor,
	private val onBoardingAnalyticsSender: OnBoardingAnalyticsSender,
	private val translationsProvider : TranslationsProvider

    ) : ViewModel() {

    /**
     * Holds every Rx subscription so onCleared can cancel any still pending.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

	private val onBoardingViewLiveData = MutableLiveData<OnBoardingViewData>()
	private val backNavigationEvent = SingleLiveEvent<Unit>()
	private val nextNavigationEvent = SingleLiveEvent<Unit>()
	private val openDeviceSecuritySettingsEvent = SingleLiveEvent<Unit>()
	private val openDashboardEvent = SingleLiveEvent<Unit>()
	private val openGdprEvent = SingleLiveEvent<Unit>()

	init {
		// Must come first, because later steps use value?.apply and would silently do nothing on
		// null.
		onBoardingViewLiveData.value = OnBoardingViewData()

		loadPreferredUnlockType()

		loadTranslations()

		// Binds the texts object created above, so it has to run after the view data is set.
		initTranslationsHandler()
	}

	private fun loadPreferredUnlockType(){
		logger.debug(LOG_TAG, "getPreferredUnlockType()")

		onBoardingViewLiveData.value?.apply {
			showFingerprint = getIsFingerprintAvailableInteractor.isFingerprintAvailable()
		}
		notifyViewDataObservers()
	}

	private fun loadTranslations() {

		val disposable = translationsProvider
			.getTranslations()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ translations ->

				onBoardingViewLiveData.value?.texts?.apply {
					// Updates the existing Translations object rather than replacing it, so the
					// instance bound in initTranslationsHandler sees the new texts.
					update(translations)
				}

				onBoardingViewLiveData.value?.generalMessage?.apply {
					setTranslations(translations)
				}

				notifyViewDataObservers()

			}, { error ->
				logger.error(LOG_TAG, "getTranslations(), onError(), error=${error?.message}", error)
			})

		disposables.add(disposable)
	}

	private fun initTranslationsHandler(){
		// A null texts object would be passed through if the view data were unset, which the init
		// order above prevents.
		propertyValidationExceptionHandler.bindListener(onBoardingViewLiveData.value?.texts)
		propertyValidationExceptionHandler.subscribe(::showGeneralError)
	}

	private fun notifyViewDataObservers(){
		logger.debug(LOG_TAG, "notifyLiveDataObservers()")

		// Reposting the same instance makes observers run again after in-place field changes.
		// postValue delivers the update on the main thread later.
		onBoardingViewLiveData.postValue(onBoardingViewLiveData.value)
	}

	fun checkIfGdprNonSet() {
		// The loading flag stays on until either subscriber branch clears it.
		onBoardingViewLiveData.value?.loading = true
		notifyViewDataObservers()

		val TAG = "checkIfGdprNonSet()"
		logger.debug(LOG_TAG, "checkIfGdprNonSet()")

		// The GDPR stream is subscribed only after analytics completes. An analytics error skips
		// the GDPR check and goes straight to the error branch.
		val disposable = onBoardingAnalyticsSender
			.sendAnalytics()
			.andThen(gdprNonSetDataInteractor.getStream())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ hasActiveTestRequests ->
				onBoardingViewLiveData.value?.loading = false
				notifyViewDataObservers()

				// true opens the GDPR screen; false opens the dashboard.
				if (hasActiveTestRequests){
					openGdprEvent.call()
				} else {
					openDashboardEvent.call()
				}
			},
				{ error ->
					logger.error(LOG_TAG, "$TAG, onError(), error=${error?.message}", error)
					onBoardingViewLiveData.value?.loading = false
					notifyViewDataObservers()

					// Any failure still leads to the dashboard, so the flow never stops on the
					// loading state.
					openDashboardEvent.call()
				}
			)

		disposables.add(disposable)
	}

	fun showGeneralError(key: String?) {
		logger.debug(LOG_TAG, "showGeneralError(), key=$key")

		// A null key is passed on as an empty string.
		onBoardingViewLiveData.value?.generalMessage?.showError(key ?: "")
		notifyViewDataObservers()
	}

	fun enableFingerprint() {
		logger.debug(LOG_TAG, "enableFingerprint()")

		val hasNoneRegisteredFingers = getHasNoneEnrolledFingersInteractor.getHasNoneEnrolledFingers()

		// Enables fingerprint only when at least one finger is enrolled.
		if (!hasNoneRegisteredFingers) {
			enableFingerprintInteractor.enableFingerprint(true)
		}
	}

	fun getOnBoardingViewLiveData(): MutableLiveData<OnBoardingViewData> {
		logger.debug(LOG_TAG, "getOnBoardingViewLiveData()")
		return onBoardingViewLiveData
	}

	fun getOnNavigationBackButtonClickEvent(): SingleLiveEvent<Unit> {
		logger.debug(LOG_TAG, "getOnNavigationBackButtonClickEvent()")
		return backNavigationEvent
	}

	fun getOnNavigationNextButtonClickEvent(): SingleLiveEvent<Unit> {
		logger.debug(LOG_TAG, "getOnNavigationNextButtonClickEvent()")
		return nextNavigationEvent
	}

	fun getOpenDashboardEvent(): SingleLiveEvent<Unit> {
		logger.debug(LOG_TAG, "getOpenDashboardEvent()")
		return openDashboardEvent
	}

	fun getOpenDeviceSecuritySettingsEvent(): SingleLiveEvent<Unit> {
		logger.debug(LOG_TAG, "getOpenDeviceSecuritySettingsEvent()")
		return openDeviceSecuritySettingsEvent
	}

	fun getOpenGdprEvent(): SingleLiveEvent<Unit> {
		logger.debug(LOG_TAG, "getOpenGdprEvent()")
		return openGdprEvent
	}

	fun showGeneralSuccess(key: String?) {
		logger.debug(LOG_TAG, "showGeneralSuccess(), key=$key")

		onBoardingViewLiveData.value?.generalMessage?.showSuccess(key ?: "")
		notifyViewDataObservers()
	}

	fun onActivateFingerprintClicked(){
		logger.debug(LOG_TAG, "onActivateFingerprintClicked()")
		enableFingerprint()

		// Enrollment is queried again. With no enrolled fingers the device security settings open;
		// otherwise the flow continues to the GDPR check.
		if (getHasNoneEnrolledFingersInteractor.getHasNoneEnrolledFingers()) {
			openDeviceSecuritySettingsEvent.call()
		} else {
			checkIfGdprNonSet()
		}
	}

    fun onBoardingNavigationBackButtonClicked(){
        logger.debug(LOG_TAG, "onBoardingNavigationBackButtonClicked()")
        backNavigationEvent.call()
    }

	override fun onCleared() {
		logger.debug(LOG_TAG, "onCleared()")
		super.onCleared()

		// Cancels the translations load and any GDPR check still running.
		disposables.dispose()
	}

    fun onBoardingNavigationNextButtonClicked(){
		logger.debug(LOG_TAG, "onBoardingNavigationNextButtonClicked()")
        nextNavigationEvent.call()
    }

	companion object {
		const val LOG_TAG = "OnBoardingViewModel"
	}
}
