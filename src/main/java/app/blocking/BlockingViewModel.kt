/*
 * Drives the service blocking screen. It holds one mutable BlockingViewData in LiveData, fills it
 * from the translations and blocking streams, and re-posts that same object after each in-place
 * change. Block and unblock requests, the full-version link and the tooltip go through interactors
 * or single-shot events. Errors are turned into message keys that the dashboard navigation shows.
 * All subscriptions live in one CompositeDisposable, which is cleared before reloading on network
 * recovery and again when the view model is cleared.
 */
package app.blocking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dashboard.providers.DashboardNavigation
import app.di.providers.ListenerRegistry
import app.format.TextFormatter
import app.interactors.GetLinkToFullVersionInteractor
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import livedata.SingleLiveEvent
import translations.TranslationsProvider
import java.net.UnknownHostException

class BlockingViewModel(
    private val logger: Logger,
    private val getServiceBlockingInteractor: GetServiceBlockingInteractor,
    private val propertyValidationExceptionHandler: Storage,
    private val networkRecoverListener: ListenerRegistry,
    private val blockServiceInteractor: BlockServiceInteractor,
    private val unblockServiceInteractor: UnblockServiceInteractor,
    private val getLinkToFullVersionInteractor: GetLinkToFullVersionInteractor,
    private val translationsProvider: TranslationsProvider,
    private val dashboardFragmentListener: DashboardNavigation,
    private val stringFormatUtils: TextFormatter
) : ViewModel() {

    /**
     * Holds every running subscription, so clearing it on retry or in onCleared also disposes
     * in-flight block, unblock and link requests.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val tooltipClickEvent = SingleLiveEvent<Unit>()
    val linkToFullVersionEvent = SingleLiveEvent<String>()
    val state: MutableLiveData<BlockingViewData> = MutableLiveData<BlockingViewData>()

    /**
     * state must be set first, because every callback below reads state.getValue() through safe
     * calls and would silently do nothing on null. initPropertyValidation then binds the texts
     * object of this initial state.
     */
    init {
        state.setValue(BlockingViewData())
        loadData()
        initPropertyValidation()
        registerRetryAction()
    }

    private fun loadData() {
        loadTranslations()
        subscribeToBlocking()
    }

    private fun loadTranslations() {
        val disposable = translationsProvider.getTranslations().subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                {
                    // Translations are merged into the existing texts object and message holder in
                    // place. The link text is rebuilt from them before a single re-post, so
                    // observers see both changes together.
                    state.getValue()?.texts?.update(it)
                    state.getValue()?.generalMessage?.setTranslations(it)
                    setLinkToFullVersionText()
                    notifyStateObservers()
                },
                { err ->
                    logger.error(TAG, "getTranslations(), onError(), error=" + err?.message, err)
                }
            )
        disposables.add(disposable)
    }

    private fun subscribeToBlocking() {
        logger.debug(TAG, "getBlocking()")

        val disposable = getServiceBlockingInteractor.getStream().subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { serviceBlocking ->
                    logger.debug(TAG, "getBlocking(), onNext(), getBlocking=" + serviceBlocking)

                    // blockingGot is set in both the success and error branches, so it marks the
                    // load as finished either way. lockVisible is the inverse of the permission: a
                    // permission of false gives a visible lock.
                    state.getValue()?.initialData?.blockingGot = true
                    // toMutableList builds a new list, so later edits to the state list do not
                    // touch the emitted ServiceBlocking.
                    state.getValue()?.blockingServices = serviceBlocking.services.toMutableList()
                    state.getValue()?.lockVisible = !serviceBlocking.hasNorsaVelEditPermission

                    notifyStateObservers()
                },
                { err ->
                    logger.error(TAG, "getBlocking(), onError(), error=" + err?.message, err)
                    state.getValue()?.initialData?.blockingGot = true
                    notifyStateObservers()
                    handleException(err)
                }
            )

        disposables.add(disposable)
    }

    private fun setLinkToFullVersionText() {
        logger.debug(TAG, "setLinkToFullVersionText()")

        // A missing key yields an empty string rather than null, so makeClickable always receives
        // two strings.
        val linkToFullVersionText: String =
            state.getValue()?.texts?.get("blocking_services_link_to_full_version_text") ?: ""

        val linkToFullVersionClickableText: String =
            state.getValue()?.texts?.get("blocking_services_link_to_full_version_clickable_text") ?: ""

        // Only the clickable part of the text opens the full version link
        state.getValue()?.linkToFullVersionText = (
            stringFormatUtils.makeClickable(
                linkToFullVersionText,
                mapOf(linkToFullVersionClickableText to { onLinkToFullVersionClicked() })
            ))
    }

    private fun showBlockingLoading() {
        logger.debug(TAG, "showBlockingLoading()")
        dashboardFragmentListener.showBlockingProgress()
    }

    private fun hideBlockingLoading() {
        logger.debug(TAG, "hideBlockingLoading()")
        dashboardFragmentListener.hideBlockingProgress()
    }

    // Drops the running subscriptions and loads everything again once the network is back
    private fun registerRetryAction() {
        // Clearing first stops the old translation and blocking streams from running alongside the
        // new ones; pending block, unblock and link calls are dropped as well.
        networkRecoverListener.register {
            disposables.clear()
            loadData()
        }
    }

    private fun initPropertyValidation() {
        propertyValidationExceptionHandler.bindListener(state.getValue()?.texts)
        // Each message from the storage subscription goes through showGeneralError, the same path
        // that other errors take.
        propertyValidationExceptionHandler.subscribe({ message -> this.showGeneralError(message) })
    }

    // Re-posts the current state so observers pick up changes made in place
    private fun notifyStateObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // postValue hands the same object reference back to LiveData and delivers it on the main
        // thread later; several calls before delivery end up as one notification carrying the
        // latest value.
        state.postValue(state.getValue())
    }

    private fun onLinkToFullVersionClicked() {
        logger.debug(TAG, "onLinkToFullVersionClicked()")

        val linkToFullVersionUrl: String =
            state.getValue()?.texts?.get("blocking_services_link_to_full_version_url") ?: ""

        // The loading indicator is shown on subscribe and hidden in doFinally, so it goes away on
        // success, error or disposal. An empty URL from a missing key is still passed to the
        // interactor.
        val disposable = getLinkToFullVersionInteractor.getSingle(linkToFullVersionUrl)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { showBlockingLoading() }
            .doFinally { hideBlockingLoading() }
            .subscribe(
                { it: String? ->
                    logger.debug(TAG, "onLinkToFullVersionClicked() link=" + it)
                    linkToFullVersionEvent.postValue(it)
                },
                { err: Throwable? ->
                    logger.error(TAG, "onLinkToFullVersionClicked(), onError(), error=" + err?.message, err)
                    // Failures here always use the generic action-failed key, without the network
                    // check that handleException does.
                    showGeneralError("general_message_action_failed")
                }
            )
        disposables.add(disposable)
    }

    fun onTooltipClicked() {
        logger.debug(TAG, "onTooltipClicked()")
        tooltipClickEvent.call()
    }

    fun getOnTooltipClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(TAG, "getOnTooltipClickEvent()")
        return tooltipClickEvent
    }

    fun unblockService(code: String) {
        logger.debug(TAG, "unblockService(), code=" + code)

        // On success only the current state is re-posted; the service list in state changes only
        // when the blocking stream emits again.
        val disposable = unblockServiceInteractor.request(code)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "unblockService(), onComplete()")
                    notifyStateObservers()
                },
                { err ->
                    logger.debug(TAG, "unblockService(), onError()")
                    notifyStateObservers()
                    handleException(err)
                }
            )

        disposables.add(disposable)
    }

    fun blockService(code: String) {
        logger.debug(TAG, "blockService(), code=" + code)

        // Follows the same flow as unblockService: a re-post on completion, and on error a re-post
        // followed by handleException.
        val disposable = blockServiceInteractor.request(code).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "blockService(), onComplete()")
                    notifyStateObservers()
                },
                { err ->
                    logger.debug(TAG, "blockService(), onError()")
                    notifyStateObservers()
                    handleException(err)
                }
            )

        disposables.add(disposable)
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=" + key)
        // A null key becomes an empty string before it reaches the dashboard.
        dashboardFragmentListener.showGeneralError(key ?: "")
    }

    private fun handleException(err: Throwable?) {
        logger.error(TAG, "handleException() error=" + err?.message, err)

        // Example: an UnknownHostException gives general_message_internet_lost, and any other
        // error, such as an IllegalStateException, gives general_message_action_failed. A
        // PropertyValidationException is saved to storage and the method returns without showing
        // anything here.
        var messageKey = ""

        if (err is UnknownHostException) {
            messageKey = "general_message_internet_lost"
        } else if (err is PropertyValidationException) {
            propertyValidationExceptionHandler.save(err)
            return
        } else {
            messageKey = "general_message_action_failed"
        }
        showGeneralError(messageKey)
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposes all subscriptions, then clears the network-recovery registry that holds the
        // retry lambda registered in init.
        disposables.clear()
        networkRecoverListener.clear()
    }

    companion object {
        private const val TAG = "BlockingViewModel"
    }
}
