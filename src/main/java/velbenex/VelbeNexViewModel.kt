/*
 * Holds the device and credit-limit screen state as one immutable VelbeNexViewData in a StateFlow,
 * and every load path replaces it through copy inside state.update. Construction starts the
 * translations, visible-block, WelbeRo and DradaVel loads as RxJava subscriptions that work on the
 * io scheduler and deliver on the main thread, plus a synchronous auth-method read. Stream errors
 * go to handleException, which either maps them to an error text key shown through
 * DashboardNavigation or hands property validation errors to Storage, whose subscriber calls back
 * into showGeneralError. A network-recovery callback disposes every subscription and repeats the
 * initial loads, and onCleared tears both down.
 */
package velbenex

import android.webkit.URLUtil
import androidx.lifecycle.ViewModel
import app.creditlimit.AuthenticationStateInteractor
import app.dashboard.providers.DashboardNavigation
import app.velbenex.auth.GetAuthMethodInteractor
import app.di.providers.ListenerRegistry
import app.injection.models.GetDradaVelInteractor
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import device.lease.DeviceItem
import ellanex.WelbeRoInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import translations.Translations
import translations.TranslationsProvider
import livedata.SingleLiveEvent
import option.Option
import java.net.UnknownHostException

class VelbeNexViewModel(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider,
    private val networkRecoverListener: ListenerRegistry,
    private val propertyValidationExceptionHandler: Storage,
    private val getVisibleBlocksInteractor: VisibleBlocksInteractor,
    private val dashboardFragmentListener: DashboardNavigation,
    private val getWelbeRoInteractor: WelbeRoInteractor,
    private val getDradaVelInteractor: GetDradaVelInteractor,
    private val getAuthMethodInteractor: GetAuthMethodInteractor,
    private val authenticationStateInteractor: AuthenticationStateInteractor
) : ViewModel() {

    companion object {
        private const val TAG = "VelbeNexViewModel"
    }

    /**
     * Collects every Rx subscription so network recovery and onCleared can dispose them together;
     * clear() rather than dispose() leaves the container usable for the reload that follows.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val state = MutableStateFlow(VelbeNexViewData())

    val stateFlow: StateFlow<VelbeNexViewData> = state.asStateFlow()
    val urlEvents = SingleLiveEvent<String>()

    init {
        loadInitialData()
        registerNetworkRecovery()
        bindValidationErrors()
    }

    private fun loadInitialData() {
        loadTranslations()
        loadVisibleBlocks()
        loadDradaVel()
        loadWelbeRo()
        loadAuthMethods()
    }

    private fun loadAuthMethods() {
        logger.debug(TAG, "getAuthMethods()")
        // Synchronous, unlike the other loads, so authMethods is already in state when the
        // constructor returns.
        state.update {
            it.copy(
                authMethods = getAuthMethodInteractor.getAuthMethods()
            )
        }
    }

    private fun loadWelbeRo() {
        logger.debug(TAG, "getWelbeRo()")
        disposables.add(
            getWelbeRoInteractor
                .getStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { onWelbeRoNext(it) },
                    { onWelbeRoError(it) }
                )
        )
    }

    /**
     * An empty Option keeps isWelbeRoLoading true and stores an empty list; a present Option
     * holding, say, three leases clears the flag and stores those three items.
     */
    private fun onWelbeRoNext(result: Option<out List<DeviceItem.DeviceOnLease>>) {
        val value: List<DeviceItem.DeviceOnLease> = result.orDefault { ArrayList() }
        logger.debug(TAG, "getWelbeRo(), onNext() welbeRo size=${value.size}")
        state.update {
            it.copy(
                isWelbeRoLoading = result.isEmpty(),
                welbeRo = value
            )
        }
    }

    /**
     * Only the loading flag is reset, so welbeRo keeps whatever list it held before the error.
     */
    private fun onWelbeRoError(e1: Throwable?) {
        logger.error(TAG, "getWelbeRo(), onError() error=${e1?.message}", e1)
        state.update {
            it.copy(
                isWelbeRoLoading = false
            )
        }
        handleException(e1)
    }

    private fun loadDradaVel() {
        logger.debug(TAG, "getDradaVel()")
        disposables.add(
            getDradaVelInteractor
                .getStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { onDradaVelNext(it) },
                    { onDradaVelError(it) }
                )
        )
    }

    /**
     * This mirrors onWelbeRoNext: an empty Option means no rented devices.
     */
    private fun onDradaVelNext(result: Option<out List<DeviceItem.DeviceOnRent>>) {
        val value: List<DeviceItem.DeviceOnRent> = result.orDefault { ArrayList() }
        logger.debug(TAG, "getDradaVel(), onNext() dradaVel size=${value.size}")
        state.update {
            it.copy(
                isDradaVelLoading = result.isEmpty(),
                dradaVel = value
            )
        }
    }

    /**
     * Same handling as onWelbeRoError, applied to the DradaVel flag; dradaVel keeps its previous
     * list.
     */
    private fun onDradaVelError(e1: Throwable?) {
        logger.error(TAG, "getDradaVel(), onError() error=${e1?.message}", e1)
        state.update {
            it.copy(
                isDradaVelLoading = false
            )
        }
        handleException(e1)
    }

    private fun loadTranslations() {
        disposables.add(
            translationsProvider.getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { onTranslationsNext(it) },
                    { onTranslationsError(it) }
                )
        )
    }

    private fun onTranslationsNext(translations: Translations) {
        state.update {
            it.copy(texts = translations)
        }
    }

    /**
     * Texts stay unchanged on failure; no loading flag is kept for translations.
     */
    private fun onTranslationsError(e1: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${e1?.message}", e1)
        handleException(e1)
    }

    private fun loadVisibleBlocks() {
        logger.debug(TAG, "getVisibleBlocks()")
        // Set before subscribing, so the flag turns true again on every reload that network
        // recovery starts.
        state.update {
            it.copy(isVisibleBlocksLoading = true)
        }
        disposables.add(
            getVisibleBlocksInteractor.getStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { onVisibleBlocksNext(it) },
                    { onVisibleBlocksError(it) }
                )
        )
    }

    private fun onVisibleBlocksNext(data: List<DeviceLimitViewBlock>) {
        logger.debug(TAG, "getVisibleBlocks(), onNext(), data=$data")
        state.update {
            it.copy(
                isVisibleBlocksLoading = false,
                deviceLimitViewBlocks = data
            )
        }
    }

    /**
     * The error is reported first, then the block list is emptied so that no earlier blocks remain
     * on screen.
     */
    private fun onVisibleBlocksError(e1: Throwable?) {
        logger.error(TAG, "getVisibleBlocks(), onError(), error=${e1?.message}", e1)
        handleException(e1)
        state.update {
            it.copy(
                isVisibleBlocksLoading = false,
                deviceLimitViewBlocks = emptyList()
            )
        }
    }

    private fun handleException(error: Throwable?) {
        logger.error(TAG, "handleException() error=${error?.message}", error)
        // A null error matches neither is-check and falls through to the generic failure key.
        val key = when (error) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                /**
                 * At this point, we should receive property validation exceptions.
                 */
                propertyValidationExceptionHandler.save(error)
                // Returns without showing anything here; Storage reports these errors through the
                // subscriber registered in bindValidationErrors.
                return
            }
            else -> {
                "general_message_action_failed"
            }
        }
        showGeneralError(key)
    }

    private fun registerNetworkRecovery() {
        networkRecoverListener.register {
            // Disposing first keeps the reload from adding a second subscription to each stream.
            disposables.clear()
            loadInitialData()
        }
    }

    private fun bindValidationErrors() {
        /*
            Property validation exceptions are handled by the Storage, so we provide it with
            the current texts and a subscriber, so we can react to them.
         */
        propertyValidationExceptionHandler.bindListener(stateFlow.value.texts)
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    fun onDeviceMoreClicked(device: DeviceItem) {
        // Only logs; no state or navigation changes.
        logger.debug(TAG, "onDeviceMoreClicked() -> $device")
    }


    fun onDeviceOffersClicked(url: String) {
        logger.debug(TAG, "onDeviceOffersClicked(), action=$url")
        // A string that fails URL validation, such as an empty action, never reaches urlEvents and
        // shows the generic failure key instead.
        if (URLUtil.isValidUrl(url)) {
            urlEvents.value = url
        } else {
            showGeneralError("general_message_action_failed")
        }
    }

    fun setAuthenticated() {
        logger.debug(TAG, "setAuthenticated()")
        // Fires the request; its emissions are not read.
        authenticationStateInteractor.request(true).subscribe()
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        // A null key becomes an empty string before it reaches DashboardNavigation.
        dashboardFragmentListener.showError(key.orEmpty())
    }

    fun showGeneralSuccess(key: String?) {
        logger.debug(TAG, "showGeneralSuccess(), key=$key")
        dashboardFragmentListener.showMessage(key.orEmpty())
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // Disposes the Rx work and clears the recovery registry before delegating to the base
        // class.
        disposables.clear()
        networkRecoverListener.clear()
        super.onCleared()
    }
}
