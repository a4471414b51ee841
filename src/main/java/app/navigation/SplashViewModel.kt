/*
 * Decides which screen follows the splash. initialize runs the translation update and PDF cleanup
 * together and, whatever their outcome, then checks login state, then backend compatibility, then,
 * for logged-in users, whether a PIN is set. It posts WELCOME, CHECK_PIN or SET_PIN to
 * screenToShowEvent, or posts update-app dialog texts to showUpdateAppDialogEvent when the backend
 * is incompatible. checkIfGdprNonSet is a separate entry that hides the static logo and posts GDPR
 * or DASHBOARD. Every step subscribes on io, observes on main and is added to one
 * CompositeDisposable cleared in onCleared.
 */
package app.navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.gdpr3.GetGdprNonSetDataInteractor
import livedata.SingleLiveEvent
import app.logging.Logger
import app.navigation.ScreenType.CHECK_PIN
import app.navigation.ScreenType.DASHBOARD
import app.navigation.ScreenType.GDPR
import app.navigation.ScreenType.SET_PIN
import app.navigation.ScreenType.WELCOME
import app.pin.GetIsPinSetInteractor
import ralvifen.DialogTexts
import ralvifen.BrireDorDialogTextsProviderImpl
import ralvifen.GetIsBackendCompatibleInteractor
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class SplashViewModel(
    private val logger: Logger,
    private val getIsBackendCompatibleInteractor: GetIsBackendCompatibleInteractor,
    private val getIsUserLoggedInInteractor: GetIsUserLoggedInInteractor,
    private val updateTranslationsInteractor: UpdateTranslationsInteractor,
    private val gdprNonSetDataInteractor: GetGdprNonSetDataInteractor,
    private val getIsPinSetInteractor: GetIsPinSetInteractor,
    private val getBrireDorDialogTranslationsInteractor: BrireDorDialogTextsProviderImpl,
    private val deleteInvoicesPdfFilesInteractor: DeleteInvoicesPdfFilesInteractor
) : ViewModel() {

    /**
     * Holds every subscription started here; it is cleared in onCleared.
     */
    private val disposables = CompositeDisposable()

    //region VIEW STATE

    val screenState = MutableLiveData<SplashViewData>()
    /**
     * The view reads these events through the getters below, and they are posted from main-thread
     * callbacks via postValue.
     */
    private val screenToShowEvent = SingleLiveEvent<ScreenType>()
    private val showUpdateAppDialogEvent = SingleLiveEvent<DialogTexts>()

    //endregion

    //region LIFECYCLE

    init {
        // Starts with the static logo shown; showLoadingAnimations later switches it off.
        screenState.value = SplashViewData()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // Disposing pending chains before super stops callbacks from posting events after the view
        // model is cleared.
        disposables.clear()
        super.onCleared()
    }

    //endregion

    //region PUBLIC

    fun getScreenToShowAfterSplashEvent(): SingleLiveEvent<ScreenType> {
        logger.debug(TAG, "getScreenToShowAfterSplashEvent()")
        return screenToShowEvent
    }

    fun getShowUpdateAppDialogEventEvent(): SingleLiveEvent<DialogTexts> {
        logger.debug(TAG, "getShowUpdateAppDialogEventEvent()")
        return showUpdateAppDialogEvent
    }

    fun initialize() {
        logger.debug(TAG, "initialize()")
        // mergeArray completes once both sources complete and errors on the first error. PDF
        // deletion swallows its own errors, so only a translation failure reaches the error
        // branch, which still continues to screen selection.
        Completable.mergeArray(
            updateTranslationsInteractor.request(),
            deleteInvoicesPdfFilesInteractor.request()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logger.debug(TAG, "initialize(), onSuccess()")
                    determineWhichScreenToShow()
                },
                { error ->
                    logger.error(TAG, "initialize(), onError(), error=${error?.message}", error)
                    determineWhichScreenToShow()
                }
            )
            .addTo(disposables)
    }

    fun checkIfGdprNonSet() {
        logger.debug(TAG, "checkIfGdprNonSet()")
        showLoadingAnimations()
        // Every emission of the GDPR stream posts a screen, not only the first, and an error falls
        // back to DASHBOARD.
        gdprNonSetDataInteractor.getStream()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { nonSet ->
                    logger.debug(TAG, "checkIfGdprNonSet(), onSuccess(), set=$nonSet")
                    screenToShowEvent.postValue(if (nonSet) GDPR else DASHBOARD)
                },
                { error ->
                    logger.error(TAG, "checkIfGdprNonSet(), onError(), error=${error?.message}", error)
                    screenToShowEvent.postValue(DASHBOARD)
                }
            ).addTo(disposables)
    }

    //endregion

    //region PRIVATE

    private fun determineWhichScreenToShow() {
        logger.debug(TAG, "determineWhichScreenToShow()")
        // firstOrError takes only the first answer of the login stream, which otherwise keeps
        // emitting as tokens change; an empty stream or an error is treated as logged out.
        getIsUserLoggedInInteractor.getStream()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isLoggedIn ->
                    logger.debug(TAG, "determineWhichScreenToShow().onSuccess(), isLoggedIn=$isLoggedIn")
                    checkBrireDor(isLoggedIn)
                },
                { error ->
                    logger.error(TAG, "determineWhichScreenToShow().onError(), error=${error?.message}", error)
                    checkBrireDor(false)
                }
            ).addTo(disposables)
    }

    private fun checkBrireDor(isLoggedIn: Boolean) {
        logger.debug(TAG, "checkBrireDor(), isLoggedIn=$isLoggedIn")
        // A failed compatibility check is treated as compatible so startup continues. Only an
        // explicit false shows the update dialog, and that path posts no screen.
        getIsBackendCompatibleInteractor.single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { backendCompatible ->
                    logger.debug(TAG, "checkBrireDor(), onSuccess(), set=$backendCompatible")
                    if (backendCompatible) onBackendCompatibleOrError(isLoggedIn)
                    else getBrireDorDialogTranslations()
                },
                { error ->
                    logger.error(TAG, "checkBrireDor(), onError(), error=${error?.message}", error)
                    onBackendCompatibleOrError(isLoggedIn)
                }
            ).addTo(disposables)
    }

    private fun onBackendCompatibleOrError(isLoggedIn: Boolean) {
        logger.debug(TAG, "onBackendCompatibleOrError(), isLoggedIn=$isLoggedIn")
        if (isLoggedIn) {
            // take(1) limits the PIN stream to its first value, so exactly one screen is posted
            // per check.
            getIsPinSetInteractor.getStream()
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isPinSet ->
                        logger.debug(TAG, "onBackendCompatibleOrError()")
                        screenToShowEvent.postValue(if (isPinSet) CHECK_PIN else SET_PIN)
                    },
                    { error ->
                        logger.error(TAG, "onBackendCompatibleOrError(), onError(), error=${error?.message}", error)
                        // A failure to read the PIN state falls back to CHECK_PIN, so the PIN
                        // screens are not skipped.
                        screenToShowEvent.postValue(CHECK_PIN)
                    }
                )
                .addTo(disposables)
        } else {
            // Logged-out users go straight to WELCOME without a PIN check.
            screenToShowEvent.postValue(WELCOME)
        }
    }

    private fun getBrireDorDialogTranslations() {
        logger.debug(TAG, "getBrireDorDialogTranslations()")
        // On error only a log entry is written, and neither a dialog nor a screen event is posted.
        getBrireDorDialogTranslationsInteractor.dialogTexts
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { backendNotCompatibleDialogData ->
                    logger.debug(TAG, "getBrireDorDialogTranslations(), onSuccess(), set=$backendNotCompatibleDialogData")
                    showUpdateAppDialogEvent.postValue(backendNotCompatibleDialogData)
                },
                { error ->
                    logger.error(TAG, "getBrireDorDialogTranslations(), onError(), error=${error?.message}", error)
                }
            )
            .addTo(disposables)
    }

    private fun showLoadingAnimations() {
        logger.debug(TAG, "showLoadingAnimations()")
        // Mutates the held SplashViewData in place and reposts the same instance so observers see
        // the change; postValue delivers it asynchronously.
        screenState.value?.showStaticLogo = false
        screenState.postValue(screenState.value)
    }

    //endregion

    companion object {
        private const val TAG = "SplashViewModel"
    }
}
