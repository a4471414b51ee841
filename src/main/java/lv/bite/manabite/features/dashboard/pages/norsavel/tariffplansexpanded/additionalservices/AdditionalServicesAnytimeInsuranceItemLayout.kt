/*
 * Shows one insurance add-on as a card that moves through seven screens: initial offer, error,
 * concrete price with a legal switch, summary with an expandable deduction table, contact details
 * with an e-mail field, active policy, and disable confirmation. The state field picks the screen.
 * The init block binds each screen's static texts and click handlers once. Later transitions only
 * change state and call updateStateLayout, which shows the single matching container. The host
 * registers five listeners and answers through public methods such as onCheckPriceSuccess,
 * onAllTestsPassed, onError and onUserEmailValid, which move the state forward. The fields result,
 * errorMessage, legalConfirmed, legalAccepted, currentEmail and detailsEmailErrorText feed several
 * screens, and resetState clears them when the price, summary, details or error screen is
 * cancelled or closed.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.tariffplansexpanded.additionalservices

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import localization.TextResources

import formatting.StringFormatUtils

import states.ServiceState

import listeners.CheckedChangeListener

import lt.bite.manobite.R

import lv.bite.manabite.app.ManaBiteApplication
import lv.bite.manabite.customviews.DefaultButton
import lv.bite.manabite.customviews.GreenLoaderProgressBar
import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch

import models.AdditionalServices
import models.PriceResult

import html.HtmlFormatter

import app.logging.Logger

/**
 * Suppresses the lint check because the only constructor also takes the service, e-mail, name,
 * texts and permission flags; without the standard (Context, AttributeSet) constructor the view
 * cannot be inflated from XML and has to be built in code.
 */
