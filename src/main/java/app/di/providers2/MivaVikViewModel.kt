/*
 * Backs a settings screen for an amount limit with a phone number and a notification or
 * termination mode, keeping all screen state in one mutable MivaVikViewData object. The
 * constructor seeds that object, starts the translations and MivaVik streams, and registers a
 * network-recovery hook that re-fetches both. Each stream emission fills in the view data; status
 * HCC_AVAILABLE_NOT_SET triggers a separate limits fetch, and HCC_CHANGING schedules a delayed
 * refresh. Slider, text and focus callbacks convert between text, amount and progress using
 * minLimit and rangeLimit, and save clamps the amount and sends it. Every change mutates the
 * shared object in place and then reposts it through notifyObservers.
 */
package app.di.providers2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mivavik.MivaVikStatus
import app.dashboard.providers.DashboardNavigation
import app.di.CountryFlavor
import app.di.providers.ListenerRegistry
import app.di.providers2.MivaVikViewData.MivaVikMode
import app.logging.Logger
import app.res.letBoth
import app.storage.PropertyValidationException
import app.storage.Storage
import lt.bite.manobite.BuildConfig
import mivavik.MivaVikLimits
import country.CountryCodePrefixProvider
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import livedata.SingleLiveEvent
import tokens.MsisdnValidator
import translations.Translations
import translations.TranslationsProvider
import java.net.UnknownHostException
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class MivaVikViewModel(
    private val logger: Logger,
    private val getMivaVikInteractor: GetMivaVikInteractor,
    private val getMivaVikLimitsInteractor: GetMivaVikLimitsInteractor,
    private val putMivaVikInteractor: PutMivaVikInteractor,
    private val disableMivaVikInteractor: DisableMivaVikInteractor,
    private val refreshMivaVikInteractor: RefreshMivaVikInteractor,
    private val networkRecoverListener: ListenerRegistry,
    private val propertyValidationExceptionHandler: Storage,
    private val translationsProvider: TranslationsProvider,
    private val msisdnValidator: MsisdnValidator,
    private val dashboardFragmentListener: DashboardNavigation,
    private val countryCodePrefixProvider: CountryCodePrefixProvider
) : ViewModel() {

    /**
     * Held outside subscriptions so each new limits request can dispose the previous one; the
     * network-recovery clear of subscriptions leaves it running.
     */
    private var getMivaVikLimits: Disposable? = null
    /**
     * Cleared in onCleared and on network recovery, which cancels pending translations, stream,
     * put, disable and refresh work.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * One-shot UI signals, each fired only through call().
     */
    private val onTooltipClickEvent = SingleLiveEvent<Unit>()
    private val onHideKeyboardEvent = SingleLiveEvent<Unit>()
    /**
     * The single state object; methods change its fields in place and then call notifyObservers,
     * so observers always receive this same instance.
     */
    val mivaVikViewData = MutableLiveData<MivaVikViewData>()
    /**
     * Text for the amount field, kept apart from amountText; putMivaVik parses this value, not
     * amountText.
     */
    private val _amountLiveData = MutableLiveData<String>()
    private val onClearFocusLiveEvent = SingleLiveEvent<Unit>()
    private val onInputClickedEvent = SingleLiveEvent<Unit>()

    /**
     * Builds the request payload. The upper bound is minLimit + rangeLimit, e.g. 5 + 45 gives 50;
     * the msisdn is countryCode + phoneNumber, or empty when no number was entered.
     */
    private fun getMivaVikData(mivaVikViewData: MivaVikViewData, amount: Double): MivaVikChartData {
        logger.debug(
            "MivaVikViewModel",
            "getMivaVikData()"
        )
        val type =
            if (mivaVikViewData.isNotification) MivaVikMode.NOTIFICATION.type else MivaVikMode.TERMINATION.type
        val msisdn =
            if (mivaVikViewData.phoneNumber.length <= 0) ""
            else mivaVikViewData.countryCode + mivaVikViewData.phoneNumber
        return MivaVikChartData(
            mivaVikViewData.status,
            amount,
            mivaVikViewData.minLimit,
            mivaVikViewData.minLimit + mivaVikViewData.rangeLimit,
            type,
            msisdn
        )
    }

    /**
     * The view data must exist before anything else runs. Every later step writes through
     * mivaVikViewData.value and skips silently when it is null, and the validation handler
     * binds this instance's translations.
     */
    init {
        mivaVikViewData.value = MivaVikViewData()
        _amountLiveData.value = ""
        fetchData()
        applyDefaultCountryCode()
        initPropertyValidationExceptionHandler()
        subscribeOnRecoveredNetwork()
    }

    /**
     * Each of these getters logs on every access and returns its backing field unchanged.
     */
    val onClearFocusEvent: SingleLiveEvent<Unit>
        get() {
            logger.debug("MivaVikViewModel", "onClearFocusLiveEvent()")
            return onClearFocusLiveEvent
        }
    val onInputClicked:
        SingleLiveEvent<Unit>
        get() {
            logger.debug("MivaVikViewModel", "getOnInputClickedEvent()")
            return onInputClickedEvent
        }
    val amountLiveData: MutableLiveData<String>
        get() {
            logger.debug("MivaVikViewModel", "getAmountLiveData()")
            return _amountLiveData
        }
    val onHideKeyboard: SingleLiveEvent<Unit>
        get() {
            logger.debug("MivaVikViewModel", "getOnHideKeyboardEvent()")
            return onHideKeyboardEvent
        }
    val onTooltipClick:
        SingleLiveEvent<Unit>
        get() {
            logger.debug("MivaVikViewModel", "getOnTooltipClickEvent()")
            return onTooltipClickEvent
        }

    /**
     * Cancels the shared subscriptions and the separately held limits subscription, and clears the
     * network recovery registry.
     */
    override fun onCleared() {
        logger.debug("MivaVikViewModel", "onCleared()")
        super.onCleared()
        subscriptions.clear()
        if (getMivaVikLimits != null) {
            getMivaVikLimits!!.dispose()
        }
        networkRecoverListener.clear()
    }

    fun save() {
        logger.debug("MivaVikViewModel", "onSaveClicked()")
        // The amount is clamped and reformatted into _amountLiveData first, because putMivaVik
        // parses that value rather than amountText. Nothing happens while the amount is null.
        val amount = amountFromText(mivaVikViewData.value?.amountText ?: "")
        // A null amount arises only when the text is empty and the status is
        // HCC_AVAILABLE_NOT_SET.
        if (amount != null) {
            _amountLiveData.value = formatAmount(amount)
            onClearFocusLiveEvent.call()
            putMivaVik()
        }
    }

    /**
     * Only user drags are handled. The amount is minProgress + progress, e.g. 5 + 20 gives 25. As
     * in afterAmountTextChanged, the amount field receives the offset from the minimum, not the
     * total.
     */
    fun onProgressChanged(progress: Int, fromUser: Boolean) {
        logger.debug("MivaVikViewModel", "onProgressChanged()")
        if (fromUser) {
            val amount =
                (mivaVikViewData.value?.let { it.minProgress + progress } ?: 0).toDouble()
            _amountLiveData.value = formatAmount(amount)
            mivaVikViewData.value?.progress = progress
            mivaVikViewData.value?.amount = progress.toDouble()
            mivaVikViewData.value?.amountText = formatAmount(amount)
            notifyObservers()
            onClearFocusLiveEvent.call()
        }
    }

    /**
     * amountText keeps the raw text, while progress is derived from the clamped value. With
     * minLimit 5 and rangeLimit 45, "60" clamps to 50 and gives progress 45; unparsable text gives
     * 0.0, clamps to 5 and gives progress 0.
     */
    fun afterAmountTextChanged(text: String) {
        logger.debug("MivaVikViewModel", "afterAmountTextChanged() text=$text")
        mivaVikViewData.value?.amountText = text
        replaceAmountTextIfNeeded(text)
        val progress = progressFromText(text)
        mivaVikViewData.value?.progress = progress.toInt()
        mivaVikViewData.value?.amount = progress
        notifyObservers()
    }

    /**
     * Rewrites the field with the clamped and formatted value, e.g. "3" with minLimit 5 becomes
     * "5" in the LT flavor and "5.00" in the LV flavor.
     */
    fun onAmountFocusLost(text: String) {
        logger.debug(
            "MivaVikViewModel",
            "onAmountFocusLost() amountText=$text"
        )
        val amount = amountFromText(text)
        if (amount != null) {
            val formattedAmount = formatAmount(amount)
            _amountLiveData.value = formattedAmount
            mivaVikViewData.value?.amountText = formattedAmount
            notifyObservers()
        }
    }

    /**
     * Acts only when the state really changes and flags.isSwitchEnabled is true. Switching on only
     * updates the view; switching off sends a disable request only when switched shows a
     * configuration was loaded or saved.
     */
    fun onMivaVikSwitched(enabled: Boolean) {
        logger.debug("MivaVikViewModel", "onMivaVikSwitched(), checked=$enabled")
        val isEnabled = mivaVikViewData.value?.flags?.isSwitchEnabled ?: false
        if (mivaVikViewData.value?.isChecked != enabled && isEnabled) {
            mivaVikViewData.value?.isChecked = enabled
            onHideKeyboardEvent.call()
            notifyObservers()
            if (!enabled && mivaVikViewData.value?.switched == true) {
                disableMivaVik()
            }
        }
    }

    /**
     * Both mode setters check isNotification first, so repeating the current choice posts nothing.
     */
    fun selectNotificationType() {
        if (mivaVikViewData.value?.isNotification == false) {
            mivaVikViewData.value?.mode = MivaVikMode.NOTIFICATION
            notifyObservers()
        }
    }

    fun selectTerminationType() {
        if (mivaVikViewData.value?.isNotification == true) {
            mivaVikViewData.value?.mode = MivaVikMode.TERMINATION
            notifyObservers()
        }
    }

    fun onTooltipClicked() {
        logger.debug("MivaVikViewModel", "onTooltipClicked()")
        onTooltipClickEvent.call()
    }

    fun onPhoneNumberChanged(text: CharSequence) {
        logger.debug(
            "MivaVikViewModel",
            "onPhoneNumberChanged(), text=$text"
        )
        val phoneNumber = text.toString()
        // blockingGet blocks the calling thread until the validator answers; a null result counts
        // as valid, as does empty text.
        if (phoneNumber.isEmpty() || msisdnValidator.validate(phoneNumber).blockingGet() == null) {
            hidePhoneError()
        } else {
            mivaVikViewData.value?.let {
                showPhoneError(it.translations["cost_control_number_field_invalid"])
            }
        }
    }

    fun onInputClicked() {
        logger.debug("MivaVikViewModel", "onInputClicked()")
        onInputClickedEvent.call()
    }

    fun showGeneralError(key: String?) {
        logger.debug(
            "MivaVikViewModel",
            "showGeneralError(), key=$key"
        )
        // A null key becomes an empty string.
        dashboardFragmentListener.showError(key ?: "")
    }

    private fun fetchData() {
        fetchTranslations()
        initMivaVik()
    }

    private fun subscribeOnRecoveredNetwork() {
        // Clearing first stops the old streams before fetchData subscribes again, so no stream is
        // subscribed twice.
        networkRecoverListener.register {
            subscriptions.clear()
            fetchData()
        }
    }

    private fun initPropertyValidationExceptionHandler() {
        // Relies on init having set the view data already. The bound translations object is the
        // same one onTranslationsNext updates in place.
        propertyValidationExceptionHandler.bindListener(mivaVikViewData.value?.translations)
        // Keys emitted by the storage are shown as messages.
        propertyValidationExceptionHandler.subscribe(::showSuccessMessage)
    }

    private fun fetchTranslations() {
        subscriptions.add(
            translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onTranslationsNext(it) },
                    { onTranslationsError(it) }
                )
        )
    }

    private fun initMivaVik() {
        logger.debug("MivaVikViewModel", "getMivaVik()")
        // Every emission goes through mivaVikGot, not just the first one.
        subscriptions.add(
            getMivaVikInteractor.stream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onMivaVikNext(it) }, { onMivaVikError(it) })
        )
    }

    private fun applyDefaultCountryCode() {
        // The prefix is later prepended to phoneNumber in getMivaVikData.
        mivaVikViewData.value?.countryCode = countryCodePrefixProvider.getCountryCodePrefix()
        mivaVikViewData.value?.countryCodeFlag = countryCodePrefixProvider.flag()
        notifyObservers()
    }

    private fun onTranslationsNext(translations: Translations) {
        // Merges into the existing translations object instead of replacing it.
        mivaVikViewData.value?.translations?.update(translations)
        notifyObservers()
    }

    /**
     * Only logs; the view keeps whatever translations it already had.
     */
    private fun onTranslationsError(error: Throwable?) {
        logger.error(
            "MivaVikViewModel",
            "getTranslations(), onError(), error=" + error?.message,
            error
        )
    }

    private fun hidePhoneError() {
        logger.debug(
            "MivaVikViewModel",
            "hidePhoneError()"
        )
        // Posts only on a visibility change; when errorState is null, neither this method nor
        // showPhoneError does anything.
        if (mivaVikViewData.value?.errorState?.isVisible == true) {
            mivaVikViewData.value?.errorState?.isVisible = false
            mivaVikViewData.value?.errorState?.message = ""
            notifyObservers()
        }
    }

    private fun showPhoneError(message: String?) {
        logger.debug(
            "MivaVikViewModel",
            "showPhoneError(), message=$message"
        )
        if (mivaVikViewData.value?.errorState?.isVisible == false) {
            mivaVikViewData.value?.errorState?.isVisible = true
            mivaVikViewData.value?.errorState?.message = message ?: ""
            notifyObservers()
        }
    }

    private fun onMivaVikNext(mivaVik: MivaVik) {
        logger.debug("MivaVikViewModel", "getMivaVik(), onNext(), getMivaVik=$mivaVik")
        mivaVikGot(mivaVik)
    }

    /**
     * Order matters: updateViewDataFrom sets the status that applyMivaVik, updateAmounts and
     * scheduleAutomaticRefresh read.
     */
    private fun mivaVikGot(mivaVik: MivaVik) {
        logger.debug("MivaVikViewModel", "mivaVikGot(), mivaVik=$mivaVik")
        updateViewDataFrom(mivaVik)
        applyMivaVik(mivaVik)
        notifyObservers()
        scheduleAutomaticRefresh()
    }

    private fun updateViewDataFrom(mivaVik: MivaVik): MivaVikViewData? {
        val viewData = mivaVikViewData.value
        if (viewData != null) {
            viewData.flags.isLoaded = true
            viewData.flags.maxAmount = mivaVik.maxAmount
            viewData.status = mivaVik.status
            viewData.phoneNumber = stripCountryCode(mivaVik.msisdn)
            // Parsed as A || (B && C): checked for HCC_AVAILABLE_SET, or for HCC_AVAILABLE_NOT_SET
            // in the LT flavor.
            viewData.isChecked = mivaVik.status === MivaVikStatus.HCC_AVAILABLE_SET || BuildConfig.FLAVOR.contains(
                CountryFlavor.LT.flavorName) && mivaVik.status === MivaVikStatus.HCC_AVAILABLE_NOT_SET
            // switched records the loaded checked state; onMivaVikSwitched reads it to decide
            // whether switching off sends a disable request.
            viewData.switched = viewData.isChecked
            // valueOf throws IllegalArgumentException unless the type string is exactly a
            // MivaVikMode constant name.
            viewData.mode = MivaVikMode.valueOf(mivaVik.mode.type)
            viewData.isSwitchedOff = !mivaVik.isEnabled
        }
        return viewData
    }

    private fun applyMivaVik(mivaVik: MivaVik) {
        // With no limit set, amounts come from the limits stream, and onMivaVikLimitsNext fills
        // them in.
        if (mivaVik.status === MivaVikStatus.HCC_AVAILABLE_NOT_SET) {
            mivaVikViewData.value?.progress = 0
            mivaVikViewData.value?.amount = 0.0
            mivaVikViewData.value?.flags?.isLimitsLoaded = false
            subscribeOnMivaVikLimits()
            return
        }
        // Worked case: maxAmount 30, usedAmount 10, limit 50 gives progress 20 and range 40 from
        // minimum 10, and the amount text shows 30, matching minProgress 10 + progress 20.
        val amount = mivaVik.maxAmount - mivaVik.usedAmount
        mivaVikViewData.value?.progress = amount.toInt()
        mivaVikViewData.value?.amount = amount
        updateAmounts(
            mivaVik.usedAmount,
            mivaVik.limit,
            mivaVik.maxAmount
        )
    }

    private fun onMivaVikError(error: Throwable?) {
        logger.error(
            "MivaVikViewModel",
            "getMivaVik(), onError(), error=" + error?.message,
            error
        )
        // Marks loading as finished and clears the status so the view leaves its loading state
        // before the error is shown.
        mivaVikViewData.value?.flags?.isLoaded = true
        mivaVikViewData.value?.status = null
        notifyObservers()
        handleException(error)
    }

    private fun scheduleAutomaticRefresh() {
        // Runs only while the status is HCC_CHANGING. If the refresh makes the stream emit again,
        // mivaVikGot runs this check again, so polling lasts while the status stays HCC_CHANGING.
        if (mivaVikViewData.value?.status === MivaVikStatus.HCC_CHANGING) {
            // Completable.delay without a scheduler waits on RxJava's computation scheduler, so
            // the request and autoRefreshError run there rather than on the main thread.
            val refresh = Completable.complete()
                .delay(3, TimeUnit.SECONDS)
                .andThen(refreshMivaVikInteractor.request())
                .subscribe({}, { autoRefreshError(it) })
            subscriptions.add(refresh)
        }
    }

    private fun autoRefreshError(error: Throwable?) {
        logger.error(
            "MivaVikViewModel",
            "checkAutomaticRefresh(), onError(), error=" + error?.message,
            error
        )
        // A failed refresh is retried after another 3 seconds, again only while the status is
        // HCC_CHANGING.
        scheduleAutomaticRefresh()
    }

    private fun subscribeOnMivaVikLimits() {
        logger.debug("MivaVikViewModel", "getMivaVikLimits()")
        // Keeps at most one limits subscription alive.
        if (getMivaVikLimits != null) {
            getMivaVikLimits!!.dispose()
        }
        getMivaVikLimits = getMivaVikLimitsInteractor.stream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onMivaVikLimitsNext(it) },
                { onMivaVikLimitsError(it) }
            )
    }

    private fun onMivaVikLimitsNext(mivaVikLimits: MivaVikLimits) {
        logger.debug(
            "MivaVikViewModel",
            "getMivaVikLimits(), onNext(), getMivaVikLimits=$mivaVikLimits"
        )
        mivaVikViewData.value?.flags?.isLimitsLoaded = true
        // Mode is forced to NOTIFICATION. The shown amount starts at minLimit, or is empty in the
        // LT flavor because the status is HCC_AVAILABLE_NOT_SET.
        mivaVikViewData.value?.mode = MivaVikMode.NOTIFICATION
        updateAmounts(
            mivaVikLimits.minLimit,
            mivaVikLimits.maxLimit,
            mivaVikLimits.minLimit
        )
        notifyObservers()
    }

    private fun onMivaVikLimitsError(error: Throwable?) {
        logger.error(
            "MivaVikViewModel",
            "getMivaVikLimits(), onError(), error=" + error?.message,
            error
        )
        // Marks the limits as loaded even on failure so the view leaves its loading state.
        mivaVikViewData.value?.flags?.isLimitsLoaded = true
        notifyObservers()
        handleException(error)
    }

    private fun stripCountryCode(phoneNumber: String): String {
        logger.debug(
            "MivaVikViewModel",
            String.format("getPhoneNumberWithoutCode() msisdn=%s", phoneNumber)
        )
        // 11 characters drop the first 3 and 12 drop the first 4, e.g. "12345678901" becomes
        // "45678901"; any other length is returned unchanged.
        return if (phoneNumber.length == 11) phoneNumber.substring(
            3,
            phoneNumber.length
        ) else if (phoneNumber.length == 12) phoneNumber.substring(
            4,
            phoneNumber.length
        ) else phoneNumber
    }

    /**
     * Null passes through. With no view data both bounds are 0.0, so any amount becomes 0.0. With
     * minLimit 5 and rangeLimit 45, 60 becomes 50 and 2 becomes 5.
     */
    private fun clampToLimits(amount: Double?): Double? {
        var clampedAmount = amount
        if (amount != null) {
            val max = (mivaVikViewData.value?.minLimit ?: 0.0) + (mivaVikViewData.value?.rangeLimit ?: 0.0)
            val min = mivaVikViewData.value?.minLimit ?: 0.0
            clampedAmount = if (amount > max) max else if (amount < min) min else amount
        }
        return clampedAmount
    }

    private fun replaceAmountTextIfNeeded(text: String) {
        logger.debug(
            "MivaVikViewModel",
            "replaceAmountTextIfNeeded() text=$text"
        )
        // Only the displayed text changes; amountText keeps the dot, which amountFromText accepts
        // anyway.
        if (BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName) && text.contains(".")) {
            _amountLiveData.value = text.replace(".", ",")
        }
    }

    private fun progressFromText(text: String): Double {
        val amount = amountFromText(text) ?: 0.0
        val progress = amount - (mivaVikViewData.value?.minLimit ?: 0.0)
        logger.debug(
            "MivaVikViewModel",
            "getProgressFromText() text=$text, progress=$progress"
        )
        return progress
    }

    private fun amountFromText(amountText: String): Double? {
        var amount = 0.0
        // Accepts either separator, e.g. "12,5" parses as 12.5.
        val normalizedText = amountText.replace(",", ".")
        val parsedAmount: Double? = if (normalizedText.length > 0) {
            try {
                amount = normalizedText.toDouble()
            } catch (e: NumberFormatException) {
                // unparsable text counts as 0.0
            }
            amount
        } else if (mivaVikViewData.value?.status === MivaVikStatus.HCC_AVAILABLE_NOT_SET) {
            null
        } else {
            amount
        }
        val clampedAmount = clampToLimits(parsedAmount)
        logger.debug(
            "MivaVikViewModel",
            "getAmountFromText() text=$amountText, amount=$clampedAmount"
        )
        return clampedAmount
    }

    private fun formatAmount(amount: Double): String {
        logger.debug(
            "MivaVikViewModel",
            "formatAmount() amount=$amount"
        )
        // DecimalFormat uses the default locale's separator and HALF_EVEN rounding. The swap below
        // forces one separator whatever the locale: "." when the LV flavor name is found in
        // the build flavor, "," otherwise.
        var formattedAmount = DecimalFormat("0.00").format(amount)
        formattedAmount = formattedAmount.replace(
            if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) "," else ".",
            if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) "." else ","
        )
        if (BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName)) {
            // whole amounts are shown without the decimal part
            val startIndex = Math.max(formattedAmount.length - 2, 0)
            val lastTwoChars = formattedAmount.substring(startIndex)
            // Cuts three characters, the separator and both zeros: 25 gives "25,00" and then "25",
            // while 12.5 stays "12,50".
            if (lastTwoChars == "00") {
                formattedAmount = formattedAmount.substring(0, formattedAmount.length - 3)
            }
        }
        return formattedAmount
    }

    /**
     * Callers give these parameters different meanings: applyMivaVik passes usedAmount, limit and
     * maxAmount, while the limits callback passes minLimit, maxLimit and minLimit.
     */
    private fun updateAmounts(min: Double, max: Double, used: Double) {
        mivaVikViewData.value?.minLimitText = formatAmount(min)
        mivaVikViewData.value?.maxLimitText = formatAmount(max)
        val isStatusAvailableNotSet =
            BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName) && mivaVikViewData.value?.status === MivaVikStatus.HCC_AVAILABLE_NOT_SET
        val usedText = if (isStatusAvailableNotSet) "" else formatAmount(used)
        _amountLiveData.value = usedText
        // With min 4.5 and max 50, rangeLimit is 45.5, progressRange truncates to 45 and
        // minProgress rounds up to 5.
        val amountRange = max - min
        mivaVikViewData.value?.let {
            it.amountText = usedText
            it.progressRange = amountRange.toInt()
            it.rangeLimit = amountRange
            it.minProgress = Math.ceil(min).toInt()
            it.minLimit = min
        }
    }

    private fun putMivaVik() {
        logger.debug("MivaVikViewModel", "putMivaVik()")
        // Re-parses the text that save just formatted; the comma-to-dot step in amountFromText
        // lets that text parse back.
        val amount = amountFromText(_amountLiveData.value ?: "")
        letBoth(
            mivaVikViewData.value,
            amount
        ) { mivaVikViewData, putAmount ->
            this.mivaVikViewData.value?.flags?.isSaveEnabled = false
            notifyObservers()
            subscriptions.add(
                putMivaVikInteractor.put(getMivaVikData(mivaVikViewData, putAmount))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onPutComplete() }, { onPutError(it) })
            )
        }
    }

    private fun onPutComplete() {
        logger.debug(
            "MivaVikViewModel",
            "putMivaVik(), onComplete()"
        )
        // Marks a saved configuration, so a later switch-off sends a disable request.
        mivaVikViewData.value?.switched = true
        mivaVikViewData.value?.flags?.isSaveEnabled = true
        // Passes the translated text for cost_control_updated, falling back to an empty string.
        showSuccessMessage(mivaVikViewData.value?.translations?.get("cost_control_updated"))
        notifyObservers()
    }

    private fun onPutError(error: Throwable?) {
        logger.error("MivaVikViewModel", "putMivaVik(), onError()")
        mivaVikViewData.value?.flags?.isSaveEnabled = true
        notifyObservers()
        handleException(error)
    }

    private fun handleException(error: Throwable?) {
        logger.error(
            "MivaVikViewModel", "handleException() error=" + error?.message, error)
        // UnknownHostException maps to the internet-lost key; a PropertyValidationException goes
        // to the storage with no general error; any other error, null included, maps to the
        // action-failed key.
        val key = if (error is UnknownHostException) {
            MESSAGE_INTERNET_LOST
        } else if (error is PropertyValidationException) {
            propertyValidationExceptionHandler.save(error)
            return
        } else {
            MESSAGE_ACTION_FAILED
        }
        showGeneralError(key)
    }

    private fun showSuccessMessage(key: String?) {
        logger.debug(
            "MivaVikViewModel",
            "showSuccessMessage(), key=$key"
        )
        dashboardFragmentListener.showMessage(key ?: "")
    }

    private fun notifyObservers() {
        logger.debug(
            "MivaVikViewModel",
            "notifyLiveDataObservers()"
        )
        // Reposts the same instance. postValue delivers on the main thread, and several posts made
        // before delivery arrive as one update.
        mivaVikViewData.postValue(mivaVikViewData.value)
    }

    private fun disableMivaVik() {
        // Disable stays unavailable until the request succeeds or fails.
        mivaVikViewData.value?.flags?.isDisableEnabled = false
        notifyObservers()
        subscriptions.add(
            disableMivaVikInteractor.request()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDisableNext() }, { onDisableError(it) })
        )
    }

    private fun onDisableNext() {
        logger.debug(
            "MivaVikViewModel",
            "disableMivaVik(), onNext()"
        )
        mivaVikViewData.value?.switched = false
        mivaVikViewData.value?.flags?.isDisableEnabled = true
        // Clears the number so a later enable starts without the old number.
        mivaVikViewData.value?.phoneNumber = ""
        notifyObservers()
    }

    private fun onDisableError(error: Throwable?) {
        logger.error(
            "MivaVikViewModel",
            "disableMivaVik(), onError(), error=" + error?.message,
            error
        )
        mivaVikViewData.value?.flags?.isDisableEnabled = true
        // Turns the switch back on, since the server still has the limit set.
        mivaVikViewData.value?.isChecked = true
        notifyObservers()
        handleException(error)
    }

    companion object {
        /**
         * Translation keys passed to showError.
         */
        private const val MESSAGE_INTERNET_LOST = "general_message_internet_lost"
        private const val MESSAGE_ACTION_FAILED = "general_message_action_failed"
    }
}
