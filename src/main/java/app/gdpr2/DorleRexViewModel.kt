/*
 * Loads consent answers for a chosen account and phone number, lets the user flip up to four
 * consent switches, and sends the answers back. At construction it subscribes to translations,
 * starts the stream of all consents and binds the storage error handler. Each stream item fixes a
 * selected account and msisdn, then fetches that pair's switches with a single request that
 * replaces any earlier in-flight fetch. Picking another account or msisdn re-derives its partner
 * from allAccountsAndMsisdns and fetches again. Saving either raises a confirmation event or sends
 * directly, and every result or failure is written into the shared view data or a one-shot event.
 */
package app.gdpr2

import accountselect.AccountSelectArgs
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.format.TextFormatter
import app.logging.Logger
import app.zensanex.ZensaNexData
import app.res.letBoth
import app.storage.PropertyValidationException
import app.storage.Storage
import interactor.CompletableInteractor
import interactor.SingleInteractor
import interactor.StreamInteractor
import translations.TranslationsProvider
import settings.OnConfirmDisableEventData
import livedata.SingleLiveEvent
import option.Option
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.net.UnknownHostException

/**
 * Drives the consent settings screen. All screen state lives in one DorleRexViewData instance
 * inside profileSettingsViewLiveData. That instance is changed in place and then re-posted through
 * notifyLiveDataObservers.
 */