@SuppressLint("ViewConstructor")
class AdditionalServicesAnytimeInsuranceItemLayout(
    context: Context,
    attrs: AttributeSet?,
    private val additionalService: AdditionalServices.AdditionalService,
    private val initialUserEmail: String,
    private val userFullName: String,
    private val texts: TextResources,
    private val isReadOnly: Boolean,
    private val canManage: Boolean
) : FrameLayout(context, attrs) {

    /**
     * Runs when the initial screen's check-price button is tapped; the view itself does not change
     * state on that tap, so the host must reply with onCheckPriceSuccess or onError.
     */
    private var initialCheckPriceListener: (() -> Unit)? = null
    /**
     * Runs from the concrete-price test button, which is enabled only while legalConfirmed is
     * true; the screen stays CONCRETE_PRICE until onAllTestsPassed or onNotAllTestsPassed is
     * called.
     */
    private var proceedToTestListener: (() -> Unit)? = null
    /**
     * Receives the stored price result, possibly null, and the e-mail text currently in the field
     * when the details proceed button is tapped.
     */
    private var detailsProceedListener: ((PriceResult?, String) -> Unit)? = null
    /**
     * Gets every change of the e-mail field's text, one call per edit; the host answers with
     * onUserEmailError or onUserEmailValid to set the error line and button state.
     */
    private var emailValidationListener: ((String) -> Unit)? = null
    /**
     * Called after the confirm-disable button has switched itself to the loader; the host ends the
     * wait with hideConfirmDisableLoader or onError.
     */
    private var confirmDisableListener: (() -> Unit)? = null

    /**
     * Read from inside the init block, because initViews logs first, so it has to be assigned by
     * the injection call that opens init; otherwise construction throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logger: Logger

    /**
     * Also read during construction, by setServiceName, the price screens and the disable
     * description, so it must be in place by the time the injection call in init returns.
     */
    lateinit var stringFormatUtils: StringFormatUtils

    /**
     * Holds the return value of inflate with attachToRoot true, which is the root passed in, this
     * FrameLayout; every view lookup in initViews goes through it.
     */
    private var parentLayout: View

    /**
     * Decides which container updateStateLayout shows, which title setServiceName picks and
     * whether the background is green. Construction replaces this starting value through
     * determineInitialState.
     */
    private var state: ServiceState = ServiceState.INITIAL

    private lateinit var clRoot : ConstraintLayout
    private lateinit var tvServiceName : TextView
    private lateinit var vLocked : View
    private lateinit var ivLocked : ImageView

    private lateinit var initialContainer: ConstraintLayout
    private lateinit var initialStartingFrom: TextView
    private lateinit var initialPriceWithoutDiscount: TextView
    private lateinit var initialPrice: TextView
    private lateinit var initialPricePer: TextView
    private lateinit var initialPricePerMonth: TextView
    private lateinit var initialTrial: TextView
    private lateinit var initialDescription: TextView
    private lateinit var initialCheckPriceButton: DefaultButton

    private lateinit var errorContainer: ConstraintLayout
    private lateinit var errorText: TextView
    private lateinit var errorButton: DefaultButton

    private lateinit var concretePriceContainer: ConstraintLayout
    private lateinit var concretePriceText: TextView
    private lateinit var concretePriceValue: TextView
    private lateinit var concretePriceValuePer: TextView
    private lateinit var concretePriceValuePerMonth: TextView
    private lateinit var concretePriceTrial: TextView
    private lateinit var concretePriceLegalTitle: TextView
    private lateinit var concretePriceLegal: TextView
    private lateinit var concretePriceSwitch: DefaultSwitch
    private lateinit var concretePriceCancel: TextView
    private lateinit var concretePriceTestButton: DefaultButton

    /**
     * Last successful price check. It is set only by onCheckPriceSuccess and cleared by resetState
     * and onError. While it is null, the summary, details and title fall back to the service's own
     * properties and constructor values.
     */
    private var result: PriceResult? = null
    /**
     * Mirrors the concrete-price legal switch and alone enables the test button. resetState sets
     * it back to false together with the switch.
     */
    private var legalConfirmed: Boolean = false

    private lateinit var summaryContainer: ConstraintLayout
    private lateinit var summaryNameContainer: LinearLayout
    private lateinit var summaryName: TextView
    private lateinit var summaryNameValue: TextView
    private lateinit var summaryNameDivider: View
    private lateinit var summaryDeviceContainer: LinearLayout
    private lateinit var summaryDevice: TextView
    private lateinit var summaryDeviceValue: TextView
    private lateinit var summaryDeviceDivider: View
    private lateinit var summaryDeduction2Container: LinearLayout
    private lateinit var summaryImeiContainer: LinearLayout
    private lateinit var summaryImei: TextView
    private lateinit var summaryImeiValue: TextView
    private lateinit var summaryImeiDivider: View
    private lateinit var summaryInsurerContainer: LinearLayout
    private lateinit var summaryInsurer: TextView
    private lateinit var summaryInsurerValue: TextView
    private lateinit var summaryInsurerDivider: View
    private lateinit var summaryPeriodContainer: LinearLayout
    private lateinit var summaryPeriod: TextView
    private lateinit var summaryPeriodValue: TextView
    private lateinit var summaryPeriodDivider: View
    private lateinit var summaryDeductionContainer: LinearLayout
    private lateinit var summaryDeductionDivider: View
    private lateinit var summaryDeductionsContainer: LinearLayout
    private lateinit var summaryDeductions: TextView
    private lateinit var summaryDeductionsArrow: ImageView
    private lateinit var summaryDeductionTitlePrice: TextView
    private lateinit var summaryDeductionTitleDeduction: TextView
    private lateinit var summaryDeduction1Container: LinearLayout
    private lateinit var summaryDeduction1Price: TextView
    private lateinit var summaryDeduction1Deduction: TextView
    private lateinit var summaryDeduction2Price: TextView
    private lateinit var summaryDeduction2Deduction: TextView
    private lateinit var summaryDeduction3Container: LinearLayout
    private lateinit var summaryDeduction3Price: TextView
    private lateinit var summaryDeduction3Deduction: TextView
    private lateinit var summaryDeduction4Container: LinearLayout
    private lateinit var summaryDeduction4Price: TextView
    private lateinit var summaryDeduction4Deduction: TextView
    private lateinit var summaryDeduction5Container: LinearLayout
    private lateinit var summaryDeduction5Price: TextView
    private lateinit var summaryDeduction5Deduction: TextView
    private lateinit var summaryDeduction6Container: LinearLayout
    private lateinit var summaryDeduction6Price: TextView
    private lateinit var summaryDeduction6Deduction: TextView
    private lateinit var summaryDeduction7Container: LinearLayout
    private lateinit var summaryDeduction7Price: TextView
    private lateinit var summaryDeduction7Deduction: TextView
    private lateinit var summaryDeduction8Container: LinearLayout
    private lateinit var summaryDeduction8Price: TextView
    private lateinit var summaryDeduction8Deduction: TextView
    private lateinit var summaryDeduction9Container: LinearLayout
    private lateinit var summaryDeduction9Price: TextView
    private lateinit var summaryDeduction9Deduction: TextView
    private lateinit var summaryDeduction10Container: LinearLayout
    private lateinit var summaryDeduction10Price: TextView
    private lateinit var summaryDeduction10Deduction: TextView
    private lateinit var summaryDeduction11Container: LinearLayout
    private lateinit var summaryDeduction11Price: TextView
    private lateinit var summaryDeduction11Deduction: TextView
    private lateinit var summaryDeduction12Container: LinearLayout
    private lateinit var summaryDeduction12Price: TextView
    private lateinit var summaryDeduction12Deduction: TextView
    private lateinit var summaryLegal: TextView
    private lateinit var summaryCancel: TextView
    private lateinit var summaryProceedButton: DefaultButton
    /**
     * Whether the summary's deduction table is open. It starts collapsed, flips on each tap of the
     * deduction row, and resetState collapses it again.
     */
    private var summaryDeductionsExpanded: Boolean = false

    private lateinit var detailsContainer : ConstraintLayout
    private lateinit var detailsEmailValue : EditText
    private lateinit var detailsEmail: TextView
    private lateinit var detailsEmailIcon: ImageView
    private lateinit var detailsEmailDescription : TextView
    private lateinit var detailsEmailError : TextView
    private lateinit var detailsEmailDivider : View
    private lateinit var detailsNameContainer: LinearLayout
    private lateinit var detailsName: TextView
    private lateinit var detailsNameValue : TextView
    private lateinit var detailsNameDivider: View
    private lateinit var detailsLegalTitle: TextView
    private lateinit var detailsLegal: TextView
    private lateinit var detailsSwitchLegal: DefaultSwitch
    private lateinit var detailsStartDate: TextView
    private lateinit var detailsPrice : TextView
    private lateinit var detailsPricePer: TextView
    private lateinit var detailsPricePerMonth: TextView
    private lateinit var detailsCancel: TextView
    private lateinit var detailsProceedButton: DefaultButton

    /**
     * Text of the e-mail field as last seen by the TextWatcher, or the constructor e-mail after a
     * reset; this is the value handed to detailsProceedListener.
     */
    private var currentEmail: String = ""
    /**
     * Validation message for the e-mail field; null or blank means no error. Together with
     * legalAccepted it decides whether the details proceed button is enabled.
     */
    private var detailsEmailErrorText: String? = null
    /**
     * Mirrors the details legal switch; the details proceed button needs it true in addition to an
     * empty e-mail error.
     */
    private var legalAccepted: Boolean = false

    private lateinit var activeContainer : ConstraintLayout
    private lateinit var activePriceWithoutDiscount : TextView
    private lateinit var activePriceValue: TextView
    private lateinit var activePriceValuePer: TextView
    private lateinit var activePriceValuePerMonth: TextView
    private lateinit var activeImeiContainer : LinearLayout
    private lateinit var activeImei: TextView
    private lateinit var activeImeiValue : TextView
    private lateinit var activeImeiDivider: View
    private lateinit var activeDiscountPercentContainer: LinearLayout
    private lateinit var activeDiscountPercent : TextView
    private lateinit var activeDiscountPercentValue : TextView
    private lateinit var activeDiscountPercentDivider: View
    private lateinit var activeDiscountEndContainer: LinearLayout
    private lateinit var activeDiscountEnd: TextView
    private lateinit var activeDiscountEndValue: TextView
    private lateinit var activeDiscountEndDivider: View
    private lateinit var activePolicyNumberContainer: LinearLayout
    private lateinit var activePolicyNumber : TextView
    private lateinit var activePolicyNumberValue: TextView
    private lateinit var activePolicyNumberDivider: View
    private lateinit var activePolicyEndContainer: LinearLayout
    private lateinit var activePolicyEnd: TextView
    private lateinit var activePolicyEndValue: TextView
    private lateinit var activePolicyEndDivider: View
    private lateinit var activeDisableButton: DefaultButton

    private lateinit var confirmDisableContainer : ConstraintLayout
    private lateinit var confirmDisableDescription: TextView
    private lateinit var confirmDisableCancel: TextView
    private lateinit var confirmDisableConfirm: DefaultButton
    private lateinit var confirmDisableConfirmLoader: GreenLoaderProgressBar

    /**
     * The order of these steps matters. Injection comes first because every later step logs or
     * formats. initViews must run before anything touches a lateinit view. determineInitialState
     * must precede updateBackground, updateLockedState and setServiceName, which all read state.
     * The setState calls then bind texts and listeners once, and updateStateLayout finally shows
     * the matching container.
     */
    init {
        ManaBiteApplication.appComponent.inject(this)
        // Gets the inflater from the view's own context, so inflated children use the same theme
        // and resources as this card.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's children are added directly under this FrameLayout
        // and inflate returns this same view.
        parentLayout = inflater.inflate(R.layout.item_additional_service_anytime_insurance, this, true)

        initViews()

        determineInitialState()
        updateBackground()

        setServiceName()
        updateLockedState()

        setStateInitial()
        setStateError()
        setStateConcretePrice()
        setStateSummary()
        setStateDetails()
        setStateActive()
        setStateConfirmDisable()

        updateStateLayout()
    }

    /**
     * Resolves every child view once and stores it in the lateinit fields. All later methods use
     * these references and never look views up again, so a layout id renamed without changing it
     * here breaks the first method that touches that field.
     */
    private fun initViews() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "initViews()")

        clRoot = parentLayout.findViewById(R.id.item_asai_cl_main_container)
        tvServiceName = parentLayout.findViewById(R.id.item_asai_tv_name)
        vLocked = parentLayout.findViewById(R.id.item_asai_v_locked)
        ivLocked = parentLayout.findViewById(R.id.item_asai_iv_locked)

        initialContainer = parentLayout.findViewById(R.id.item_asai_initial_cl_container)
        initialStartingFrom = parentLayout.findViewById(R.id.item_asai_initial_tv_starting_from)
        initialPriceWithoutDiscount = parentLayout.findViewById(R.id.item_asai_initial_tv_price_without_discount)
        initialPrice = parentLayout.findViewById(R.id.item_asai_initial_tv_price)
        initialPricePer = parentLayout.findViewById(R.id.item_asai_initial_tv_price_per)
        initialPricePerMonth = parentLayout.findViewById(R.id.item_asai_initial_tv_price_per_month)
        initialTrial = parentLayout.findViewById(R.id.item_asai_initial_tv_trial)
        initialDescription = parentLayout.findViewById(R.id.item_asai_initial_tv_description)
        initialCheckPriceButton = parentLayout.findViewById(R.id.item_asai_initial_b_check_price)

        errorContainer = parentLayout.findViewById(R.id.item_asai_error_cl_container)
        errorText = parentLayout.findViewById(R.id.item_asai_error_tv)
        errorButton = parentLayout.findViewById(R.id.item_asai_error_b)

        concretePriceContainer = parentLayout.findViewById(R.id.item_asai_concrete_price_cl_container)
        concretePriceText = parentLayout.findViewById(R.id.item_asai_concrete_price_tv_price_text)
        concretePriceValue = parentLayout.findViewById(R.id.item_asai_concrete_price_tv_price)
        concretePriceValuePer = parentLayout.findViewById(R.id.item_asai_concrete_price_tv_price_per)
        concretePriceValuePerMonth = parentLayout.findViewById(R.id.item_asai_concrete_price_tv_price_per_month)
        concretePriceTrial = parentLayout.findViewById(R.id.item_asai_concrete_price_tv_trial)
        concretePriceLegal = parentLayout.findViewById(R.id.item_asai_concrete_price_tv_legal)
        concretePriceLegalTitle = parentLayout.findViewById(R.id.item_asai_concrete_price_tv_legal_title)
        concretePriceSwitch = parentLayout.findViewById(R.id.item_asai_concrete_price_switch_legal)
        concretePriceCancel = parentLayout.findViewById(R.id.item_asai_concrete_price_tv_cancel)
        concretePriceTestButton = parentLayout.findViewById(R.id.item_asai_concrete_price_b_test)

        summaryContainer = parentLayout.findViewById(R.id.item_asai_summary_cl_container)
        summaryNameContainer = parentLayout.findViewById(R.id.item_asai_summary_ll_name)
        summaryName = parentLayout.findViewById(R.id.item_asai_summary_tv_name)
        summaryNameValue = parentLayout.findViewById(R.id.item_asai_summary_tv_name_value)
        summaryNameDivider = parentLayout.findViewById(R.id.item_asai_summary_v_divider_name)
        summaryDeviceContainer = parentLayout.findViewById(R.id.item_asai_summary_ll_device)
        summaryDevice = parentLayout.findViewById(R.id.item_asai_summary_tv_device)
        summaryDeviceValue = parentLayout.findViewById(R.id.item_asai_summary_tv_device_value)
        summaryDeviceDivider = parentLayout.findViewById(R.id.item_asai_summary_v_divider_device)
        summaryImeiContainer = parentLayout.findViewById(R.id.item_asai_summary_ll_imei)
        summaryImei = parentLayout.findViewById(R.id.item_asai_summary_tv_imei)
        summaryImeiValue = parentLayout.findViewById(R.id.item_asai_summary_tv_imei_value)
        summaryImeiDivider = parentLayout.findViewById(R.id.item_asai_summary_v_divider_imei)
        summaryInsurerContainer = parentLayout.findViewById(R.id.item_asai_summary_ll_insurer)
        summaryInsurer = parentLayout.findViewById(R.id.item_asai_summary_tv_insurer)
        summaryInsurerValue = parentLayout.findViewById(R.id.item_asai_summary_tv_insurer_value)
        summaryInsurerDivider = parentLayout.findViewById(R.id.item_asai_summary_v_divider_insurer)
        summaryPeriodContainer = parentLayout.findViewById(R.id.item_asai_summary_ll_period)
        summaryPeriod = parentLayout.findViewById(R.id.item_asai_summary_tv_period)
        summaryPeriodValue = parentLayout.findViewById(R.id.item_asai_summary_tv_period_value)
        summaryPeriodDivider = parentLayout.findViewById(R.id.item_asai_summary_v_divider_period)
        summaryDeductionContainer = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction)
        summaryDeductionDivider = parentLayout.findViewById(R.id.item_asai_summary_v_divider_deduction)
        summaryDeductionsContainer = parentLayout.findViewById(R.id.item_asai_summary_ll_deductions)
        summaryDeductions = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction)
        summaryDeductionsArrow = parentLayout.findViewById(R.id.item_asai_summary_iv_deduction)
        summaryDeductionTitlePrice = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_title_price)
        summaryDeductionTitleDeduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_title_deduction)
        summaryDeduction1Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_1)
        summaryDeduction1Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_1_price)
        summaryDeduction1Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_1_deduction)
        summaryDeduction2Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_2)
        summaryDeduction2Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_2_price)
        summaryDeduction2Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_2_deduction)
        summaryDeduction3Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_3)
        summaryDeduction3Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_3_price)
        summaryDeduction3Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_3_deduction)
        summaryDeduction4Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_4)
        summaryDeduction4Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_4_price)
        summaryDeduction4Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_4_deduction)
        summaryDeduction5Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_5)
        summaryDeduction5Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_5_price)
        summaryDeduction5Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_5_deduction)
        summaryDeduction6Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_6)
        summaryDeduction6Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_6_price)
        summaryDeduction6Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_6_deduction)
        summaryDeduction7Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_7)
        summaryDeduction7Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_7_price)
        summaryDeduction7Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_7_deduction)
        summaryDeduction8Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_8)
        summaryDeduction8Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_8_price)
        summaryDeduction8Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_8_deduction)
        summaryDeduction9Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_9)
        summaryDeduction9Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_9_price)
        summaryDeduction9Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_9_deduction)
        summaryDeduction10Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_10)
        summaryDeduction10Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_10_price)
        summaryDeduction10Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_10_deduction)
        summaryDeduction11Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_11)
        summaryDeduction11Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_11_price)
        summaryDeduction11Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_11_deduction)
        summaryDeduction12Container = parentLayout.findViewById(R.id.item_asai_summary_ll_deduction_12)
        summaryDeduction12Price = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_12_price)
        summaryDeduction12Deduction = parentLayout.findViewById(R.id.item_asai_summary_tv_deduction_12_deduction)
        summaryLegal = parentLayout.findViewById(R.id.item_asai_summary_tv_legal)
        summaryCancel = parentLayout.findViewById(R.id.item_asai_summary_tv_cancel)
        summaryProceedButton = parentLayout.findViewById(R.id.item_asai_summary_b_proceed)

        detailsContainer = parentLayout.findViewById(R.id.item_asai_details_cl_container)
        detailsEmailValue = parentLayout.findViewById(R.id.item_asai_details_et_email)
        detailsEmail = parentLayout.findViewById(R.id.item_asai_details_tv_email)
        detailsEmailIcon = parentLayout.findViewById(R.id.item_asai_details_iv_email)
        detailsEmailDescription = parentLayout.findViewById(R.id.item_asai_details_tv_email_description)
        detailsEmailError = parentLayout.findViewById(R.id.item_asai_details_tv_email_error)
        detailsEmailDivider = parentLayout.findViewById(R.id.item_asai_details_v_divider_email)
        detailsNameContainer = parentLayout.findViewById(R.id.item_asai_details_ll_name)
        detailsName = parentLayout.findViewById(R.id.item_asai_details_tv_name)
        detailsNameValue = parentLayout.findViewById(R.id.item_asai_details_tv_name_value)
        detailsNameDivider = parentLayout.findViewById(R.id.item_asai_details_v_divider_name)
        detailsLegalTitle = parentLayout.findViewById(R.id.item_asai_details_tv_legal_title)
        detailsLegal = parentLayout.findViewById(R.id.item_asai_details_tv_legal)
        detailsSwitchLegal = parentLayout.findViewById(R.id.item_asai_details_switch_legal)
        detailsStartDate = parentLayout.findViewById(R.id.item_asai_details_tv_start_date)
        detailsPrice = parentLayout.findViewById(R.id.item_asai_details_tv_price)
        detailsPricePer = parentLayout.findViewById(R.id.item_asai_details_tv_price_per)
        detailsPricePerMonth = parentLayout.findViewById(R.id.item_asai_details_tv_price_per_month)
        detailsCancel = parentLayout.findViewById(R.id.item_asai_details_tv_cancel)
        detailsProceedButton = parentLayout.findViewById(R.id.item_asai_details_b_proceed)

        activeContainer = parentLayout.findViewById(R.id.item_asai_active_cl_container)
        activePriceWithoutDiscount = parentLayout.findViewById(R.id.item_asai_active_tv_price_without_discount)
        activePriceValue = parentLayout.findViewById(R.id.item_asai_active_tv_price)
        activePriceValuePer = parentLayout.findViewById(R.id.item_asai_active_tv_price_per)
        activePriceValuePerMonth = parentLayout.findViewById(R.id.item_asai_active_tv_price_per_month)
        activeImeiContainer = parentLayout.findViewById(R.id.item_asai_active_ll_imei)
        activeImei = parentLayout.findViewById(R.id.item_asai_active_tv_imei)
        activeImeiValue = parentLayout.findViewById(R.id.item_asai_active_tv_imei_value)
        activeImeiDivider = parentLayout.findViewById(R.id.item_asai_active_v_divider_imei)
        activeDiscountPercentContainer = parentLayout.findViewById(R.id.item_asai_active_ll_discount_percent)
        activeDiscountPercent = parentLayout.findViewById(R.id.item_asai_active_tv_discount_percent)
        activeDiscountPercentValue = parentLayout.findViewById(R.id.item_asai_active_tv_discount_percent_value)
        activeDiscountPercentDivider = parentLayout.findViewById(R.id.item_asai_active_v_divider_discount_percent)
        activeDiscountEndContainer = parentLayout.findViewById(R.id.item_asai_active_ll_discount_end)
        activeDiscountEnd = parentLayout.findViewById(R.id.item_asai_active_tv_discount_end)
        activeDiscountEndValue = parentLayout.findViewById(R.id.item_asai_active_tv_discount_end_value)
        activeDiscountEndDivider = parentLayout.findViewById(R.id.item_asai_active_v_divider_discount_end)
        activePolicyNumberContainer = parentLayout.findViewById(R.id.item_asai_active_ll_policy_number)
        activePolicyNumber = parentLayout.findViewById(R.id.item_asai_active_tv_policy_number)
        activePolicyNumberValue = parentLayout.findViewById(R.id.item_asai_active_tv_policy_number_value)
        activePolicyNumberDivider = parentLayout.findViewById(R.id.item_asai_active_v_divider_policy_number)
        activePolicyEndContainer = parentLayout.findViewById(R.id.item_asai_active_ll_policy_end_date)
        activePolicyEnd = parentLayout.findViewById(R.id.item_asai_active_tv_policy_end_date)
        activePolicyEndValue = parentLayout.findViewById(R.id.item_asai_active_tv_policy_end_date_value)
        activePolicyEndDivider = parentLayout.findViewById(R.id.item_asai_active_v_divider_policy_end_date)
        activeDisableButton = parentLayout.findViewById(R.id.item_asai_active_b_disable)

        confirmDisableContainer = parentLayout.findViewById(R.id.item_asai_confirm_disable_cl_container)
        confirmDisableDescription = parentLayout.findViewById(R.id.item_asai_confirm_disable_tv_description)
        confirmDisableCancel = parentLayout.findViewById(R.id.item_asai_confirm_disable_tv_cancel)
        confirmDisableConfirm = parentLayout.findViewById(R.id.item_asai_confirm_disable_b_confirm)
        confirmDisableConfirmLoader = parentLayout.findViewById(R.id.item_asai_confirm_disable_glpb_confirm_loader)

    }

    /**
     * Puts the constructor e-mail back into the field and clears the error. Since setText fires
     * the TextWatcher added in setStateDetails, currentEmail is overwritten again and
     * emailValidationListener receives the same address. Clearing detailsEmailErrorText before
     * setText means a synchronous onUserEmailError reply from that listener is kept, not wiped,
     * when the two refresh calls below run.
     */
    private fun resetDetailsUserEmail() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "resetAnytimeInsuranceDetailsUserEmail()")

        detailsEmailErrorText = null
        currentEmail = initialUserEmail
        detailsEmailValue.setText(initialUserEmail)
        updateDetailsEmailError()
        updateDetailsButtons()
    }
    
    /**
     * Shared handler for the cancel and close actions on the price, summary, details and error
     * screens. It returns the card to its starting screen and clears every piece of flow data, so
     * a new price check starts from scratch.
     */
    private fun resetState() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "resetState()")

        // Chooses ACTIVE again for an activated service that has properties and INITIAL otherwise,
        // so cancelling never leaves the card on an intermediate screen.
        determineInitialState()
        
        result = null
        // Clearing this is what turns a red error background back to grey or green when
        // updateBackground runs below.
        errorMessage = null
        legalConfirmed = false
        // The button state is refreshed explicitly right after, so it matches legalConfirmed
        // whether or not setting the switch fires its change listener.
        DefaultSwitch.setChecked(concretePriceSwitch, false)
        updateConcretePriceButtons()
        legalAccepted = false
        // The details proceed button is refreshed later, inside resetDetailsUserEmail, which runs
        // after legalAccepted is already false.
        DefaultSwitch.setChecked(detailsSwitchLegal, false)
        summaryDeductionsExpanded = false
        updateSummaryDeductionsVisibility()
        // With result now null, the summary rows fall back to userFullName and the service's
        // stored device and IMEI values.
        updateSummaryState()
        resetDetailsUserEmail()
        updateDetailsState()
        updateBackground()
        // These two calls come last because they read the state chosen above and the cleared
        // result; run earlier, they would show the old screen or the checked device in the title.
        updateStateLayout()
        setServiceName()
    }

    /**
     * Non-blank only while an error from onError is being shown. updateBackground paints red
     * whenever it is non-blank, even ahead of the ACTIVE green. Its initializer runs after the
     * init block because it is declared later, but during construction the field already holds the
     * JVM default null, so the result is the same.
     */
    private var errorMessage: String? = null

    /**
     * Called only from init, when state is INITIAL or ACTIVE. The overlay and icon then show
     * exactly when isReadOnly is false and canManage is false: for example isReadOnly=false,
     * canManage=false gives showViews=true, while isReadOnly=true hides them whatever canManage
     * is. Later state changes do not recompute it.
     */
    private fun updateLockedState() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "setLockedIfNoPermission()")

        val showViews = if (isReadOnly) {
            false
        } else if (state == ServiceState.INITIAL && canManage) {
            false
        } else if ((state == ServiceState.ACTIVE || state == ServiceState.CONFIRM_DISABLE) && canManage) {
            false
        } else {
            true
        }

        val viewSetting = if (showViews) View.VISIBLE else View.GONE
        vLocked.visibility = viewSetting
        ivLocked.visibility = viewSetting
    }

    /**
     * Picks the card title. The summary and details screens use fixed texts. Any other state uses
     * the device template when both manufacturer and model are known, and the service name
     * otherwise.
     */
    private fun setServiceName() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "setServiceName()")

        // The fallback works field by field: if result has a null manufacturer but the stored
        // properties have one, the stored manufacturer is paired with the result's model.
        val manufacturer: String? = result?.deviceManufacturer ?: additionalService.serviceProperties?.deviceManufacturer

        val model: String? = result?.deviceModel ?: additionalService.serviceProperties?.deviceModel

        // The order of the when branches matters. SUMMARY and DETAILS win even when device data
        // exists, and the device branch needs both parts non-blank; a manufacturer without a model
        // falls to additionalService.name.
        val title = when {
            state == ServiceState.SUMMARY -> {
                texts["additional_service_anytime_insurance_summary_title_text"]
            }
            state == ServiceState.DETAILS -> {
                texts["additional_service_anytime_insurance_details_contact_title"]
            }
            !manufacturer.isNullOrBlank() && !model.isNullOrBlank() -> {
                val titleWithDevice = texts["additional_service_anytime_insurance_title_with_device_text"]

                // Joins the two parts with one space, for example manufacturer "Maker" and model
                // "A1" give "Maker A1", which replacePlaceholder then puts into the template text.
                val manufacturerWithModel = String.format("%s %s", manufacturer, model)
                stringFormatUtils.replacePlaceholder(titleWithDevice, manufacturerWithModel)
            }
            else -> {
                additionalService.name
            }
        }

        tvServiceName.text = title
    }

    /**
     * The suppression covers the percent label built by string concatenation further down rather
     * than from a localized resource.
     */
    @SuppressLint("SetTextI18n")
    private fun setStateActive() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "setStateActive()")

        val discountPrice: Float? = additionalService.discountPrice
        // The active screen prefers the price stored on the service properties, while
        // setStateInitial uses only the catalogue price; the two screens can therefore show
        // different base prices for the same service.
        val standardPrice: Float = additionalService.serviceProperties?.price ?: additionalService.price
        // A discount counts only when it is strictly lower. With standardPrice 9.99 and
        // discountPrice 7.99, the struck-through 9.99 is shown and 7.99 is drawn in the primary
        // colour. With discountPrice 9.99 or 10.0, only 9.99 is shown, in the normal text colour.
        val discountPriceExists = discountPrice != null && discountPrice < standardPrice

        val activePriceValueWithoutDiscount: Float? = if (discountPriceExists) standardPrice else null
        // discountPriceExists is true only when discountPrice is non-null, so this non-null
        // assertion cannot throw; the separate boolean is what stops the compiler from
        // smart-casting it.
        val activePriceWithDiscount: Float = if (discountPriceExists) discountPrice!! else standardPrice

        // The same accent colour is applied to the amount and both "per month" labels, so they
        // always share one colour.
        val discountPriceAccentColorId: Int = if (discountPriceExists) R.color.colorPrimary else R.color.default_text_color_normal
        val discountPriceAccentColor: Int = ContextCompat.getColor(context, discountPriceAccentColorId)

        val activePriceWithoutDiscountText = activePriceValueWithoutDiscount?.let { stringFormatUtils.formatPrice(it, true) }
        activePriceWithoutDiscount.text = activePriceWithoutDiscountText
        activePriceWithoutDiscount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // The struck-through view is hidden when there is no discount, so its null text is never
        // shown.
        activePriceWithoutDiscount.visibility = if (activePriceValueWithoutDiscount != null) View.VISIBLE else View.GONE

        activePriceValue.text = stringFormatUtils.formatPrice(activePriceWithDiscount, true)
        activePriceValue.setTextColor(discountPriceAccentColor)
        activePriceValuePer.text = context?.getString(R.string.additional_services_per_month) ?: ""
        activePriceValuePer.setTextColor(discountPriceAccentColor)
        activePriceValuePerMonth.text = texts["additional_service_anytime_insurance_month_shortened_text"]
        activePriceValuePerMonth.setTextColor(discountPriceAccentColor)

        val imei = additionalService.serviceProperties?.imei
        if (!imei.isNullOrBlank()) {
            activeImei.text = texts["additional_service_anytime_insurance_active_imei_text"]
            activeImeiValue.text = imei
            activeImeiContainer.visibility = View.VISIBLE
            activeImeiDivider.visibility = View.VISIBLE
        } else {
            activeImeiContainer.visibility = View.GONE
            activeImeiDivider.visibility = View.GONE
        }

        val discountPercent = additionalService.discountPercent
        if (discountPercent != null) {
            activeDiscountPercent.text = texts["additional_service_discount_label"]
            // toInt drops any fraction, so a percent of 12.7 is shown as "12%".
            activeDiscountPercentValue.text = "${discountPercent.toInt()}%"
            activeDiscountPercentContainer.visibility = View.VISIBLE
            activeDiscountPercentDivider.visibility = View.VISIBLE
        } else {
            activeDiscountPercentContainer.visibility = View.GONE
            activeDiscountPercentDivider.visibility = View.GONE
        }

        val discountEndDate = additionalService.discountEndDate
        if (!discountEndDate.isNullOrBlank()) {
            activeDiscountEnd.text = texts["additional_service_anytime_insurance_active_discount_end_date_text"]
            // formatDate turns the stored date string into display form; the row is skipped
            // entirely when the string is null or blank.
            activeDiscountEndValue.text = stringFormatUtils.formatDate(discountEndDate)
            activeDiscountEndContainer.visibility = View.VISIBLE
            activeDiscountEndDivider.visibility = View.VISIBLE
        } else {
            activeDiscountEndContainer.visibility = View.GONE
            activeDiscountEndDivider.visibility = View.GONE
        }

        val policyNumber = additionalService.serviceProperties?.policyNumber
        if (!policyNumber.isNullOrBlank()) {
            activePolicyNumber.text = texts["additional_service_anytime_insurance_active_policy_number_text"]
            activePolicyNumberValue.text = policyNumber
            activePolicyNumberContainer.visibility = View.VISIBLE
            activePolicyNumberDivider.visibility = View.VISIBLE
        } else {
            activePolicyNumberContainer.visibility = View.GONE
            activePolicyNumberDivider.visibility = View.GONE
        }

        val policyEndDate = additionalService.serviceProperties?.policyEndDate
        if (!policyEndDate.isNullOrBlank()) {
            activePolicyEnd.text = texts["additional_service_anytime_insurance_active_policy_end_date_text"]
            activePolicyEndValue.text = stringFormatUtils.formatDate(additionalService.serviceProperties?.policyEndDate ?: "")
            activePolicyEndContainer.visibility = View.VISIBLE
            activePolicyEndDivider.visibility = View.VISIBLE
        } else {
            activePolicyEndContainer.visibility = View.GONE
            activePolicyEndDivider.visibility = View.GONE
        }

        activeDisableButton.text = texts["additional_service_action_disable"]
        // Opens the confirmation screen only by switching containers. Background and title are not
        // recomputed, so the green ACTIVE background stays while confirming.
        activeDisableButton.setOnClickListener {
            state = ServiceState.CONFIRM_DISABLE
            updateStateLayout()
        }
        // When disabling is not allowed, the button is gone and the active screen has no way to
        // reach CONFIRM_DISABLE.
        activeDisableButton.visibility = if (additionalService.isDisableAllowed) View.VISIBLE else View.GONE
    }

    /**
     * Binds the texts and handlers of the concrete-price screen. The price amount itself is filled
     * later by updateConcretePriceState, once a result exists. The legal switch gates the test
     * button through legalConfirmed.
     */
    private fun setStateConcretePrice() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "setStateConcretePrice()")

        concretePriceText.text = texts["additional_service_anytime_insurance_actual_price_text"]
        concretePriceValuePer.text = context?.getString(R.string.additional_services_per_month) ?: ""
        concretePriceValuePerMonth.text = texts["additional_service_anytime_insurance_month_shortened_text"]
        concretePriceTrial.text = texts["additional_service_anytime_insurance_trial_period_text"]
        concretePriceLegalTitle.text = texts["additional_service_anytime_insurance_legal_title"]
        // The legal text is parsed as HTML, and the LinkMovementMethod set next makes its links
        // respond to taps.
        concretePriceLegal.text = HtmlFormatter.fromHtml(
            texts["additional_service_anytime_insurance_legal_text"],
            true
        )
        concretePriceLegal.movementMethod = LinkMovementMethod.getInstance()

        // Restores the switch from legalConfirmed before attaching the listener, so the initial
        // check cannot pass through the listener.
        DefaultSwitch.setChecked(concretePriceSwitch, legalConfirmed)
        updateConcretePriceButtons()
        concretePriceSwitch.setOnCheckedChangeListener(object : CheckedChangeListener {
            // Each toggle updates legalConfirmed and re-evaluates the test button at once, so the
            // button follows the switch without a separate refresh.
            override fun onCheckedChanged(isChecked: Boolean) {
                legalConfirmed = isChecked
                updateConcretePriceButtons()
            }
        })

        concretePriceCancel.text = texts["additional_service_anytime_insurance_cancel_test_button_title"]
        // Cancelling drops the fetched price and any legal confirmation through resetState.
        concretePriceCancel.setOnClickListener { resetState() }

        concretePriceTestButton.text = texts["additional_service_anytime_insurance_proceed_test_button_title"]
        concretePriceTestButton.setOnClickListener { proceedToTestListener?.invoke() }
    }

    /**
     * Binds the confirmation screen shown before disabling. Cancel returns to ACTIVE; confirm
     * hands control to the host and shows a loader until the host replies.
     */
    private fun setStateConfirmDisable() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "setStateConfirmDisable()")

        val description = texts["additional_service_confirm_disabling_text"]
        // The service name is put into the placeholder of the confirmation sentence.
        val modifiedDescription = stringFormatUtils.replacePlaceholder(description, additionalService.name)
        confirmDisableDescription.text = modifiedDescription

        confirmDisableCancel.text = texts["additional_service_confirm_action_cancel"]
        // Cancel restores the active screen and resets the confirm button in case a loader was
        // still showing.
        confirmDisableCancel.setOnClickListener {
            state = ServiceState.ACTIVE
            updateStateLayout()
            hideConfirmDisableLoader()
        }

        confirmDisableConfirm.text = texts["additional_service_confirm_action_approve"]
        confirmDisableConfirm.setOnClickListener {
            // The loader is shown before the listener runs, so a synchronous reply through
            // hideConfirmDisableLoader or onError is not undone by a later
            // showConfirmDisableLoader.
            showConfirmDisableLoader()
            confirmDisableListener?.invoke()
        }
    }

    /**
     * Binds the contact-details screen: the e-mail field with live validation, the name row, the
     * legal switch, the price and the proceed and cancel actions. The proceed button needs both a
     * valid e-mail and an accepted legal switch.
     */
    private fun setStateDetails() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "setStateDetails()")

        // The text is set before the TextWatcher is attached, so construction triggers no
        // validation callback.
        detailsEmailValue.setText(initialUserEmail)
        detailsEmail.text = texts["additional_service_anytime_insurance_details_email_text"]
        detailsEmailDescription.text = texts["additional_service_anytime_insurance_details_email_description"]
        detailsEmailValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit updates currentEmail and asks the host to validate it. Until the host
                // answers, detailsEmailErrorText and the button keep the state from the previous
                // answer.
                currentEmail = text.toString()
                emailValidationListener?.invoke(currentEmail)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        detailsName.text = texts["additional_service_anytime_insurance_details_name_text"]

        detailsLegalTitle.text = texts["additional_service_anytime_insurance_details_legal_title"]
        detailsLegal.text = HtmlFormatter.fromHtml(
            texts["additional_service_anytime_insurance_details_legal_text"],
            true
        )
        detailsLegal.movementMethod = LinkMovementMethod.getInstance()

        // The switch is restored from legalAccepted before its listener is attached, so this
        // initial check does not reach updateDetailsButtons through the listener.
        DefaultSwitch.setChecked(detailsSwitchLegal, legalAccepted)
        detailsSwitchLegal.setOnCheckedChangeListener(object : CheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                legalAccepted = isChecked
                updateDetailsButtons()
            }
        })

        detailsStartDate.text = texts["additional_service_anytime_insurance_details_start_date_text"]

        detailsPricePer.text = context?.getString(R.string.additional_services_per_month) ?: ""
        detailsPricePerMonth.text = texts["additional_service_anytime_insurance_month_shortened_text"]

        detailsCancel.text = texts["additional_service_anytime_insurance_details_cancel_button_title"]
        // Cancelling the details screen resets the whole flow, not just the form, and returns to
        // INITIAL or ACTIVE.
        detailsCancel.setOnClickListener { resetState() }

        detailsProceedButton.text = texts["additional_service_anytime_insurance_details_proceed_button_title"]
        // result can be null here, for example when onAllTestsPassed is reached without an earlier
        // onCheckPriceSuccess; the e-mail passed is whatever the field held last, valid or not.
        detailsProceedButton.setOnClickListener { detailsProceedListener?.invoke(result, currentEmail) }

        // These calls fill the name, price, error line and button from constructor data, because
        // result is still null during construction.
        updateDetailsState()
        updateDetailsEmailError()
        updateDetailsButtons()
    }

    /**
     * Binds the error screen's default text and its close button. onError later replaces the text
     * with the actual message.
     */
    private fun setStateError() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "setStateError()")

        errorText.text = texts["additional_service_anytime_insurance_error_text"]

        errorButton.text = texts["additional_service_anytime_insurance_close_error_button_title"]
        // Closing goes through resetState, which also clears errorMessage, so the red background
        // disappears.
        errorButton.setOnClickListener { resetState() }
    }

    /**
     * Binds the opening offer screen: a "starting from" price, an optional struck-through
     * catalogue price, the trial text, the HTML description and the check-price button.
     */
    private fun setStateInitial() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "setStateInitial()")

        initialStartingFrom.text = texts["additional_service_anytime_insurance_price_starting_from_text"]

        val discountPrice: Float? = additionalService.discountPrice
        // Uses only the catalogue price, ignoring any price stored on the service properties,
        // unlike setStateActive.
        val standardPrice: Float = additionalService.price
        // Same strict rule as the active screen: price 5.00 with discount 3.00 shows a struck 5.00
        // and an accented 3.00; a null discount shows 5.00 plain.
        val discountPriceExists = discountPrice != null && discountPrice < standardPrice

        val initialPriceValueWithoutDiscount: Float? = if (discountPriceExists) standardPrice else null
        val initialPriceWithDiscount: Float = if (discountPriceExists) discountPrice!! else standardPrice

        val discountPriceAccentColorId: Int = if (discountPriceExists) R.color.colorPrimary else R.color.default_text_color_normal
        val discountPriceAccentColor: Int = ContextCompat.getColor(context, discountPriceAccentColorId)

        val initialPriceWithoutDiscountText = initialPriceValueWithoutDiscount?.let { stringFormatUtils.formatPrice(it, true) }
        initialPriceWithoutDiscount.text = initialPriceWithoutDiscountText
        initialPriceWithoutDiscount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        initialPriceWithoutDiscount.visibility = if (initialPriceValueWithoutDiscount != null) View.VISIBLE else View.GONE

        initialPrice.text = stringFormatUtils.formatPrice(initialPriceWithDiscount, true)
        initialPrice.setTextColor(discountPriceAccentColor)
        initialPricePer.text = context?.getString(R.string.additional_services_per_month) ?: ""
        initialPricePer.setTextColor(discountPriceAccentColor)
        initialPricePerMonth.text = texts["additional_service_anytime_insurance_month_shortened_text"]
        initialPricePerMonth.setTextColor(discountPriceAccentColor)

        initialTrial.text = texts["additional_service_anytime_insurance_trial_period_text"]
        initialDescription.text = HtmlFormatter.fromHtml(
            texts["additional_service_anytime_insurance_activation_description_text"],
            true
        )
        initialDescription.movementMethod = LinkMovementMethod.getInstance()

        initialCheckPriceButton.text = texts["additional_service_anytime_insurance_check_price_button_title"]
        // The tap only notifies the host; the move to CONCRETE_PRICE or ERROR comes from
        // onCheckPriceSuccess or onError.
        initialCheckPriceButton.setOnClickListener { initialCheckPriceListener?.invoke() }
    }

    /**
     * Binds the summary screen: name, device and IMEI rows that depend on result, fixed insurer
     * and period texts, the expandable deduction table, and the proceed action that opens the
     * details screen.
     */
    private fun setStateSummary() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "setStateSummary()")

        summaryName.text = texts["additional_service_anytime_insurance_summary_name_text"]

        summaryDevice.text = texts["additional_service_anytime_insurance_summary_device_text"]

        summaryImei.text = texts["additional_service_anytime_insurance_summary_imei_text"]

        summaryInsurer.text = texts["additional_service_anytime_insurance_summary_issuer_text"]
        // Insurer and period values come straight from the text resources, not from the service or
        // the price result.
        summaryInsurerValue.text = texts["additional_service_anytime_insurance_summary_issuer_value"]

        summaryPeriod.text = texts["additional_service_anytime_insurance_summary_period_text"]
        summaryPeriodValue.text = texts["additional_service_anytime_insurance_summary_period_value"]

        summaryDeductions.text = texts["additional_service_anytime_insurance_summary_see_deduction_text"]

        // The whole deduction row acts as the toggle; each tap flips summaryDeductionsExpanded and
        // redraws the table, divider and arrow.
        summaryDeductionContainer.setOnClickListener {
            summaryDeductionsExpanded = !summaryDeductionsExpanded
            updateSummaryDeductionsVisibility()
        }

        summaryDeductionTitlePrice.text = texts["additional_service_anytime_insurance_summary_insurance_price_title"]
        summaryDeductionTitleDeduction.text = texts["additional_service_anytime_insurance_summary_deduction_cost_title"]

        // The twelve deduction rows depend only on text resources, so they are bound once here and
        // never refreshed.
        setSummaryDeductions()

        summaryLegal.text = HtmlFormatter.fromHtml(
            texts["additional_service_anytime_insurance_summary_legal_text"],
            true
        )
        summaryLegal.movementMethod = LinkMovementMethod.getInstance()

        // At construction this shows constructor and stored-property data; onCheckPriceSuccess and
        // onError call it again once result changes.
        updateSummaryState()

        summaryCancel.text = texts["additional_service_anytime_insurance_summary_cancel_button_title"]
        summaryCancel.setOnClickListener { resetState() }

        summaryProceedButton.text = texts["additional_service_anytime_insurance_summary_proceed_button_title"]
        summaryProceedButton.setOnClickListener {
            // The order here matters. State is set first, then the e-mail is reset, which may
            // trigger validation through the TextWatcher, then the details container is shown, and
            // the title is recomputed last because setServiceName reads the new DETAILS state.
            state = ServiceState.DETAILS
            resetDetailsUserEmail()
            updateStateLayout()
            setServiceName()
        }
    }

    /**
     * Swaps the confirm button for the loader while the host processes the disable request.
     */
    private fun showConfirmDisableLoader() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "showConfirmDisableLoader()")

        // INVISIBLE keeps the button's layout space, unlike GONE, so views positioned against it
        // do not move while the loader shows.
        confirmDisableConfirm.visibility = View.INVISIBLE
        confirmDisableConfirmLoader.visibility = View.VISIBLE
    }

    /**
     * Writes the checked price into the concrete-price screen. It is called only from
     * onCheckPriceSuccess.
     */
    private fun updateConcretePriceState() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "updateAnytimeInsuranceStateConcretePrice()")

        // The local copy lets the compiler smart-cast the mutable property to non-null.
        val result = result
        if (result != null) {
            concretePriceValue.text = stringFormatUtils.formatPrice(result.price, true)
        } else {
            // With no result, the previously shown amount is left untouched.
            return
        }
    }

    /**
     * The test button is enabled exactly when the legal switch is on.
     */
    private fun updateConcretePriceButtons() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "updateAnytimeInsuranceStateConcretePriceButtons()")

        concretePriceTestButton.isEnabled = legalConfirmed
    }

    /**
     * Refreshes the details screen's name row and price from result, falling back to constructor
     * and stored data. It is called at construction, after a price check, on error and on reset.
     */
    private fun updateDetailsState() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "updateAnytimeInsuranceStateDetails()")

        // A name from the price result wins over the constructor's full name; if both are blank,
        // the row and its divider are hidden.
        val userName = result?.userName ?: userFullName
        if (userName.isNullOrBlank() == true) {
            detailsNameContainer.visibility = View.GONE
            detailsNameDivider.visibility = View.GONE
        } else {
            detailsNameValue.text = userName
            detailsNameContainer.visibility = View.VISIBLE
            detailsNameDivider.visibility = View.VISIBLE
        }

        // Despite the variable name, no discount comparison happens here: result.price 3.50 shows
        // 3.50; without a result, a stored property price of 4.00 shows 4.00; with neither,
        // additionalService.price is shown.
        val discountPrice: Float? = result?.price ?: additionalService.serviceProperties?.price
        val standardPrice: Float = additionalService.price
        val activePriceValueWithDiscount: Float = discountPrice ?: standardPrice

        detailsPrice.text = stringFormatUtils.formatPrice(activePriceValueWithDiscount, true)
    }

    /**
     * The button needs both conditions: an error text "x" with the legal switch on stays disabled,
     * and so does a null error with the switch off.
     */
    private fun updateDetailsButtons() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "updateAnytimeInsuranceStateDetailsButtons()")

        detailsProceedButton.isEnabled = detailsEmailErrorText.isNullOrBlank() && legalAccepted
    }

    /**
     * Shows or hides the e-mail error line and colours the field's divider red on error and grey
     * otherwise, all from detailsEmailErrorText.
     */
    private fun updateDetailsEmailError() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "updateAnytimeInsuranceStateDetailsEmailError()")

        detailsEmailError.text = detailsEmailErrorText

        // A blank message counts as no error, consistent with updateDetailsButtons.
        val isError = !detailsEmailErrorText.isNullOrBlank()
        detailsEmailError.visibility = if (isError) View.VISIBLE else View.GONE

        val dividerColorId = if (isError) R.color.color_error else R.color.color_gray
        detailsEmailDivider.setBackgroundColor(ContextCompat.getColor(context, dividerColorId))
    }

    /**
     * Refreshes the summary's name, device and IMEI rows. Each prefers the value from result and
     * falls back to the constructor name or the stored properties, and it hides any row whose
     * value ends up blank.
     */
    private fun updateSummaryState() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "updateAnytimeInsuranceStateSummary()")

        val userName = result?.userName ?: userFullName

        if (userName.isNullOrBlank() == true) {
            summaryNameContainer.visibility = View.GONE
            summaryNameDivider.visibility = View.GONE
        } else {
            summaryNameValue.text = userName
            summaryNameContainer.visibility = View.VISIBLE
            summaryNameDivider.visibility = View.VISIBLE
        }

        // As in setServiceName, each field falls back separately, so manufacturer and model can
        // come from different sources.
        val manufacturer = result?.deviceManufacturer ?: additionalService.serviceProperties?.deviceManufacturer
        val model = result?.deviceModel ?: additionalService.serviceProperties?.deviceModel

        // Builds the device text from whichever parts exist: "Maker" and "A1" give "Maker A1",
        // "Maker" alone gives "Maker", and a blank model without a manufacturer gives an empty
        // string, which hides the row below.
        val part1 = if (manufacturer.isNullOrBlank() == false) manufacturer else ""
        val part2 = if (manufacturer.isNullOrBlank() == false && model.isNullOrBlank() == false) " " else ""
        val part3 = if (model.isNullOrBlank() == false) model else ""

        val device = part1 + part2 + part3

        if (device.isBlank()) {
            summaryDeviceContainer.visibility = View.GONE
            summaryDeviceDivider.visibility = View.GONE
        } else {
            summaryDeviceValue.text = device
            summaryDeviceContainer.visibility = View.VISIBLE
            summaryDeviceDivider.visibility = View.VISIBLE
        }

        // The IMEI shown in the summary is the checked one when available, otherwise the one
        // already stored for the service.
        val imei = result?.imei ?: additionalService.serviceProperties?.imei

        if (imei.isNullOrBlank() == true) {
            summaryImeiContainer.visibility = View.GONE
            summaryImeiDivider.visibility = View.GONE
        } else {
            summaryImeiValue.text = imei
            summaryImeiContainer.visibility = View.VISIBLE
            summaryImeiDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Picks the card background with the error taking priority: a non-blank errorMessage means red
     * even in ACTIVE, ACTIVE alone means green, and everything else is grey. A blank error string
     * passed to onError therefore leaves the ERROR screen on grey.
     */
    private fun updateBackground() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "updateBackground()")

        val backgroundColor = if (!errorMessage.isNullOrBlank()) {
            R.drawable.bg_invoice_details_main_middle_red
        } else if (state == ServiceState.ACTIVE) {
            R.drawable.bg_invoice_details_main_middle_green
        } else {
            R.drawable.bg_invoice_details_main_middle_grey
        }

        context?.let { clRoot.background = ContextCompat.getDrawable(it, backgroundColor) }
    }

    /**
     * Shows exactly the container whose state matches and hides the other six; any state value
     * outside these seven hides all of them.
     */
    private fun updateStateLayout() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "updateStateLayout()")

        initialContainer.visibility = if (state == ServiceState.INITIAL) View.VISIBLE else View.GONE
        errorContainer.visibility = if (state == ServiceState.ERROR) View.VISIBLE else View.GONE
        concretePriceContainer.visibility = if (state == ServiceState.CONCRETE_PRICE) View.VISIBLE else View.GONE
        summaryContainer.visibility = if (state == ServiceState.SUMMARY) View.VISIBLE else View.GONE
        detailsContainer.visibility = if (state == ServiceState.DETAILS) View.VISIBLE else View.GONE
        activeContainer.visibility = if (state == ServiceState.ACTIVE) View.VISIBLE else View.GONE
        confirmDisableContainer.visibility = if (state == ServiceState.CONFIRM_DISABLE) View.VISIBLE else View.GONE
    }

    // A row is shown only when both texts exist and are not just their own keys
    private fun bindDeductionRow(
        container: LinearLayout,
        priceView: TextView,
        deductionView: TextView,
        priceKey: String,
        deductionKey: String
    ) {
        val price = texts[priceKey]
        val deduction = texts[deductionKey]

        // A value equal to its key counts as absent, so a lookup that echoes the key hides the
        // row. Each row is judged on its own, so row 4 can show while row 3 is hidden.
        val hasContent = !price.isNullOrBlank()
                && price != priceKey
                && !deduction.isNullOrBlank()
                && deduction != deductionKey

        if (!hasContent) {
            container.visibility = View.GONE
            return
        }

        priceView.text = price
        deductionView.text = deduction
        container.visibility = View.VISIBLE
    }

    /**
     * The table has a fixed size of twelve rows; row n pairs the price key numbered n with the
     * deduction key numbered n. More entries in the text resources would need both new views and
     * another call here.
     */
    private fun setSummaryDeductions() {
        bindDeductionRow(
            summaryDeduction1Container,
            summaryDeduction1Price,
            summaryDeduction1Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_1_value",
            "additional_service_anytime_insurance_summary_deduction_cost_1_value"
        )
        bindDeductionRow(
            summaryDeduction2Container,
            summaryDeduction2Price,
            summaryDeduction2Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_2_value",
            "additional_service_anytime_insurance_summary_deduction_cost_2_value"
        )
        bindDeductionRow(
            summaryDeduction3Container,
            summaryDeduction3Price,
            summaryDeduction3Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_3_value",
            "additional_service_anytime_insurance_summary_deduction_cost_3_value"
        )
        bindDeductionRow(
            summaryDeduction4Container,
            summaryDeduction4Price,
            summaryDeduction4Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_4_value",
            "additional_service_anytime_insurance_summary_deduction_cost_4_value"
        )
        bindDeductionRow(
            summaryDeduction5Container,
            summaryDeduction5Price,
            summaryDeduction5Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_5_value",
            "additional_service_anytime_insurance_summary_deduction_cost_5_value"
        )
        bindDeductionRow(
            summaryDeduction6Container,
            summaryDeduction6Price,
            summaryDeduction6Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_6_value",
            "additional_service_anytime_insurance_summary_deduction_cost_6_value"
        )
        bindDeductionRow(
            summaryDeduction7Container,
            summaryDeduction7Price,
            summaryDeduction7Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_7_value",
            "additional_service_anytime_insurance_summary_deduction_cost_7_value"
        )
        bindDeductionRow(
            summaryDeduction8Container,
            summaryDeduction8Price,
            summaryDeduction8Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_8_value",
            "additional_service_anytime_insurance_summary_deduction_cost_8_value"
        )
        bindDeductionRow(
            summaryDeduction9Container,
            summaryDeduction9Price,
            summaryDeduction9Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_9_value",
            "additional_service_anytime_insurance_summary_deduction_cost_9_value"
        )
        bindDeductionRow(
            summaryDeduction10Container,
            summaryDeduction10Price,
            summaryDeduction10Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_10_value",
            "additional_service_anytime_insurance_summary_deduction_cost_10_value"
        )
        bindDeductionRow(
            summaryDeduction11Container,
            summaryDeduction11Price,
            summaryDeduction11Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_11_value",
            "additional_service_anytime_insurance_summary_deduction_cost_11_value"
        )
        bindDeductionRow(
            summaryDeduction12Container,
            summaryDeduction12Price,
            summaryDeduction12Deduction,
            "additional_service_anytime_insurance_summary_insurance_price_12_value",
            "additional_service_anytime_insurance_summary_deduction_cost_12_value"
        )
    }

    /**
     * Applies summaryDeductionsExpanded to the table, the divider colour and the arrow icon
     * together, so the three never disagree.
     */
    private fun updateSummaryDeductionsVisibility() {
        logger.debug(
            "AdditionalServicesAnytimeInsuranceItemLayout",
            "updateSummaryDeductionsExpandedVisibility() isVisible=$summaryDeductionsExpanded"
        )

        // GONE when collapsed, so the closed table takes no space in the summary.
        summaryDeductionsContainer.visibility =
            if (summaryDeductionsExpanded) View.VISIBLE else View.GONE

        if (summaryDeductionsExpanded) {
            summaryDeductionDivider.setBackgroundColor(
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
            // The reversed arrow marks the open table, and the primary-coloured divider highlights
            // the expanded section.
            summaryDeductionsArrow.setImageResource(R.drawable.ic_dropdown_arrow_green_reversed)
        } else {
            summaryDeductionDivider.setBackgroundColor(
                ContextCompat.getColor(context, R.color.color_gray)
            )
            summaryDeductionsArrow.setImageResource(R.drawable.ic_dropdown_arrow_green)
        }
    }

    /**
     * An existing service counts as active only when it both has properties and is flagged
     * activated; either one missing leads to INITIAL. For example, isActivated=true with null
     * properties still gives INITIAL.
     */
    private fun determineInitialState() {
        val hasServiceProperties = additionalService.serviceProperties != null
        val isActivated = additionalService.isActivated

        state = if (hasServiceProperties && isActivated) ServiceState.ACTIVE else ServiceState.INITIAL

        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "determineInitialSate() " +
                "hasServiceProperties=$hasServiceProperties, isActivated=$isActivated, state=$state")
    }

    //region Public Interface

    fun onAllTestsPassed() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "onAnytimeInsuranceAllTestsPassed()")

        // Moves to the summary without touching result or refreshing the summary rows; those were
        // filled by onCheckPriceSuccess, or hold constructor data if no check succeeded.
        state = ServiceState.SUMMARY
        errorMessage = null
        updateBackground()
        updateStateLayout()
        setServiceName()

        // Clears any e-mail error left from an earlier attempt, so the details screen opens
        // without a stale message.
        detailsEmailErrorText = null
        updateDetailsEmailError()
        updateDetailsButtons()
    }

    /**
     * Accepts a successful price check. It stores the result, clears any error, and refreshes
     * every screen that reads result before showing the concrete-price screen, so the later moves
     * to summary and details need no further refresh.
     */
    fun onCheckPriceSuccess(result: PriceResult) {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "onAnytimeInsuranceCheckPriceSuccess() result=$result")

        state = ServiceState.CONCRETE_PRICE
        // this.result is the field; the bare name refers to the parameter.
        this.result = result
        errorMessage = null

        updateBackground()
        // All three refreshes must run after the field is set, because each of them reads result.
        updateConcretePriceState()
        updateSummaryState()
        updateDetailsState()

        detailsEmailErrorText = null
        updateDetailsEmailError()
        updateDetailsButtons()

        // The container switch and title come last, so the new screen appears already filled, with
        // the device title from the fresh result.
        updateStateLayout()
        setServiceName()
    }

    /**
     * Switches to the error screen with the given message. With prependCommonError the general
     * error text goes first: prefix "P" and error "E" give "P" and "E" on two lines. The result is
     * dropped, so the summary and details fall back to constructor data.
     */
    fun onError(error: String, prependCommonError: Boolean) {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "onAnytimeInsuranceError() error=$error")

        state = ServiceState.ERROR
        // Clearing the result here means that after closing the error, a new price check is needed
        // before the summary shows checked device data.
        result = null
        errorMessage = error

        errorText.text = if (prependCommonError) {
            val prefix = texts["additional_service_anytime_insurance_error_text"]
            String.format("%s\n%s", prefix, error)
        } else {
            error
        }

        updateSummaryState()
        updateDetailsState()

        // errorMessage is already set, so this repaints the card red unless the message was blank.
        updateBackground()
        updateStateLayout()
        setServiceName()

        // Restores the confirm button in case the error answered a disable request.
        hideConfirmDisableLoader()
    }

    /**
     * Reports failed tests through the normal error path, with the general error text placed above
     * the specific message.
     */
    fun onNotAllTestsPassed() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "onAnytimeInsuranceNotAllTestsPassed()")

        val error = texts["additional_service_anytime_insurance_error_not_all_tests_passed_text"]
        onError(error = error, prependCommonError = true)
    }

    /**
     * Sets the format error, which shows the red message and divider and disables the proceed
     * button until onUserEmailValid clears it.
     */
    fun onUserEmailError() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "onAnytimeInsuranceUserEmailError()")

        detailsEmailErrorText = texts["email_login_incorrect_format"]
        updateDetailsEmailError()
        updateDetailsButtons()
    }

    /**
     * Clears the e-mail error; the proceed button becomes enabled only if the legal switch is also
     * on.
     */
    fun onUserEmailValid() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "onAnytimeInsuranceUserEmailValid()")

        detailsEmailErrorText = null
        updateDetailsEmailError()
        updateDetailsButtons()
    }

    /**
     * Each add method keeps a single listener and replaces any earlier one; taps before
     * registration do nothing, because every call site uses a safe call.
     */
    fun addConfirmDisableListener(listener: () -> Unit) {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "addAnytimeInsuranceConfirmDisableListener()")

        confirmDisableListener = listener
    }

    /**
     * Replaces the previous handler; it gets the stored result and the current e-mail text.
     */
    fun addDetailsProceedListener(listener: (PriceResult?, String) -> Unit) {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "addAnytimeInsuranceDetailsProceedListener()")

        detailsProceedListener = listener
    }

    /**
     * Replaces the previous validator; it is called on each e-mail edit, including those caused by
     * resetDetailsUserEmail.
     */
    fun addDetailsValidateUserEmailListener(listener: (String) -> Unit) {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "addAnytimeInsuranceDetailsValidateUserEmailListener()")

        emailValidationListener = listener
    }

    /**
     * Replaces the handler used by the initial screen's check-price button.
     */
    fun addInitialCheckPriceListener(listener: () -> Unit) {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "addAnytimeInsuranceInitialCheckPriceListener()")

        initialCheckPriceListener = listener
    }

    /**
     * Replaces the handler used by the concrete-price screen's test button.
     */
    fun addProceedToTestListener(listener: () -> Unit) {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "addAnytimeInsuranceProceedToTestListener()")

        proceedToTestListener = listener
    }

    //endregion Public Interface

    //region Common Interface

    fun hideConfirmDisableLoader() {
        logger.debug("AdditionalServicesAnytimeInsuranceItemLayout", "hideConfirmDisableLoader()")

        // VISIBLE undoes the INVISIBLE from showConfirmDisableLoader, and GONE removes the loader
        // entirely.
        confirmDisableConfirm.visibility = View.VISIBLE
        confirmDisableConfirmLoader.visibility = View.GONE
    }

    //endregion Common Interface

    companion object
}
