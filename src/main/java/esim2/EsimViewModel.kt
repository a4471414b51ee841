/*
 * Drives an eSIM link screen. On creation it binds the storage error listener, loads translations,
 * sets the country prefix and subscribes to the number-duplicate stream, all feeding one mutable
 * EsimViewData held in state. Each result changes that object in place and then re-posts it so
 * LiveData observers redraw. User actions enter through onButtonClicked, onMsisdnTextChanged and
 * onTooltipClicked, and the button links or unlinks depending on the current status. Failures go
 * through handleException. While the status is CHANGING it requests an update after a three-second
 * wait, and all subscriptions live in one CompositeDisposable cleared in onCleared.
 */
package esim2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import app.format.TextFormatter
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import esim.GetNumberDuplicateInteractor
import esim.LinkEsimMsisdnInteractor
import esim.UnlinkEsimInteractor
import esim.UpdateNumberDuplicateInteractor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import translations.Translations
import translations.TranslationsProvider
import retrofit2.HttpException
import livedata.SingleLiveEvent
import tokens.MsisdnValidator
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import country.CountryCodePrefixProvider

class EsimViewModel(
        private val logger: Logger,
        private val getNumberDuplicateInteractor: GetNumberDuplicateInteractor,
        private val msisdnValidator: MsisdnValidator,
        private val unlinkEsimInteractor: UnlinkEsimInteractor,
        private val linkEsimMsisdnInteractor: LinkEsimMsisdnInteractor,
        private val translationsProvider: TranslationsProvider,
        private val updateNumberDuplicateInteractor: UpdateNumberDuplicateInteractor,
        private val propertyValidationExceptionHandler: Storage,
        private val stringFormatUtils: TextFormatter,
        private val countryCodePrefixProvider: CountryCodePrefixProvider,
        private val dashboardFragmentListener: DashboardNavigation
) : ViewModel() {

    /**
     * Holds every subscription started here so onCleared can dispose them together, including
     * pending delays and in-flight requests.
     */
    private val disposables = CompositeDisposable()
    /**
     * Tracks only the latest MSISDN validation, so the next keystroke can cancel it before
     * starting another.
     */
    private var msisdnValidation: Disposable? = null

    /**
     * One EsimViewData instance is created here and never replaced; the methods below change its
     * fields directly, so state.value is non-null from construction on.
     */
    val state = MutableLiveData<EsimViewData>().apply {
        value = EsimViewData(stringFormatUtils = stringFormatUtils)
    }

    /**
     * Carries the tooltip text chosen in onTooltipClicked to the view.
     */
    val tooltipEvent = SingleLiveEvent<String>()

    companion object {
        private const val CAT = "EsimViewModel"

    }

    /**
     * The storage handler is bound to the texts map before loadTranslations fills that same map
     * with putAll, so at binding time the map has no translations yet.
     */
    init {
        setupExceptionHandler()
        loadTranslations()
        initCountryCodePrefix()
        observeNumberDuplicate()
    }

    private fun hideLoading() {
        logger.debug(CAT, "showLoading()")
        state.value?.esimUpdating = false
        notifyLiveDataObservers()
    }

    private fun showLoading() {
        logger.debug(CAT, "showLoading()")
        state.value?.esimUpdating = true
        notifyLiveDataObservers()
    }

    private fun showMsisdnError() {
        logger.debug(CAT, "showMsisdnError()")
        // run touches msisdnError only when both state and msisdnError exist; the message falls
        // back to an empty string until the texts contain the esim_msisdn_invalid key.
        state.value?.msisdnError?.run {
            visible = true
            message = state.value?.texts?.get("esim_msisdn_invalid") ?: ""
        }
        notifyLiveDataObservers()
    }

    private fun unlinkEsim() {
        logger.debug(CAT, "unlinkEsim()")
        // The request runs on the io scheduler and reports on the main thread, so the callbacks
        // may read and change state directly.
        val disposable = unlinkEsimInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onUnlinkComplete()
                        },
                        { error ->
                            onUnlinkError(error)
                        }
                )
        disposables.add(disposable)
    }

    private fun onUnlinkComplete() {
        logger.debug(CAT, "unlinkEsim(), onComplete()")
        dashboardFragmentListener.showMessage("esim_unlink_successful")
        hideLoading()
    }

    private fun onUnlinkError(e: Throwable) {
        logger.error(CAT, "unlinkEsim(), onError(), error=${e.message}", e)
        hideLoading()
        // Loading is cleared before the error is routed, so the spinner goes away whatever
        // handleException then shows.
        handleException(e)
    }

    private fun validateMsisdn(msisdn: String) {
        logger.debug(CAT, "validateEmail(), msisdn=${msisdn}")
        // CompositeDisposable.remove also disposes the old validation, so a slower earlier check
        // cannot overwrite the error state for newer input.
        msisdnValidation?.let { disposables.remove(it) }
        val disposable = msisdnValidator.validate(msisdn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onMsisdnValidated()
                        },
                        { e ->
                            onMsisdnValidationError(e)
                        }
                )

        msisdnValidation = disposable
        disposables.add(disposable)
    }

    private fun onMsisdnValidated() {
        logger.debug(CAT, "validateMsisdn(), onComplete")
        hideMsisdnError()
    }

    /**
     * Any error from the validator, not only an invalid-number result, shows the invalid-MSISDN
     * message.
     */
    private fun onMsisdnValidationError(e: Throwable) {
        showMsisdnError()
    }

    private fun checkAutomaticRefresh() {
        logger.debug(CAT, "checkAutomaticRefresh()")
        // While the status is changing, requests an update after a delay and retries on error
        if (state.value?.status == NumberDuplicate.Status.CHANGING) {
            // Completable.delay runs on RxJava's computation scheduler by default and no observeOn
            // follows, so both callbacks run on that scheduler rather than the main thread.
            val disposable = Completable.complete()
                    .delay(3, TimeUnit.SECONDS)
                    .andThen(updateNumberDuplicateInteractor.request())
                    .subscribe(
                            {
                                onAutomaticRefreshTick()
                            },
                            { e ->
                                onAutomaticRefreshError(e)
                            }
                    )
            disposables.add(disposable)
        }
    }

    private fun onAutomaticRefreshError(e: Throwable) {
        logger.error(CAT, "checkAutomaticRefresh(), onError(), error=${e.message}", e)
        // A failed update starts another three-second wait only while the status is still
        // CHANGING; success schedules nothing, so the next poll depends on handleNumberDuplicate
        // running again with CHANGING.
        checkAutomaticRefresh()
    }

    private fun onAutomaticRefreshTick() {
        // do nothing
    }

    private fun initCountryCodePrefix() {
        // No notify is needed: this runs during init before any observer attaches, and LiveData
        // gives new observers the current value.
        state.value?.countryCode = countryCodePrefixProvider.getCountryCodePrefix()
    }

    private fun observeNumberDuplicate() {
        logger.debug(CAT, "getNumberDuplicate()")
        val disposable = getNumberDuplicateInteractor.getStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onNumberDuplicateNext(it)
                        },
                        {
                            onNumberDuplicateError(it)
                        }
                )
        disposables.add(disposable)
    }

    private fun onNumberDuplicateNext(numberDuplicate: NumberDuplicate) {
        logger.debug(CAT, "getNumberDuplicate(), onNext(), numberDuplicate=${numberDuplicate}")
        handleNumberDuplicate(numberDuplicate)
    }

    private fun onNumberDuplicateError(e: Throwable) {
        // A 404 ends here with no log and no user message, leaving state as it was; every other
        // error is logged and routed.
        if (e is HttpException && e.code() == 404) {
            return;
        }
        logger.error(CAT, "getNumberDuplicate(), onError(), error=${e.message}", e)
        handleException(e)
    }

    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onTranslationsLoaded(it)
                        },
                        { e ->
                            onTranslationsError(e)
                        }
                )
        disposables.add(disposable)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        // Translations are merged into the existing texts map rather than replacing it, so later
        // lookups by key see them.
        state.value?.texts?.putAll(translations)
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(e: Throwable) {
        // The failure is only logged; texts stays as it was, and lookups fall back to their
        // defaults or to null.
        logger.error(CAT, "getTranslations(), onError(), error=${e.message}", e)
    }

    private fun handleException(e: Throwable) {
        logger.error(CAT, "handleException() error=${e.message}", e)

        // UnknownHostException gets the connection-lost message, a validation error is handed to
        // storage with no direct message here, and anything else gets the generic action-failed
        // message.
        when (e) {
            is UnknownHostException -> {
                dashboardFragmentListener.showGeneralError("general_message_internet_lost")
            }
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(e)
            }
            else -> {
                dashboardFragmentListener.showGeneralError("general_message_action_failed")
            }
        }
    }

    private fun hideMsisdnError() {
        logger.debug(CAT, "hideMsisdnError()")
        state.value?.msisdnError?.run {
            visible = false
            message = ""
        }
        notifyLiveDataObservers()
    }

    private fun setupExceptionHandler() {
        // Passes storage the same texts map that onTranslationsLoaded fills later, and sends
        // storage's messages to showGeneralError.
        propertyValidationExceptionHandler.bindListener(state.value?.texts)
        propertyValidationExceptionHandler.subscribe(dashboardFragmentListener::showGeneralError)
    }

    private fun linkEsim() {
        logger.debug(CAT, "linkEsim()")
        // The prefix is read fresh from the provider, not from state.countryCode; for prefix P and
        // typed input 123 the request gets P123.
        val msisdn = "${countryCodePrefixProvider.getCountryCodePrefix()}${state.value?.msisdn}"
        val disposable = linkEsimMsisdnInteractor.request(msisdn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onLinkComplete()
                        },
                        { e ->
                            onLinkError(e)
                        }
                )
        disposables.add(disposable)
    }

    private fun onLinkComplete() {
        logger.debug(CAT, "linkEsim(), onComplete()")
        dashboardFragmentListener.showMessage("esim_link_successful")
        hideLoading()
        // The typed number is cleared only after success, so a failed link keeps the input.
        state.value?.msisdn = ""
        notifyLiveDataObservers()
    }

    private fun onLinkError(e: Throwable) {
        logger.error(CAT, "linkEsim(), onError(), error=${e.message}", e)
        hideLoading()
        handleException(e)
    }

    private fun notifyLiveDataObservers() {
        logger.debug(CAT, "notifyLiveDataObservers()")
        // Re-posts the same changed instance so observers fire; postValue delivers later on the
        // main thread, so several calls in a row may reach observers as one update.
        state.postValue(state.value)
    }

    private fun handleNumberDuplicate(numberDuplicate: NumberDuplicate) {
        logger.debug(CAT, "onNumberDuplicateGot(), numberDuplicate=${numberDuplicate}")
        state.value?.apply {
            esimGot = true
            // Without permission the lock is shown.
            lockVisible = !numberDuplicate.hasPermission
            status = numberDuplicate.status
            watchType = numberDuplicate.watchType
            // A missing link date becomes an empty string, and a missing linked number is
            // formatted from an empty string.
            linkedOn = numberDuplicate.linkedOn?.let { stringFormatUtils.formatDateTimeString(it) } ?: ""
            linkedMsisdn = stringFormatUtils.formatPhoneNumber(numberDuplicate.linkedMsisdn ?: "")
            // Called after status is set, so the refresh check sees the new value; each CHANGING
            // emission schedules one more delayed update.
            checkAutomaticRefresh()
        }
        notifyLiveDataObservers()
    }

    fun onTooltipClicked() {
        logger.debug(CAT, "onTooltipClicked()")

        // Apple watches get their own tooltip keys except for UNLINKED, and for LINKED_REGULAR
        // they reuse the Apple linked-eSIM key.
        val isApple = state.value?.isApple() ?: false
        val texts = state.value?.texts

        val tooltipText = when (state.value?.status) {
            NumberDuplicate.Status.LINKED_ESIM ->
                texts?.get(if (isApple) "esim_apple_tooltip_linked_esim" else "esim_tooltip_linked_esim")
            NumberDuplicate.Status.LINKED_REGULAR ->
                texts?.get(if (isApple) "esim_apple_tooltip_linked_esim" else "esim_tooltip_linked_voice")
            NumberDuplicate.Status.UNLINKED ->
                texts?.get("esim_tooltip_unlinked")
            NumberDuplicate.Status.PENDING ->
                texts?.get(if (isApple) "esim_apple_tooltip_pending" else "esim_tooltip_pending")
            else -> null
        }

        // CHANGING, a missing status or a missing translation all give null, and then no event is
        // sent.
        if (tooltipText != null) {
            tooltipEvent.postValue(tooltipText)
        }
    }

    fun onButtonClicked() {
        logger.debug(CAT, "onButtonClicked()")
        // Loading is shown before the status is checked; for PENDING, CHANGING or no status, no
        // request starts.
        showLoading()
        when (state.value?.status) {
            NumberDuplicate.Status.LINKED_ESIM,
            NumberDuplicate.Status.LINKED_REGULAR -> unlinkEsim()
            NumberDuplicate.Status.UNLINKED -> linkEsim()
            else -> Unit
        }
    }

    fun onMsisdnTextChanged(msisdn: CharSequence) {
        logger.debug(CAT, "onMsisdnTextChanged(), msisdn=$msisdn")
        // Every change revalidates at once; there is no debounce, only cancellation of the
        // previous check.
        validateMsisdn(msisdn.toString())
    }

    override fun onCleared() {
        logger.debug(CAT, "onCleared()")
        super.onCleared()
        // clear disposes all tracked work but leaves the container usable.
        disposables.clear()
    }
}
