/*
 * Keeps one LiveData whose value object is changed in place and then assigned back to itself, so
 * observers run again. Construction sets an empty state and starts loading translations on the io
 * scheduler, delivered on the main thread, where the title is built from the entry under
 * translationKey. Picking Google or Facebook records the choice and goes through refresh, which
 * subclasses may override.
 */
package app.viewmodel.authorization

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.format.TextFormatter
import app.logging.Logger
import app.register.SocialNetworkData
import auth.model.SocialNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import translations.Translations
import translations.TranslationsProvider

open class SocialNetworkSelectViewModel(private val logger: Logger,
                                        private val translationsProvider: TranslationsProvider,
                                        private val stringFormatUtils: TextFormatter) : ViewModel() {
    val state = MutableLiveData<SocialNetworkSelectViewData>()
    val disposables = CompositeDisposable()
    /**
     * Read only when translations arrive, so a subclass has to set it before that load completes.
     */
    var translationKey: String = ""

    init {
        // The state must exist before loading starts, because onTranslationsLoaded updates this
        // same object.
        state.value = SocialNetworkSelectViewData()
        loadTranslations()
    }

    private fun loadTranslations() {
        disposables.add(translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onTranslationsLoaded, { error -> onTranslationsError(error) }))
    }

    private fun onTranslationsLoaded(translations: Translations) {
        state.value?.texts?.update(translations)
        // Uses translationKey as it stands when the load finishes; a null lookup falls back to an
        // empty string before highlighting.
        state.value?.title = stringFormatUtils.highlightPrimary(state.value?.texts?.get(translationKey) ?: "")
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    /**
     * Fields are changed in place, so reassigning the same object is what makes observers fire;
     * setValue needs the main thread, which observeOn gives the translation path.
     */
    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // force liveData to call observers
        state.value = state.value
    }

    open fun onReset() {}

    open fun onSocialNetworkDataChanged(socialNetworkData: SocialNetworkData) {}

    open fun refresh() {
        notifyLiveDataObservers()
    }

    fun onGoogleSelected() {
        logger.debug(TAG, "onGoogleSelected()")
        state.value?.selectedSocialNetwork = SocialNetwork.GOOGLE
        // Goes through the overridable refresh so a subclass can react to the new selection.
        refresh()
    }

    fun onFacebookSelected() {
        logger.debug(TAG, "onFacebookSelected()")
        state.value?.selectedSocialNetwork = SocialNetwork.FACEBOOK
        refresh()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        // Drops a translation load still in flight, so its callback never touches a cleared model.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "SocialNetworkSelectViewModel"
    }
}
