/*
 * Builds the bank selection screen state and publishes it through LiveData. On construction it
 * creates an empty state, starts loading translations and fills in the banks from the provider.
 * Translation results arrive on the main thread; they update the texts and rebuild the highlighted
 * title from titleTranslationKey. Each change mutates the one shared state object and posts it
 * again.
 */
package bankselect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import banks.Bank
import app.quatalia.BankSet
import javax.inject.Inject
import app.logging.Logger
import translations.Translations
import translations.TranslationsProvider
import app.format.TextFormatter

open class BankSelectViewModel @Inject constructor(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider,
    private val stringFormatUtils: TextFormatter,
    private val quataLiaProvider: BankSet
) : ViewModel() {

    private val bankSelectLiveData: MutableLiveData<BankSelectViewData> = MutableLiveData()

    val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Translation results are handled on the main thread, so a key set just after construction on
     * the main thread is already in place when the first result is handled.
     */
    var titleTranslationKey = ""

    /**
     * The state must be set before the other two calls, because they write through value?. and
     * would do nothing while it is null.
     */
    init {
        bankSelectLiveData.setValue(BankSelectViewData())
        subscribeToTranslations()
        loadQuataLia()
    }

    private fun loadQuataLia() {
        bankSelectLiveData.value?.quataLia = quataLiaProvider.banks
        notifyObservers()
    }

    private fun subscribeToTranslations() {
        val d = translationsProvider.getTranslations()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { texts -> onTranslationsLoaded(texts) },
                { error -> onTranslationsError(error) }
            )
        disposables.add(d)
    }

    private fun onTranslationsLoaded(texts: Translations) {
        bankSelectLiveData.value?.texts?.update(texts)
        // A missing key yields an empty title.
        val title = bankSelectLiveData.value?.texts?.get(titleTranslationKey) ?: ""
        bankSelectLiveData.value?.title = stringFormatUtils.highlightPrimary(title)
        notifyObservers()
    }

    /**
     * Errors are only logged; the texts and title keep their previous values.
     */
    private fun onTranslationsError(error: Throwable?) {
        logger.error(TAG, "getTranslations(), onError(), error=${error?.message}", error)
    }

    private fun notifyObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // The same mutable object is posted again so that observers are called; several posts made
        // before the main thread runs are merged into the last one.
        bankSelectLiveData.postValue(bankSelectLiveData.value)
    }

    val bankSelectViewLiveData: MutableLiveData<BankSelectViewData> get() {
        logger.debug(TAG, "getBankSelectViewLiveData()")
        return this.bankSelectLiveData
    }

    fun onBankButtonClicked(bank: Bank) {
        logger.debug(TAG, "onBankButtonClicked(), bank=$bank")
        bankSelectLiveData.value?.selectedBank = bank
        onBankSelectionChanged()
    }

    /**
     * Open so that subclasses can react to a new selection; the default only republishes the
     * state.
     */
    open fun onBankSelectionChanged() {
        notifyObservers()
    }

    /**
     * Disposing the subscriptions stops translation callbacks once the view model is gone.
     */
    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        disposables.clear()
        super.onCleared()
    }

    companion object {
        const val TAG = "BankSelectViewModel"
    }
}
