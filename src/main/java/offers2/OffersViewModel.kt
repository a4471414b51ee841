/*
 * Loads offers and translations, follows the selected phone number and its account, checks whether
 * a chosen order qualifies for automatic activation, and posts that order. All screen state lives
 * in one OffersViewData held by uiState: handlers change its fields in place and call publishState
 * to emit the same object again. Every stream subscribes on the io scheduler and is observed on
 * the main thread. Its disposable goes into disposables, except the order request, which is kept
 * apart so a second post can be refused while one is running. A network-recovery callback drops
 * the running subscriptions and starts loading again.
 */
package offers2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.factories2.SendUserPropertiesToInteractionStudioInteractor
import app.offers.interactor.GetOffersInteractor
import app.offers.interactor.IsUserValidForAutomaticOfferInteractor
import app.offers.interactor.PostOfferOrderInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import livedata.SingleLiveEvent
import app.logging.Logger
import msisdn.GetSelectedMsisdnInteractor
import app.di.providers.ListenerRegistry
import translations.Translations
import translations.TranslationsProvider
import app.storage.PropertyValidationException
import app.storage.PropertyValidationExceptionHandler

class OffersViewModel(
    private val logger: Logger,
    private val getOffersInteractor: GetOffersInteractor,
    private val propertyValidationExceptionHandler: app.storage.Storage,
    private val postOfferOrderInteractor: PostOfferOrderInteractor,
    private val networkRecoverListener: ListenerRegistry,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val translationsProvider: TranslationsProvider,
    private val sendUserPropertiesToInteractionStudioInteractor: SendUserPropertiesToInteractionStudioInteractor,
    private val isUserValidForAutomaticOfferActivationInteractor: IsUserValidForAutomaticOfferInteractor,
) : ViewModel() {

    /**
     * Set once in init and never replaced. Observers receive the same OffersViewData instance on
     * each publish, so they must read its fields rather than compare references.
     */
    val uiState = MutableLiveData<OffersViewData>()

    private val disposables = CompositeDisposable()
    /**
     * Kept outside disposables, so disposables.clear() does not cancel it. postOfferOrder reads
     * its state to detect a request in flight.
     */
    private var orderDisposable: Disposable? = null

    /**
     * One-shot signals. orderSuccessEvent fires after a successful post, offersLoadedEvent fires
     * after setOffers and after a failed post, and userValidationEvent fires when an eligibility
     * result arrives.
     */
    val orderSuccessEvent = SingleLiveEvent<Unit>()
    val offersLoadedEvent = SingleLiveEvent<Unit>()
    val userValidationEvent = SingleLiveEvent<Unit>()

    init {
        // Must run before the later init steps, because they all write through uiState.value?.;
        // while it is null those writes are silently skipped.
        uiState.value = OffersViewData()

        loadInitialData()

        observeSelectedMsisdn()
        setupPropertyValidation()

        registerNetworkRecoverListener()
    }




    private fun setOffers(offerDetails: List<OfferList.DashboardPageItem>?) {

        logger.debug(TAG,"setOffers(), offerDetails=$offerDetails")

        // A null list returns without firing offersLoadedEvent. An empty list, as passed by
        // clearOffers, still replaces the offers and fires the event.
        offerDetails ?: return

        uiState.value?.let {
            // Does not publish by itself; observeOffers calls publishState after the fold.
            it.offers = ArrayList(offerDetails)
        }

        offersLoadedEvent.value = Unit
    }

    fun triggerSendUserProperties() {
        sendUserProperties()
    }

    fun selectOrder(order: OfferOrder) {
        uiState.value?.offerOrder = order

        // The stored order is what a later postOfferOrder sends, whatever the eligibility result
        // turns out to be.
        checkUserValidity(order)

    }

    fun postOfferOrder() {
        // The check is true only while a previous request exists and is not disposed. A null
        // disposable, meaning no post yet, or a disposed one lets the post go ahead, so a second
        // tap during a running request returns here.
        if (orderDisposable?.isDisposed == false) {
            logger.debug(TAG, "postOfferOrder() returned, in progress")
            return
        }
        val order = uiState.value?.offerOrder
        logger.debug(TAG, "postOfferOrder() $order")
        // With no order selected, this returns before the loading flag is raised.
        order ?: return

        uiState.value?.offerPostLoading = true
        publishState()

        orderDisposable = postOfferOrderInteractor
            .request(order.copy(accountNumber = uiState.value?.selectedAccountNumber.orEmpty()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "postOfferOrder() subscribe $order")
                    uiState.value?.offerPostLoading = false
                    showGeneralSuccess(uiState.value?.orderSuccessText, null)
                    orderSuccessEvent.value = Unit
                    // The explicit dispose marks the request as finished, so the guard at the top
                    // of postOfferOrder accepts the next post.
                    orderDisposable?.dispose()
                },
                { e ->
                    logger.error(TAG, "postOfferOrder(), onError(), error=${e?.message}", e)
                    uiState.value?.offerPostLoading = false
                    // handleException chooses what the user sees. offersLoadedEvent is fired again
                    // so observers can refresh after the failure.
                    handleException(e); offersLoadedEvent.value = Unit; orderDisposable?.dispose()
                }
            )
    }

    fun showGeneralSuccess(key: String?, description: String?) {
        logger.debug(TAG,"showGeneralSuccess(), key=$key, variable=$description")
        // A null key is passed on as an empty string.
        uiState.value?.generalMessage?.showSuccess(key.orEmpty(), description)
        publishState()
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG,"showGeneralError(), key=$key")
        uiState.value?.generalMessage?.showError(key.orEmpty())
        publishState()
    }

    private fun sendUserProperties() {
        sendUserPropertiesToInteractionStudioInteractor
            .request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { logger.debug(TAG, "sendUserPropertiesToInteractionStudio() onComplete()") },
                { logger.error(TAG,"sendUserPropertiesToInteractionStudio() onError() error=${it.message}", it) }
            )
            .run(disposables::add)
    }

    private fun checkUserValidity(order: OfferOrder) {
        isUserValidForAutomaticOfferActivationInteractor
            .getStream(order)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable ->
                uiState.value?.isAutomaticOfferCheckIsLoading = true
                // The loading flag is raised as soon as the subscription starts, before any result
                // arrives.
                publishState()
            }
            .subscribe(
                { isUserValid ->
                    uiState.value?.isUserValidForAutomaticOfferActivation = isUserValid
                    uiState.value?.isAutomaticOfferCheckIsLoading = false
                    publishState()
                    // Fired only on a result. On error the loading flag is cleared but no
                    // validation event is sent.
                    userValidationEvent.value = Unit
                },
                {
                    logger.error(TAG, "isUserValidForAutomaticOfferActivationInteractor(), onError(), error=${it?.message}", it)
                    uiState.value?.isAutomaticOfferCheckIsLoading = false
                    publishState()
                })
            .run(disposables::add)
    }

    private fun loadInitialData() {
        loadTranslations()
        observeOffers()
    }



    private fun observeOffers() {
        // The flag is not published here; the first publish happens when the first item or error
        // arrives.
        uiState.value?.offersLoading = true

        getOffersInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { item ->
                    logger.debug(TAG,"getOffers() onNext() $item")
                    // The first branch sets the returned items. The other branch clears the offers
                    // to an empty list, which still fires offersLoadedEvent.
                    item.fold({ setOffers(it.items) }, ::clearOffers)
                    uiState.value?.offersLoading = false
                    publishState()
                },
                {
                    logger.error(TAG,"getOffers(), onError(), error=${it?.message}", it)
                    // An error sets offersLoading back to true. This stream is then finished, and
                    // it is restarted only by the network-recovery callback.
                    uiState.value?.offersLoading = true
                    publishState()
                })
            .run(disposables::add)
    }

    private fun clearOffers() {
        setOffers(ArrayList())
    }
    private fun loadTranslations() {
        translationsProvider
            .getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::applyTranslations) {
                logger.error(TAG, message = "getTranslations(), onError(), error=${it?.message}", it)
            }
            .run(disposables::add)
    }

    private fun observeSelectedMsisdn() {
        getSelectedMsisdnInteractor
            .getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { msisdn ->
                    logger.debug(TAG,"getSelectedMsisdn(), onNext(), msisdn=$msisdn")
                    // Number and account number are stored together, and the account number is
                    // read later by postOfferOrder.
                    uiState.value?.selectedMsisdn = msisdn.msisdn
                    uiState.value?.selectedAccountNumber = msisdn.accountNumber
                    publishState()
                },
                { logger.error(TAG,"getSelectedMsisdn(), onError(), error=${it?.message}", it) },
                { logger.debug(TAG,"getSelectedMsisdn(), onSuccess()") }
            )
            .run(disposables::add)
    }

    private fun setupPropertyValidation() {
        // Set up once in init; the network-recovery callback does not bind or subscribe again.
        // Keys the handler emits are shown through showGeneralError.
        propertyValidationExceptionHandler.bindListener(uiState.value?.texts)
        propertyValidationExceptionHandler.subscribe(this::showGeneralError)
    }

    private fun applyTranslations(translations: Translations) {
        uiState.value?.texts?.update(translations)
        uiState.value?.generalMessage?.translations = translations
        publishState()
    }

    private fun registerNetworkRecoverListener() {
        networkRecoverListener.register {
            // clear disposes the current subscriptions but keeps the composite usable, so the
            // restarted streams below can still be added to it.
            disposables.clear()
            // Any running order request is cancelled, and its loading flag is reset so the user
            // can post again.
            orderDisposable?.dispose()
            uiState.value?.offerPostLoading = false
            publishState()
            loadInitialData()
            observeSelectedMsisdn()
        }
    }

    private fun handleException(e: Throwable?) {
        logger.error(TAG,"handleException() error=${e?.message}", e)
        // An unknown host shows the internet-lost key. A PropertyValidationException is handed to
        // the handler's save and shows no message here. Any other error, including null, shows the
        // action-failed key.
        when (e) {
            is UnknownHostException -> showGeneralError("general_message_internet_lost")
            is PropertyValidationException -> e.run(propertyValidationExceptionHandler::save)
            else -> showGeneralError("general_message_action_failed")
        }
    }

    private fun publishState() {
        // postValue delivers on the main thread later, so several publishes before delivery
        // collapse into one emission of the same object.
        uiState.postValue(uiState.value)
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()

        // Both the collected subscriptions and the separately held order request are cancelled.
        // Nulling orderDisposable leaves no reference to the finished request.
        disposables.clear()
        orderDisposable?.dispose()
        orderDisposable = null
        networkRecoverListener.clear()
    }

    companion object {

        private const val TAG = "OffersViewModel"
    }
}