class DorleRexViewModel constructor(private val logger: Logger,
                                        private val getAllGdprConsentsInteractor: StreamInteractor<Option<GetAllGdprConsentsInteractorResult>>,
                                        private val getGdprConsentsForSelectedAccountAndMsisdnInteractor: SingleInteractor<GetGdprConsentsForSelectedAccountAndMsisdnInteractorData, GdprConsentsResult>,
                                        private val sendGdprAnswersForSelectedAccountAndMsisdnInteractor: CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData>,
                                        private val propertyValidationExceptionHandler: Storage,
                                        private val translationsProvider: TranslationsProvider,
                                        private val stringFormatUtils: TextFormatter) : ViewModel() {

    companion object {
        /**
         * Log tag used in every logger call; the four keys below look up the confirmation dialog
         * texts in the view data's texts map.
         */
        private const val CLASS_NAME: String = "DorleRexViewModel"

        private const val CHANGES_CONFIRMATION_TITLE_KEY = "gdpr_settings_confirmation_title"
        private const val CHANGES_CONFIRMATION_MESSAGE_KEY = "gdpr_settings_confirmation_message"
        private const val CHANGES_CONFIRMATION_CANCEL_BUTTON_KEY = "gdpr_settings_confirmation_cancel"
        private const val CHANGES_CONFIRMATION_CONFIRM_BUTTON_KEY = "gdpr_settings_confirmation_confirm"
    }

    /**
     * Kept apart from compositeDisposable so each new per-selection fetch can dispose the previous
     * one; otherwise a slower answer for an older selection could land last and overwrite the
     * switches of the newer one.
     */
    private var gdprDisposable: Disposable? = null
    /**
     * Holds the translations, all-consents and save subscriptions; cleared in onCleared.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Events the view observes through the getters at the end; they are raised with call() or
     * postValue().
     */
    private val onBackButtonClickEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val openInfoDialogEvent: SingleLiveEvent<String> = SingleLiveEvent()
    private val onDorleRexUpdatedEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val onGdprConfirmChangesEvent: SingleLiveEvent<OnConfirmDisableEventData?> = SingleLiveEvent()
    private val onSelectAccountClickEvent: SingleLiveEvent<AccountSelectArgs?> = SingleLiveEvent()
    private val onSelectMsisdnClickEvent: SingleLiveEvent<ZensaNexData?> = SingleLiveEvent()
    /**
     * Seeded with an instance so the many value?. writes below act on real data from construction
     * on.
     */
    private val profileSettingsViewLiveData: MutableLiveData<DorleRexViewData?> = MutableLiveData<DorleRexViewData?>().apply { value = DorleRexViewData() }

    init {
        // Runs at construction, so loading starts without the view asking. initErrorHandler binds
        // the same texts map object that subscribeToTranslations later fills in place.
        subscribeToTranslations()
        getAllGdprConsents()
        initErrorHandler()
    }

    /**
     * Empties the selection and lists so the screen shows no consents, without posting; callers
     * post afterwards. It is passed true for an empty or incomplete stream item and false on a
     * stream error, where handleException shows its own message. When gdpr was already available,
     * a later bad item clears the screen silently.
     */
    private fun onGetAllGdprConsentsError(shouldShowGeneralError: Boolean) {
        logger.debug(CLASS_NAME, "onGetAlLGdprConsentsError() shouldShowGeneralError=" + shouldShowGeneralError)

        // Read before the reset below, which would otherwise make it always false.
        val gdprWasAvailable: Boolean? = profileSettingsViewLiveData.value?.gdprAvailable

        profileSettingsViewLiveData.value?.gdprAvailable = false
        profileSettingsViewLiveData.value?.allGdprStates = listOf()
        profileSettingsViewLiveData.value?.allAccountsAndMsisdns = mapOf()
        profileSettingsViewLiveData.value?.selectedAccount = null
        profileSettingsViewLiveData.value?.selectedMsisdn = null
        profileSettingsViewLiveData.value?.selectedMsisdnFormatted = null

        if (shouldShowGeneralError && gdprWasAvailable != true) {
            showGeneralError("gdpr_not_available")
        }
    }

    /**
     * Hides and unchecks all four switches, so answers from the previous selection neither stay
     * visible nor get sent: a save sends null for hidden switches.
     */
    private fun onGetGdprConsentsForSelectedAccountAndMsisdnError() {
        logger.debug(CLASS_NAME, "onGetGdrpConsentsForSelectedAccountAndMsisdnError()")

        profileSettingsViewLiveData.value?.let { viewData ->
            viewData.loading = false
            viewData.firstConsentSwitchVisible = false
            viewData.firstConsentSwitch = false
            viewData.secondConsentSwitchVisible = false
            viewData.secondConsentSwitch = false
            viewData.thirdConsentSwitchVisible = false
            viewData.thirdConsentSwitch = false
            viewData.fourthConsentSwitchVisible = false
            viewData.fourthConsentSwitch = false
        }

        notifyLiveDataObservers()
    }

    /**
     * Copies the visibility and value of each of the four switches from the result.
     */
    private fun onGetGdprConsentsForSelectedAccountAndMsisdnSuccess(result: GdprConsentsResult) {
        logger.debug(CLASS_NAME, "onGetGdrpConsentsForSelectedAccountAndMsisdnSuccess()")

        profileSettingsViewLiveData.value?.let { viewData ->
            viewData.loading = false
            viewData.firstConsentSwitchVisible = result.firstConsentSwitchVisible
            viewData.firstConsentSwitch = result.firstConsentSwitch
            viewData.secondConsentSwitchVisible = result.secondConsentSwitchVisible
            viewData.secondConsentSwitch = result.secondConsentSwitch
            viewData.thirdConsentSwitchVisible = result.thirdConsentSwitchVisible
            viewData.thirdConsentSwitch = result.thirdConsentSwitch
            viewData.fourthConsentSwitchVisible = result.fourthConsentSwitchVisible
            viewData.fourthConsentSwitch = result.fourthConsentSwitch
        }

        notifyLiveDataObservers()
    }

    private fun openInfoDialog(info: String) {
        logger.debug(CLASS_NAME, "openInfoDialog()")

        // info is the switch's description, already translated by the view data.
        val dialogContent: String = info
        openInfoDialogEvent.postValue(dialogContent)
    }

    /**
     * Builds the save request from the current view data. Account and msisdn are the number parts
     * of the selected pairs, or null with no selection. A hidden switch sends null instead of its
     * value: firstConsentSwitchVisible=false with firstConsentSwitch=true sends
     * surveyConsent=null.
     */
    private fun putGdprConsentsForSelectedAccountAndMsisdn() {
        logger.debug(CLASS_NAME, "putGdprConsentsForSelectedAccountAndMsisdn()")

        // Posted before the request so the view shows progress; both callbacks clear it.
        profileSettingsViewLiveData.value?.loading = true
        notifyLiveDataObservers()

        val currentGdprViewData: DorleRexViewData? = profileSettingsViewLiveData.value

        val accountNumber: String? = currentGdprViewData?.selectedAccount?.first
        val msisdnNumber: String? = currentGdprViewData?.selectedMsisdn?.first
        val surveyConsent: Boolean? = if (currentGdprViewData?.firstConsentSwitchVisible == true) currentGdprViewData?.firstConsentSwitch else null
        val newsBonusConsent: Boolean? = if (currentGdprViewData?.secondConsentSwitchVisible == true) currentGdprViewData?.secondConsentSwitch else null
        val individualOffers: Boolean? = if (currentGdprViewData?.thirdConsentSwitchVisible == true) currentGdprViewData?.thirdConsentSwitch else null
        val personalDataUse: Boolean? = if (currentGdprViewData?.fourthConsentSwitchVisible == true) currentGdprViewData?.fourthConsentSwitch else null

        val data: SendGdprAnswersForSelectedAccountAndMsisdnInteractorData = SendGdprAnswersForSelectedAccountAndMsisdnInteractorData(
                accountNumber,
                msisdnNumber,
                surveyConsent,
                newsBonusConsent,
                individualOffers,
                personalDataUse)
        // Work runs on the io scheduler and results come back on the main thread, where view data
        // is mutated. Success posts and then raises onDorleRexUpdatedEvent; an error goes through
        // handleException.
        val disposable: Disposable = sendGdprAnswersForSelectedAccountAndMsisdnInteractor.request(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    logger.debug(CLASS_NAME, "putAllGdprConsents(), onNext()")

                    profileSettingsViewLiveData.value?.loading = false

                    notifyLiveDataObservers()
                    onDorleRexUpdatedEvent.call()
                }, { error: Throwable? ->
                    logger.error(CLASS_NAME, "putAllGdprConsents(), onError(), error=" + error?.message, error)

                    profileSettingsViewLiveData.value?.loading = false

                    notifyLiveDataObservers()
                    handleException(error)
                })
        // A save still running is dropped when the ViewModel is cleared; a second save does not
        // cancel the first.
        compositeDisposable.add(disposable)
    }

    /**
     * Each emission of the stream re-runs the selection. Only an item with both selectedAccount
     * and selectedMsisdn present is applied and followed by a per-selection fetch; an empty Option
     * or a missing half clears the screen.
     */
    private fun getAllGdprConsents() {
        profileSettingsViewLiveData.value?.loading = true
        notifyLiveDataObservers()
        logger.debug(CLASS_NAME, "getAllGdprConsents()")

        val disposable: Disposable = getAllGdprConsentsInteractor.getStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ optionalResult: Option<GetAllGdprConsentsInteractorResult> ->
                    logger.debug(CLASS_NAME, "getAllGdprConsents(), onNext(), =$optionalResult")

                    profileSettingsViewLiveData.value?.loading = false

                    // The first lambda gets the present result; the second runs when there is
                    // none.
                    optionalResult.fold({ result: GetAllGdprConsentsInteractorResult ->
                        val selectedAccount: Pair<String, String?>? = result.selectedAccount
                        val selectedMsisdn: Pair<String, String?>? = result.selectedMsisdn
                        if (selectedAccount != null && selectedMsisdn != null) {
                            profileSettingsViewLiveData.value?.gdprAvailable = true
                            profileSettingsViewLiveData.value?.allGdprStates = result.allGdprStates
                            profileSettingsViewLiveData.value?.allAccountsAndMsisdns = result.allAccountsAndMsisdns
                            profileSettingsViewLiveData.value?.selectedAccount = selectedAccount
                            profileSettingsViewLiveData.value?.selectedMsisdn = selectedMsisdn
                            // Formatted from the number part of the pair and kept separately for
                            // display.
                            profileSettingsViewLiveData.value?.selectedMsisdnFormatted = stringFormatUtils.formatPhoneNumber(selectedMsisdn.first)

                            // Must come after the selection is stored, since the fetch reads
                            // selectedAccount and selectedMsisdn back from view data.
                            getGdprConsentsForSelectedAccountAndMsisdn()
                        } else onGetAllGdprConsentsError(true)
                    }, {
                        onGetAllGdprConsentsError(true)
                    })

                    // In the success branch the fetch above has already set loading back to true,
                    // so this post keeps the spinner until that fetch ends.
                    notifyLiveDataObservers()

                }, { error ->
                    logger.error(CLASS_NAME, "getAllGdprConsents(), onError(), error=" + error?.message, error)

                    profileSettingsViewLiveData.value?.loading = false

                    // Passes false because handleException below shows the error message.
                    onGetAllGdprConsentsError(false)
                    notifyLiveDataObservers()
                    handleException(error)
                })

        compositeDisposable.add(disposable)
    }

    /**
     * Fetches switch states for the selection currently stored in view data, so callers must store
     * a new selection first. A missing account or msisdn is passed on as null.
     */
    private fun getGdprConsentsForSelectedAccountAndMsisdn() {
        logger.debug(CLASS_NAME, "getGdprConsentsForSelectedAccountAndMsisdn()")

        profileSettingsViewLiveData.value?.loading = true
        notifyLiveDataObservers()

        val currentGdprViewData: DorleRexViewData? = profileSettingsViewLiveData.value
        val selectedAccount: Pair<String, String?>? = currentGdprViewData?.selectedAccount
        val selectedMsisdn: Pair<String, String?>? = currentGdprViewData?.selectedMsisdn

        // Disposing before reassigning lets only the latest selection's answer reach the view
        // data.
        gdprDisposable?.dispose()
        gdprDisposable = getGdprConsentsForSelectedAccountAndMsisdnInteractor.getSingle(GetGdprConsentsForSelectedAccountAndMsisdnInteractorData(selectedAccount, selectedMsisdn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: GdprConsentsResult ->
                    onGetGdprConsentsForSelectedAccountAndMsisdnSuccess(result)
                }, { error ->
                    onGetGdprConsentsForSelectedAccountAndMsisdnError()
                    handleException(error)
                })
    }

    /**
     * A missing text or texts map gives an empty string, so the event always carries four non-null
     * strings.
     */
    private fun buildGdprConfirmChangesData(): OnConfirmDisableEventData {
        val texts: Map<String, String>? = profileSettingsViewLiveData.value?.texts
        val title = texts?.get(CHANGES_CONFIRMATION_TITLE_KEY) ?: ""
        val message = texts?.get(CHANGES_CONFIRMATION_MESSAGE_KEY) ?: ""
        val cancelButton = texts?.get(CHANGES_CONFIRMATION_CANCEL_BUTTON_KEY) ?: ""
        val confirmButton = texts?.get(CHANGES_CONFIRMATION_CONFIRM_BUTTON_KEY) ?: ""

        return OnConfirmDisableEventData(title, message, cancelButton, confirmButton).also {
            logger.debug(CLASS_NAME, "getOnGdprConfirmChangesEventData() data=$it")
        }
    }

    /**
     * putAll merges each emission into the existing texts map: keys present overwrite older values
     * and absent keys are kept. Errors are only logged, leaving the texts already loaded.
     */
    private fun subscribeToTranslations() {
        val disposable: Disposable = translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ translations ->
                    profileSettingsViewLiveData.value?.texts?.putAll(translations)

                    profileSettingsViewLiveData.value?.generalMessage?.setTranslations(translations)

                    notifyLiveDataObservers()
                }, { error: Throwable? ->
                    logger.error(CLASS_NAME, "getTranslations(), onError(), error=" + error?.message, error)
                })
        compositeDisposable.add(disposable)
    }

    /**
     * UnknownHostException maps to the internet-lost key and any other error, null included, to
     * the action-failed key. A PropertyValidationException is handed to the storage instead and
     * shows nothing from here.
     */
    private fun handleException(exception: Throwable?) {
        logger.error(CLASS_NAME, "handleException() error=" + exception?.message, exception)

        val errorMessage: String = when (exception) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(exception)
                // Leaves handleException entirely, skipping showGeneralError.
                return
            }
            else -> "general_message_action_failed"
        }

        showGeneralError(errorMessage)
    }

    private fun initErrorHandler() {
        // showGeneralError is registered as the storage's callback, so messages reported there use
        // the same path as handleException.
        propertyValidationExceptionHandler.bindListener(profileSettingsViewLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    /**
     * Re-posts the same instance so observers see the in-place changes. postValue delivers later
     * on the main thread, and several posts before delivery collapse into one.
     */
    private fun notifyLiveDataObservers() {
        logger.debug(CLASS_NAME, "notifyLiveDataObservers()")

        profileSettingsViewLiveData.postValue(profileSettingsViewLiveData.value)
    }

    /**
     * Null or blank numbers and the already selected account are ignored. The new msisdn is the
     * first msisdn of the first map key whose number matches: with A1 selected and A2 mapped to
     * [(M5,"x"),(M6,null)], choosing A2 selects (M5,"x"). An account that is not in the map or has
     * no msisdns leaves the msisdn and its formatted text null.
     */
    fun onAccountSelected(accountNumber: String?, accountName: String?) {
        logger.debug(CLASS_NAME, "onAccountSelected() accountNumber=$accountNumber, accountName=$accountName")

        if (!accountNumber.isNullOrBlank()) {
            val currentSelectedAccountNumber: String? = profileSettingsViewLiveData.value?.selectedAccount?.first
            if (accountNumber == currentSelectedAccountNumber) return

            // Non-matching keys and matching keys with an empty list give null; filterNotNull then
            // firstOrNull keeps the first hit in map order.
            val newSelectedAccountMsisdn: Pair<String, String?>? = profileSettingsViewLiveData.value?.allAccountsAndMsisdns?.map { (key, value) ->
                if (key.first == accountNumber) value.firstOrNull()
                else null
            }?.filterNotNull()?.firstOrNull()

            // The name is stored as passed in, not taken from the map.
            profileSettingsViewLiveData.value?.selectedAccount = Pair(accountNumber, accountName)
            profileSettingsViewLiveData.value?.selectedMsisdn = newSelectedAccountMsisdn
            profileSettingsViewLiveData.value?.selectedMsisdnFormatted = newSelectedAccountMsisdn?.let { msisdn -> stringFormatUtils.formatPhoneNumber(msisdn.first) }

            notifyLiveDataObservers()
            getGdprConsentsForSelectedAccountAndMsisdn()
        }
    }

    fun onBackButtonClicked() {
        logger.debug(CLASS_NAME, "onBackButtonClicked()")

        onBackButtonClickEvent.call()
    }

    /**
     * Skips the post when the switch already holds that value. A null previous value only occurs
     * without view data, where the write below does nothing.
     */
    fun onFirstConsentSwitched(checked: Boolean) {
        logger.debug(CLASS_NAME, "onFirstConsentSwitched(), checked=$checked")

        val previousValue: Boolean? = profileSettingsViewLiveData.value?.firstConsentSwitch
        if (previousValue == checked) return

        profileSettingsViewLiveData.value?.firstConsentSwitch = checked

        notifyLiveDataObservers()
    }

    fun onFirstSwitchTooltipClicked() {
        logger.debug(CLASS_NAME, "onFirstSwitchTooltipClicked()")

        // An empty string is shown when the description is missing.
        openInfoDialog(profileSettingsViewLiveData.value?.surveyDescription ?: "")
    }

    fun onFourthConsentSwitched(checked: Boolean) {
        // Same rule as the first switch, applied to the fourth.
        logger.debug(CLASS_NAME, "onFirstConsentSwitched(), checked=$checked")

        val previousValue: Boolean? = profileSettingsViewLiveData.value?.fourthConsentSwitch
        if (previousValue == checked) return

        profileSettingsViewLiveData.value?.fourthConsentSwitch = checked

        notifyLiveDataObservers()
    }

    fun onFourthSwitchTooltipClicked() {
        logger.debug(CLASS_NAME, "onFourthSwitchTooltipClicked()")

        openInfoDialog(profileSettingsViewLiveData.value?.personalDataUseDescription ?: "")
    }

    /**
     * Reached after the user confirms the dialog raised by onSaveClicked; it sends without
     * checking again.
     */
    fun onGdprConsentDisabledConfirm() {
        logger.debug(CLASS_NAME, "onGdprConsentDisabledConfirm()")
        putGdprConsentsForSelectedAccountAndMsisdn()
    }

    /**
     * Null or blank numbers and the current msisdn are ignored. The account is found in reverse,
     * as the first key in map order whose list holds that number: with A1 mapped to [(M1,…)] and
     * A2 to [(M1,…),(M2,…)], choosing M1 selects A1. With no match the account becomes null.
     */
    fun onMsisdnSelected(msisdnNumber: String?, msisdnName: String?) {
        logger.debug(CLASS_NAME, "onMsisdnSelected() msisdnNumber=$msisdnNumber, msisdnName=$msisdnName")

        if (!msisdnNumber.isNullOrBlank()) {
            val currentSelectedMsisdnNumber: String? = profileSettingsViewLiveData.value?.selectedMsisdn?.first
            if (msisdnNumber == currentSelectedMsisdnNumber) return

            val newSelectedAccount: Pair<String, String?>? = profileSettingsViewLiveData.value?.allAccountsAndMsisdns?.map { (key, value) ->
                value.map { foundMsisdn ->
                    if (foundMsisdn.first == msisdnNumber) key
                    else null
                }
            }?.flatten()?.filterNotNull()?.firstOrNull()

            profileSettingsViewLiveData.value?.selectedAccount = newSelectedAccount
            profileSettingsViewLiveData.value?.selectedMsisdn = Pair(msisdnNumber, msisdnName)
            profileSettingsViewLiveData.value?.selectedMsisdnFormatted = stringFormatUtils.formatPhoneNumber(msisdnNumber)

            notifyLiveDataObservers()
            getGdprConsentsForSelectedAccountAndMsisdn()
        }
    }

    /**
     * When hasUnfilledConsent is true, the confirmation dialog is posted and sending waits for
     * onGdprConsentDisabledConfirm; otherwise, including without view data, the answers are sent
     * at once.
     */
    fun onSaveClicked() {
        logger.debug(CLASS_NAME, "onSaveClicked()")
        if (profileSettingsViewLiveData.value?.hasUnfilledConsent == true) onGdprConfirmChangesEvent.postValue(buildGdprConfirmChangesData()) else putGdprConsentsForSelectedAccountAndMsisdn()
    }

    fun onSecondConsentSwitched(checked: Boolean) {
        // Same rule as the first switch, applied to the second.
        logger.debug(CLASS_NAME, "onFirstConsentSwitched(), checked=$checked")

        val previousValue: Boolean? = profileSettingsViewLiveData.value?.secondConsentSwitch
        if (previousValue == checked) return

        profileSettingsViewLiveData.value?.secondConsentSwitch = checked

        notifyLiveDataObservers()
    }

    fun onSecondSwitchTooltipClicked() {
        logger.debug(CLASS_NAME, "onSecondSwitchTooltipClicked()")

        // Same as the first tooltip, using the second switch's description.
        openInfoDialog(profileSettingsViewLiveData.value?.newsBonusInfoDescription ?: "")
    }

    /**
     * Does nothing without a selected account. excludedAccountNumbers receives every account key
     * of the map, and only the number part of the selected account is passed.
     */
    fun onSelectAccountClicked() {
        logger.debug(CLASS_NAME, "onSelectAccountClicked()")

        val currentSelectedAccount: Pair<String, String?>? = profileSettingsViewLiveData.value?.selectedAccount

        currentSelectedAccount?.let { selectedAccount: Pair<String, String?> ->
            val accountsForSelectedMsisdn: MutableList<Pair<String, String?>> = mutableListOf()
            val allAccounts: Set<Pair<String, String?>> = profileSettingsViewLiveData.value?.allAccountsAndMsisdns?.keys ?: setOf()

            accountsForSelectedMsisdn.addAll(allAccounts.toList())

            onSelectAccountClickEvent.postValue(AccountSelectArgs(selectedAccount = selectedAccount.first,
                    excludedAccountNumbers = accountsForSelectedMsisdn))
        }
    }

    /**
     * The block receives the selected account and msisdn as non-null values; the event carries the
     * selected number plus two lists.
     */
    fun onSelectMsisdnClicked() {
        logger.debug(CLASS_NAME, "onSelectMsisdnClicked()")

        val currentGdprStateData: DorleRexViewData? = profileSettingsViewLiveData.value
        letBoth(currentGdprStateData?.selectedAccount, currentGdprStateData?.selectedMsisdn) { selectedAccount, selectedMsisdn ->
            val msisdnsForSelectedAccount: MutableList<Pair<String, String?>> = mutableListOf()
            val allAccountsAndMsisdns: Map<Pair<String, String?>, List<Pair<String, String?>>>? = profileSettingsViewLiveData.value?.allAccountsAndMsisdns

            // Collects the msisdns of every key whose account number equals the selected one,
            // since keys can share a number with different names.
            allAccountsAndMsisdns?.forEach { (account, msisdns) ->
                if (account.first == selectedAccount.first) {
                    msisdns.forEach { msisdn ->
                        if (!msisdnsForSelectedAccount.contains(msisdn)) msisdnsForSelectedAccount.add(msisdn)
                    }
                }
            }

            // Collects the msisdns of all accounts. As above, duplicates are removed by whole
            // pair, so one number with two names appears twice; null names become empty strings in
            // the event.
            val allMsisdnsWithoutDuplicates: MutableList<Pair<String, String?>> = mutableListOf()

            allAccountsAndMsisdns?.values?.forEach { msisdns ->
                msisdns.forEach { msisdn ->
                    if (!allMsisdnsWithoutDuplicates.contains(msisdn)) allMsisdnsWithoutDuplicates.add(msisdn)
                }
            }

            onSelectMsisdnClickEvent.postValue(ZensaNexData(selectedMsisdn = selectedMsisdn.first,
                    msisdns = msisdnsForSelectedAccount.mapTo(ArrayList()) { Pair(it.first, it.second.orEmpty()) },
                    allMsisdns = allMsisdnsWithoutDuplicates.mapTo(ArrayList()) { Pair(it.first, it.second.orEmpty()) }))
        }
    }

    fun onThirdConsentSwitched(checked: Boolean) {
        // Same rule as the first switch, applied to the third.
        logger.debug(CLASS_NAME, "onFirstConsentSwitched(), checked=$checked")

        val previousValue: Boolean? = profileSettingsViewLiveData.value?.thirdConsentSwitch
        if (previousValue == checked) return

        profileSettingsViewLiveData.value?.thirdConsentSwitch = checked

        notifyLiveDataObservers()
    }

    fun onThirdSwitchTooltipClicked() {
        logger.debug(CLASS_NAME, "onThirdSwitchTooltipClicked()")

        // Same as the first tooltip, using the third switch's description.
        openInfoDialog(profileSettingsViewLiveData.value?.individualOffersDescription ?: "")
    }

    /**
     * Also called by the storage callback. A null key is shown as an empty string; without a
     * generalMessage nothing is shown, but the post still happens.
     */
    fun showGeneralError(key: String?) {
        logger.debug(CLASS_NAME, "showGeneralError(), key=$key")

        profileSettingsViewLiveData.value?.generalMessage?.show(key ?: "")

        notifyLiveDataObservers()
    }

    /**
     * Each getter logs on every access and hands out the same instance each time.
     */
    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit> {
        logger.debug(CLASS_NAME, "getOnBackButtonClickEvent()")

        return onBackButtonClickEvent
    }

    fun getOnGdprConfirmChangesEvent(): SingleLiveEvent<OnConfirmDisableEventData?> {
        logger.debug(CLASS_NAME, "getOnGdprConfirmChangesEvent()")

        return onGdprConfirmChangesEvent
    }

    override fun onCleared() {
        logger.debug(CLASS_NAME, "onCleared()")

        super.onCleared()
        // Disposes every subscription in the composite; the per-selection fetch is disposed
        // separately because it lives outside it.
        compositeDisposable.clear()
        gdprDisposable?.dispose()
    }

    //----------------------------------------------------------------------------------------------
    // Getters
    //----------------------------------------------------------------------------------------------

    fun getOnDorleRexUpdatedEvent(): SingleLiveEvent<Unit> {
        logger.debug(CLASS_NAME, "getOnDorleRexUpdatedEvent()")

        return onDorleRexUpdatedEvent
    }

    fun getOnSelectAccountClickEvent(): SingleLiveEvent<AccountSelectArgs?> {
        logger.debug(CLASS_NAME, "getOnSelectAccountClickEvent()")

        return onSelectAccountClickEvent
    }

    fun getOnSelectMsisdnClickEvent(): SingleLiveEvent<ZensaNexData?> {
        logger.debug(CLASS_NAME, "getOnSelectMsisdnClickEvent()")

        return onSelectMsisdnClickEvent
    }

    fun getOpenInfoDialogEvent(): SingleLiveEvent<String> {
        logger.debug(CLASS_NAME, "getOpenInfoDialogEvent()")

        return openInfoDialogEvent
    }

    /**
     * The same instance every method above mutates and re-posts.
     */
    fun getProfileSettingsViewLiveData(): MutableLiveData<DorleRexViewData?> {
        logger.debug(CLASS_NAME, "getProfileSettingsViewLiveData()")

        return profileSettingsViewLiveData
    }
}
