/*
 * Builds a card view for one additional service that walks the user through seven mutually
 * exclusive panels: a starting price, an error, a concrete price with a consent switch, a summary,
 * a contact-details form, an active-service view and a disable confirmation. The state field picks
 * the visible panel in updateStateLayout, and most transitions refresh values before calling it.
 * Network work stays outside: the caller registers callbacks through the add*Listener methods and
 * reports outcomes back through onCheckPriceSuccess, onError, onAllTestsPassed,
 * onNotAllTestsPassed and the email-validation methods. Static texts and click handlers are wired
 * once at construction; later calls only update values and visibility.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices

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
import javax.inject.Inject
import additionalservices.AdditionalService
import additionalservices.InitializeAnytimeInsuranceResult
import additionalservices2.AdditionalServicesState
import extensions.toHtmlSpannable
import app.format.TextFormatter
import switchlistener.CheckedChangeListener
import app.logging.Logger
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication
import lv.bite.manabite.customviews.DefaultButton
import lv.bite.manabite.customviews.GreenLoaderProgressBar
import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch
import translations.Translations

/**
 * Lint's ViewConstructor check is suppressed because the class has no constructor the layout
 * inflater can call; it needs the service, user data, translations and permission flags, so it can
 * only be created from code.
 */
@SuppressLint("ViewConstructor")
class AdditionalServicesAnytimeInsuranceItemLayout(
    context: Context,
    attrs: AttributeSet?,
    private val additionalService: AdditionalService.Service,
    private val initialUserEmail: String,
    private val userFullName: String,
    private val texts: Translations,
    private val hasPermission: Boolean,
    private val isLockable: Boolean
) : FrameLayout(context, attrs) {

    /**
     * TAG prefixes every debug line this view writes through logger.
     */
    companion object {
        private const val TAG = "AdditionalServicesAnytimeInsuranceItemLayout"
    }

    /**
     * Filled by the application component at the very start of init; it must be injected before
     * initViews, whose first statement logs through it.
     */
    @Inject
    lateinit var logger: Logger

    /**
     * Supplies formatAmount, formatDateString and replaceBetween to every panel; like logger, it
     * is injected before any panel is set up.
     */
    @Inject
    lateinit var stringFormatUtils: TextFormatter

    /**
     * Inflated with attach-to-root set, so LayoutInflater returns this FrameLayout itself; every
     * view lookup goes through it.
     */
    private val parentLayout: View
    /**
     * Current panel. determineInitialState only ever yields INITIAL or ACTIVE; every other value
     * is set by a click handler or a caller callback, and updateStateLayout must run after each
     * change for the visible panel to switch.
     */
    private var state = AdditionalServicesState.INITIAL
    /**
     * Non-null only between onError and the next onCheckPriceSuccess, onAllTestsPassed or
     * resetState; while it is non-blank updateBackground picks the red background whatever the
     * state.
     */
    private var errorMessage: String? = null
    /**
     * Result of the price check, set by onCheckPriceSuccess and cleared by onError and resetState.
     * When present its customer, device, IMEI and monthly fee values take precedence over the
     * service's own properties, and it is handed back unchanged to the details proceed listener.
     */
    private var priceResult: InitializeAnytimeInsuranceResult? = null

    /**
     * Each listener field holds at most one callback; the matching add method replaces any earlier
     * one, and a click while the field is null does nothing.
     */
    private var checkPriceListener: (() -> Unit)? = null

    /**
     * Mirrors the consent switch on the concrete-price panel and alone decides whether the test
     * button is enabled.
     */
    private var concretePriceLegalAccepted = false
    private var proceedToTestListener: (() -> Unit)? = null

    /**
     * Receives priceResult, which can be null, and the latest email text when the details proceed
     * button is clicked.
     */
    private var detailsProceedListener: ((InitializeAnytimeInsuranceResult?, String) -> Unit)? = null
    /**
     * Together with emailErrorMessage this gates the details proceed button in
     * updateStateDetailsButtons.
     */
    private var detailsLegalAccepted = false
    /**
     * Called on every change to the email field with its full current text; the caller answers
     * through onUserEmailValid or onUserEmailError.
     */
    private var detailsEmailValidationListener: ((String) -> Unit)? = null
    /**
     * Last text seen by the email watcher, or initialUserEmail after resetDetailsUserEmail; this
     * stored value, not a fresh read of the field, is what detailsProceedListener receives.
     */
    private var detailsEmailInput = ""
    /**
     * Null or blank means no visible email error and leaves the proceed button free to enable;
     * only onUserEmailError sets it to a message.
     */
    private var emailErrorMessage: String? = null

    /**
     * Invoked after the confirm button is swapped for the loader; the loader stays until
     * hideConfirmDisableLoader runs, which onError and the cancel action also call.
     */
    private var confirmDisableListener: (() -> Unit)? = null

    /**
     * Whether the deductions table in the summary is open; toggled by tapping its header row and
     * forced closed by resetState.
     */
    private var deductionsExpanded = false

    // View references
    private lateinit var clRoot: ConstraintLayout
    private lateinit var tvServiceName: TextView
    private lateinit var vLocked: View
    private lateinit var ivLocked: ImageView

    /**
     * Views are grouped by panel; each group's container is the view whose visibility
     * updateStateLayout switches, and the other views in the group are only filled, never shown or
     * hidden as a panel.
     */
    private lateinit var initialContainer: ConstraintLayout
    private lateinit var initialCheckPriceButton: DefaultButton
    private lateinit var initialStartingFrom: TextView
    private lateinit var initialPriceWithoutDiscount: TextView
    private lateinit var initialPrice: TextView
    private lateinit var initialPricePer: TextView
    private lateinit var initialPricePerMonth: TextView
    private lateinit var initialTrial: TextView
    private lateinit var initialDescription: TextView

    private lateinit var errorContainer: ConstraintLayout
    private lateinit var errorText: TextView
    private lateinit var errorButton: DefaultButton

    private lateinit var concretePriceContainer: ConstraintLayout
    private lateinit var concretePriceText: TextView
    private lateinit var concretePriceValue: TextView
    private lateinit var concretePriceValuePer: TextView
    private lateinit var concretePriceValuePerMonth: TextView
    private lateinit var concretePriceTrial: TextView
    private lateinit var concretePriceLegal: TextView
    private lateinit var concretePriceLegalTitle: TextView
    private lateinit var concretePriceSwitch: DefaultSwitch
    private lateinit var concretePriceCancel: TextView
    private lateinit var concretePriceTestButton: DefaultButton

    private lateinit var summaryContainer: ConstraintLayout
    private lateinit var summaryNameContainer: LinearLayout
    private lateinit var summaryName: TextView
    private lateinit var summaryNameValue: TextView
    private lateinit var summaryNameDivider: View
    private lateinit var summaryDeviceContainer: LinearLayout
    private lateinit var summaryDevice: TextView
    private lateinit var summaryDeviceValue: TextView
    private lateinit var summaryDeviceDivider: View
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
    private lateinit var summaryDeductions: TextView
    private lateinit var summaryDeductionsArrow: ImageView
    private lateinit var summaryDeductionDivider: View
    private lateinit var summaryDeductionsContainer: LinearLayout
    private lateinit var summaryDeductionTitlePrice: TextView
    private lateinit var summaryDeductionTitleDeduction: TextView
    /**
     * Twelve fixed deduction rows; bindSummaryDeductions hides any row whose translations are
     * missing, so how many appear depends only on the translation set.
     */
    private lateinit var summaryDeduction1Container: LinearLayout
    private lateinit var summaryDeduction1Price: TextView
    private lateinit var summaryDeduction1Deduction: TextView
    private lateinit var summaryDeduction2Container: LinearLayout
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

    private lateinit var detailsContainer: ConstraintLayout
    private lateinit var detailsEmailValue: EditText
    private lateinit var detailsEmail: TextView
    private lateinit var detailsEmailIcon: ImageView
    private lateinit var detailsEmailDescription: TextView
    private lateinit var detailsEmailError: TextView
    private lateinit var detailsEmailDivider: View
    private lateinit var detailsNameContainer: LinearLayout
    private lateinit var detailsName: TextView
    private lateinit var detailsNameValue: TextView
    private lateinit var detailsNameDivider: View
    private lateinit var detailsLegalTitle: TextView
    private lateinit var detailsLegal: TextView
    private lateinit var detailsSwitchLegal: DefaultSwitch
    private lateinit var detailsStartDate: TextView
    private lateinit var detailsPrice: TextView
    private lateinit var detailsPricePer: TextView
    private lateinit var detailsPricePerMonth: TextView
    private lateinit var detailsCancel: TextView
    private lateinit var detailsProceedButton: DefaultButton

    private lateinit var activeContainer: ConstraintLayout
    private lateinit var activePriceWithoutDiscount: TextView
    private lateinit var activePriceValue: TextView
    private lateinit var activePriceValuePer: TextView
    private lateinit var activePriceValuePerMonth: TextView
    private lateinit var activeImeiContainer: LinearLayout
    private lateinit var activeImei: TextView
    private lateinit var activeImeiValue: TextView
    private lateinit var activeImeiDivider: View
    private lateinit var activeDiscountPercentContainer: LinearLayout
    private lateinit var activeDiscountPercent: TextView
    private lateinit var activeDiscountPercentValue: TextView
    private lateinit var activeDiscountPercentDivider: View
    private lateinit var activeDiscountEndContainer: LinearLayout
    private lateinit var activeDiscountEnd: TextView
    private lateinit var activeDiscountEndValue: TextView
    private lateinit var activeDiscountEndDivider: View
    private lateinit var activePolicyNumberContainer: LinearLayout
    private lateinit var activePolicyNumber: TextView
    private lateinit var activePolicyNumberValue: TextView
    private lateinit var activePolicyNumberDivider: View
    private lateinit var activePolicyEndContainer: LinearLayout
    private lateinit var activePolicyEnd: TextView
    private lateinit var activePolicyEndValue: TextView
    private lateinit var activePolicyEndDivider: View
    private lateinit var activeDisableButton: DefaultButton

    private lateinit var confirmDisableContainer: ConstraintLayout
    private lateinit var confirmDisableDescription: TextView
    private lateinit var confirmDisableCancel: TextView
    private lateinit var confirmDisableConfirm: DefaultButton
    private lateinit var confirmDisableConfirmLoader: GreenLoaderProgressBar

    /**
     * Order matters: injection first because initViews logs and later steps format through
     * injected objects, view lookup before anything touches a view, and determineInitialState
     * before the background, title and lock overlay, which all read state. Every panel is then
     * wired once, hidden ones included, so later transitions only refresh values, and
     * updateStateLayout runs last to show just the starting panel.
     */
    init {
        ManaBiteApplication.appComponent.inject(this)
        parentLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.item_additional_service_anytime_insurance, this, true)
        initViews()
        determineInitialState()
        updateBackground()
        setServiceName()
        // The lock overlay is computed only here, while state is INITIAL or ACTIVE, and no later
        // transition recomputes it.
        setLockedIfNoPermission()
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
     * Looks up every view once through parentLayout; all set and update methods use these fields,
     * so this must run before any of them.
     */
    private fun initViews() {
        logger.debug(TAG, "initViews()")

        clRoot = parentLayout.findViewById(R.id.item_asai_cl_main_container)
        tvServiceName = parentLayout.findViewById(R.id.item_asai_tv_name)
        vLocked = parentLayout.findViewById(R.id.item_asai_v_locked)
        ivLocked = parentLayout.findViewById(R.id.item_asai_iv_locked)

        // Initial state
        initialContainer = parentLayout.findViewById(R.id.item_asai_initial_cl_container)
        initialStartingFrom = parentLayout.findViewById(R.id.item_asai_initial_tv_starting_from)
        initialPriceWithoutDiscount = parentLayout.findViewById(R.id.item_asai_initial_tv_price_without_discount)
        initialPrice = parentLayout.findViewById(R.id.item_asai_initial_tv_price)
        initialPricePer = parentLayout.findViewById(R.id.item_asai_initial_tv_price_per)
        initialPricePerMonth = parentLayout.findViewById(R.id.item_asai_initial_tv_price_per_month)
        initialTrial = parentLayout.findViewById(R.id.item_asai_initial_tv_trial)
        initialDescription = parentLayout.findViewById(R.id.item_asai_initial_tv_description)
        initialCheckPriceButton = parentLayout.findViewById(R.id.item_asai_initial_b_check_price)

        // Error state
        errorContainer = parentLayout.findViewById(R.id.item_asai_error_cl_container)
        errorText = parentLayout.findViewById(R.id.item_asai_error_tv)
        errorButton = parentLayout.findViewById(R.id.item_asai_error_b)

        // Concrete Price state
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

        // Summary state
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

        // User Details state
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

        // Active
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

        // Confirm disable
        confirmDisableContainer = parentLayout.findViewById(R.id.item_asai_confirm_disable_cl_container)
        confirmDisableDescription = parentLayout.findViewById(R.id.item_asai_confirm_disable_tv_description)
        confirmDisableCancel = parentLayout.findViewById(R.id.item_asai_confirm_disable_tv_cancel)
        confirmDisableConfirm = parentLayout.findViewById(R.id.item_asai_confirm_disable_b_confirm)
        confirmDisableConfirmLoader = parentLayout.findViewById(R.id.item_asai_confirm_disable_glpb_confirm_loader)

    }

    /**
     * A service opens on the active panel only when it is both activated and carries service
     * properties; for example an activated service with null properties starts at INITIAL.
     * resetState reuses this, so cancelling any purchase step returns an active service to ACTIVE
     * and any other to INITIAL.
     */
    private fun determineInitialState() {
        val hasServiceProperties = additionalService.serviceProperties != null
        val isActivated = additionalService.activated
        state = if (hasServiceProperties && isActivated) {
            AdditionalServicesState.ACTIVE
        } else {
            AdditionalServicesState.INITIAL
        }
        logger.debug(TAG, "determineInitialSate() hasServiceProperties=$hasServiceProperties, isActivated=$isActivated, state=$state")
    }

    /**
     * Title priority: the summary and details panels use fixed translated titles; otherwise a
     * device title is built when both manufacturer and model are non-blank; otherwise the plain
     * service name. Each name falls back separately, so a manufacturer from priceResult and a
     * model only in the service properties still produce the device title. Callers run this after
     * each state change because the choice depends on state.
     */
    private fun setServiceName() {
        logger.debug(TAG, "setServiceName()")
        val manufacturerName = priceResult?.manufacturerName ?: additionalService.serviceProperties?.manufacturerName
        val deviceModelName = priceResult?.deviceModelName ?: additionalService.serviceProperties?.deviceModelName
        tvServiceName.text = when {
            state == AdditionalServicesState.SUMMARY -> {
                texts.get("additional_service_anytime_insurance_summary_title_text")
            }
            state == AdditionalServicesState.DETAILS -> {
                texts.get("additional_service_anytime_insurance_details_contact_title")
            }
            !manufacturerName.isNullOrBlank() && !deviceModelName.isNullOrBlank() -> {
                // The manufacturer and model, joined by one space, are passed to replaceBetween
                // together with the translated template.
                stringFormatUtils.replaceBetween(
                    texts.get("additional_service_anytime_insurance_title_with_device_text"),
                    "%s %s".format(manufacturerName, deviceModelName)
                )
            }
            else -> {
                additionalService.name
            }
        }
    }

    /**
     * The overlay can show only without permission; even then a lockable service in INITIAL,
     * ACTIVE or CONFIRM_DISABLE stays unlocked. Examples: hasPermission true never locks; no
     * permission and isLockable false always locks; no permission, lockable, state SUMMARY locks.
     */
    private fun setLockedIfNoPermission() {
        logger.debug(TAG, "setLockedIfNoPermission()")
        val locked = !hasPermission && when {
            state == AdditionalServicesState.INITIAL && isLockable -> false
            (state == AdditionalServicesState.ACTIVE || state == AdditionalServicesState.CONFIRM_DISABLE) && isLockable -> false
            else -> true
        }
        // The dimming view and the lock icon share one visibility so they always appear and
        // disappear together.
        val visibility = if (!locked) View.GONE else View.VISIBLE
        vLocked.visibility = visibility
        ivLocked.visibility = visibility
    }

    /**
     * Red wins while errorMessage is non-blank, then green for ACTIVE, grey for every other state;
     * callers re-run it after each change to state or errorMessage.
     */
    private fun updateBackground() {
        logger.debug(TAG, "updateBackground()")
        if (context != null) {
            val drawableId = when {
                !errorMessage.isNullOrBlank() -> R.drawable.bg_invoice_details_main_middle_red
                state == AdditionalServicesState.ACTIVE -> R.drawable.bg_invoice_details_main_middle_green
                else -> R.drawable.bg_invoice_details_main_middle_grey
            }
            val drawable = ContextCompat.getDrawable(context, drawableId)
            clRoot.background = drawable
        }
    }

    /**
     * Shows the one container of the seven that matches state and hides the rest with GONE, so
     * hidden panels take no space.
     */
    private fun updateStateLayout() {
        logger.debug(TAG, "updateStateLayout()")
        initialContainer.visibility = if (state == AdditionalServicesState.INITIAL) View.VISIBLE else View.GONE
        errorContainer.visibility = if (state == AdditionalServicesState.ERROR) View.VISIBLE else View.GONE
        concretePriceContainer.visibility = if (state == AdditionalServicesState.CONCRETE_PRICE) View.VISIBLE else View.GONE
        summaryContainer.visibility = if (state == AdditionalServicesState.SUMMARY) View.VISIBLE else View.GONE
        detailsContainer.visibility = if (state == AdditionalServicesState.DETAILS) View.VISIBLE else View.GONE
        activeContainer.visibility = if (state == AdditionalServicesState.ACTIVE) View.VISIBLE else View.GONE
        confirmDisableContainer.visibility = if (state == AdditionalServicesState.CONFIRM_DISABLE) View.VISIBLE else View.GONE
    }

    /**
     * Fills the starting-price panel once from the service's list price. A discount counts only
     * when priceWithDiscount exists and is strictly lower: price 5.00 with discount 3.50 shows
     * 3.50 in the primary colour with 5.00 struck through; a discount of 5.00 or more, or none,
     * shows 5.00 in the normal colour with the struck line hidden.
     */
    private fun setStateInitial() {
        logger.debug(TAG, "setStateInitial()")
        initialStartingFrom.text = texts.get("additional_service_anytime_insurance_price_starting_from_text")
        val priceWithDiscount = additionalService.priceWithDiscount
        val price = additionalService.price
        val finalPrice: Float
        var finalPriceWithoutDiscount: Float?
        var hasDiscount: Boolean

        if (priceWithDiscount != null && priceWithDiscount < price) {
            finalPrice = priceWithDiscount
            finalPriceWithoutDiscount = price
            hasDiscount = true
        } else {
            finalPrice = price
            finalPriceWithoutDiscount = null
            hasDiscount = false
        }
        val colorId = if (hasDiscount) R.color.colorPrimary else R.color.default_text_color_normal
        val color = ContextCompat.getColor(context, colorId)
        initialPriceWithoutDiscount.text = finalPriceWithoutDiscount?.let { stringFormatUtils.formatAmount(it, true) }
        // The strike-through flag is applied in every case; it only shows while the view is
        // visible, which requires a discount.
        initialPriceWithoutDiscount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        initialPriceWithoutDiscount.visibility = if (finalPriceWithoutDiscount == null) View.GONE else View.VISIBLE
        initialPrice.text = stringFormatUtils.formatAmount(finalPrice, true)
        initialPrice.setTextColor(color)
        // The per-month suffix comes from an app string resource, while the month abbreviation
        // next to it comes from the translations.
        initialPricePer.text = context?.getString(R.string.additional_services_per_month) ?: ""
        initialPricePer.setTextColor(color)
        initialPricePerMonth.text = texts.get("additional_service_anytime_insurance_month_shortened_text")
        initialPricePerMonth.setTextColor(color)
        initialTrial.text = texts.get("additional_service_anytime_insurance_trial_period_text")
        // The description is turned from HTML into a spannable and given LinkMovementMethod,
        // without which its links would render but not respond to taps.
        initialDescription.text = texts.get("additional_service_anytime_insurance_activation_description_text").orEmpty().toHtmlSpannable(true)
        initialDescription.movementMethod = LinkMovementMethod.getInstance()
        initialCheckPriceButton.setText(texts.get("additional_service_anytime_insurance_check_price_button_title"))
        // Only notifies the caller; the panel stays on INITIAL until onCheckPriceSuccess or
        // onError is called.
        initialCheckPriceButton.setOnClickListener {
            checkPriceListener?.invoke()
        }
    }

    /**
     * Caller callback after a successful price check. priceResult is stored before the update
     * methods because they all read it; concrete-price, summary and details values are refreshed
     * together so later panels need no more data, an email error from an earlier attempt is
     * cleared, and setServiceName runs last so the title can use device names from the result.
     */
    fun onCheckPriceSuccess(result: InitializeAnytimeInsuranceResult) {
        logger.debug(TAG, "onAnytimeInsuranceCheckPriceSuccess() result=$result")
        state = AdditionalServicesState.CONCRETE_PRICE
        priceResult = result
        errorMessage = null
        updateBackground()
        updateStateConcretePrice()
        updateStateSummary()
        updateStateDetails()
        emailErrorMessage = null
        updateStateDetailsEmailError()
        updateStateDetailsButtons()
        updateStateLayout()
        setServiceName()
    }

    /**
     * Moves to the error panel from any state and drops priceResult, so summary and details fall
     * back to the service data. The confirm-disable loader is hidden too, so the confirm button is
     * back if that panel is shown again.
     */
    fun onError(error: String, overrideText: Boolean) {
        logger.debug(TAG, "onAnytimeInsuranceError() error=$error")
        state = AdditionalServicesState.ERROR
        priceResult = null
        errorMessage = error
        // With overrideText true, generic text G and error E show as G on one line and E on the
        // next; with false only E is shown.
        errorText.text = if (overrideText == true) {
            "%s\n%s".format(texts.get("additional_service_anytime_insurance_error_text"), error)
        } else {
            error
        }
        updateStateSummary()
        updateStateDetails()
        updateBackground()
        updateStateLayout()
        setServiceName()
        hideConfirmDisableLoader()
    }

    /**
     * Caller callback when the device tests fail; reuses onError so the translated failure text
     * appears below the generic error line.
     */
    fun onNotAllTestsPassed() {
        logger.debug(TAG, "onAnytimeInsuranceNotAllTestsPassed()")
        val error = texts.get("additional_service_anytime_insurance_error_not_all_tests_passed_text").orEmpty()
        onError(error, true)
    }

    /**
     * The text set here is only a default, since onError overwrites it before the panel is ever
     * shown. Closing the error runs resetState, which returns to INITIAL or ACTIVE.
     */
    private fun setStateError() {
        logger.debug(TAG, "setStateError()")
        errorText.text = texts.get("additional_service_anytime_insurance_error_text")
        errorButton.setText(texts.get("additional_service_anytime_insurance_close_error_button_title"))
        errorButton.setOnClickListener {
            resetState()
        }
    }

    /**
     * Wires the concrete-price panel once. The stored consent is applied to the switch before its
     * listener is attached, and updateStateConcretePriceButtons runs so the test button starts
     * disabled unless consent is already given. Cancel runs resetState; the test button only
     * notifies the caller, which reports back through onAllTestsPassed or onNotAllTestsPassed.
     */
    private fun setStateConcretePrice() {
        logger.debug(TAG, "setStateConcretePrice()")
        concretePriceText.text = texts.get("additional_service_anytime_insurance_actual_price_text")
        concretePriceValuePer.text = context?.getString(R.string.additional_services_per_month) ?: ""
        concretePriceValuePerMonth.text = texts.get("additional_service_anytime_insurance_month_shortened_text")
        concretePriceTrial.text = texts.get("additional_service_anytime_insurance_trial_period_text")
        concretePriceLegalTitle.text = texts.get("additional_service_anytime_insurance_legal_title")
        concretePriceLegal.text = texts.get("additional_service_anytime_insurance_legal_text").orEmpty().toHtmlSpannable(true)
        concretePriceLegal.movementMethod = LinkMovementMethod.getInstance()
        DefaultSwitch.applyCheckedState(concretePriceSwitch, concretePriceLegalAccepted)
        updateStateConcretePriceButtons()
        concretePriceSwitch.setOnCheckedChangeListener(object : CheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                concretePriceLegalAccepted = isChecked
                updateStateConcretePriceButtons()
            }
        })
        concretePriceCancel.text = texts.get("additional_service_anytime_insurance_cancel_test_button_title")
        concretePriceCancel.setOnClickListener {
            resetState()
        }
        concretePriceTestButton.setText(texts.get("additional_service_anytime_insurance_proceed_test_button_title"))
        concretePriceTestButton.setOnClickListener {
            proceedToTestListener?.invoke()
        }
    }

    /**
     * Returns without changes when no price result exists, leaving the previous amount on screen.
     */
    private fun updateStateConcretePrice() {
        logger.debug(TAG, "updateAnytimeInsuranceStateConcretePrice()")
        val result = priceResult ?: return
        concretePriceValue.text = stringFormatUtils.formatAmount(result.monthlyFee, true)
    }

    /**
     * The test button follows the consent switch alone, so unchecking it after checking disables
     * the button again.
     */
    private fun updateStateConcretePriceButtons() {
        logger.debug(TAG, "updateAnytimeInsuranceStateConcretePriceButtons()")
        concretePriceTestButton.isEnabled = concretePriceLegalAccepted
    }

    /**
     * Wires the summary panel once. Labels and the insurer and period values are fixed
     * translations, deduction rows come from translations, and the name, device and IMEI rows are
     * filled by updateStateSummary, which also runs again whenever the result changes. Proceed
     * moves to DETAILS after restoring the initial email, so the form never shows text from an
     * earlier attempt.
     */
    private fun setStateSummary() {
        logger.debug(TAG, "setStateSummary()")
        summaryName.text = texts.get("additional_service_anytime_insurance_summary_name_text")
        summaryDevice.text = texts.get("additional_service_anytime_insurance_summary_device_text")
        summaryImei.text = texts.get("additional_service_anytime_insurance_summary_imei_text")
        summaryInsurer.text = texts.get("additional_service_anytime_insurance_summary_issuer_text")
        summaryInsurerValue.text = texts.get("additional_service_anytime_insurance_summary_issuer_value")
        summaryPeriod.text = texts.get("additional_service_anytime_insurance_summary_period_text")
        summaryPeriodValue.text = texts.get("additional_service_anytime_insurance_summary_period_value")
        summaryDeductions.text = texts.get("additional_service_anytime_insurance_summary_see_deduction_text")
        // Tapping the header row toggles the deductions table; the arrow and divider colour follow
        // in updateSummaryDeductionsExpandedVisibility.
        summaryDeductionContainer.setOnClickListener {
            deductionsExpanded = !deductionsExpanded
            updateSummaryDeductionsExpandedVisibility()
        }
        summaryDeductionTitlePrice.text = texts.get("additional_service_anytime_insurance_summary_insurance_price_title")
        summaryDeductionTitleDeduction.text = texts.get("additional_service_anytime_insurance_summary_deduction_cost_title")
        bindSummaryDeductions()
        summaryLegal.text = texts.get("additional_service_anytime_insurance_summary_legal_text").orEmpty().toHtmlSpannable(true)
        summaryLegal.movementMethod = LinkMovementMethod.getInstance()
        updateStateSummary()
        summaryCancel.text = texts.get("additional_service_anytime_insurance_summary_cancel_button_title")
        summaryCancel.setOnClickListener {
            resetState()
        }
        summaryProceedButton.setText(texts.get("additional_service_anytime_insurance_summary_proceed_button_title"))
        summaryProceedButton.setOnClickListener {
            // state changes before setServiceName so the details title is picked.
            state = AdditionalServicesState.DETAILS
            resetDetailsUserEmail()
            updateStateLayout()
            setServiceName()
        }
    }

    /**
     * Binds the twelve price and deduction rows once, at construction; they depend only on
     * translations, never on the price result.
     */
    private fun bindSummaryDeductions() {
        // A row is shown only when both texts are translated (not blank and not equal to their key)
        fun bindRow(container: LinearLayout, price: TextView, deduction: TextView, priceKey: String, deductionKey: String) {
            val priceValue = texts.get(priceKey)
            val deductionValue = texts.get(deductionKey)
            val priceValid = !priceValue.isNullOrBlank() && priceValue != priceKey
            val deductionValid = !deductionValue.isNullOrBlank() && deductionValue != deductionKey
            // Both texts must pass, so a row with a price but no deduction text is hidden rather
            // than shown half-filled.
            if (priceValid && deductionValid) {
                price.text = priceValue
                deduction.text = deductionValue
                container.visibility = View.VISIBLE
            } else {
                container.visibility = View.GONE
            }
        }
        bindRow(summaryDeduction1Container, summaryDeduction1Price, summaryDeduction1Deduction, "additional_service_anytime_insurance_summary_insurance_price_1_value", "additional_service_anytime_insurance_summary_deduction_cost_1_value")
        bindRow(summaryDeduction2Container, summaryDeduction2Price, summaryDeduction2Deduction, "additional_service_anytime_insurance_summary_insurance_price_2_value", "additional_service_anytime_insurance_summary_deduction_cost_2_value")
        bindRow(summaryDeduction3Container, summaryDeduction3Price, summaryDeduction3Deduction, "additional_service_anytime_insurance_summary_insurance_price_3_value", "additional_service_anytime_insurance_summary_deduction_cost_3_value")
        bindRow(summaryDeduction4Container, summaryDeduction4Price, summaryDeduction4Deduction, "additional_service_anytime_insurance_summary_insurance_price_4_value", "additional_service_anytime_insurance_summary_deduction_cost_4_value")
        bindRow(summaryDeduction5Container, summaryDeduction5Price, summaryDeduction5Deduction, "additional_service_anytime_insurance_summary_insurance_price_5_value", "additional_service_anytime_insurance_summary_deduction_cost_5_value")
        bindRow(summaryDeduction6Container, summaryDeduction6Price, summaryDeduction6Deduction, "additional_service_anytime_insurance_summary_insurance_price_6_value", "additional_service_anytime_insurance_summary_deduction_cost_6_value")
        bindRow(summaryDeduction7Container, summaryDeduction7Price, summaryDeduction7Deduction, "additional_service_anytime_insurance_summary_insurance_price_7_value", "additional_service_anytime_insurance_summary_deduction_cost_7_value")
        bindRow(summaryDeduction8Container, summaryDeduction8Price, summaryDeduction8Deduction, "additional_service_anytime_insurance_summary_insurance_price_8_value", "additional_service_anytime_insurance_summary_deduction_cost_8_value")
        bindRow(summaryDeduction9Container, summaryDeduction9Price, summaryDeduction9Deduction, "additional_service_anytime_insurance_summary_insurance_price_9_value", "additional_service_anytime_insurance_summary_deduction_cost_9_value")
        bindRow(summaryDeduction10Container, summaryDeduction10Price, summaryDeduction10Deduction, "additional_service_anytime_insurance_summary_insurance_price_10_value", "additional_service_anytime_insurance_summary_deduction_cost_10_value")
        bindRow(summaryDeduction11Container, summaryDeduction11Price, summaryDeduction11Deduction, "additional_service_anytime_insurance_summary_insurance_price_11_value", "additional_service_anytime_insurance_summary_deduction_cost_11_value")
        bindRow(summaryDeduction12Container, summaryDeduction12Price, summaryDeduction12Deduction, "additional_service_anytime_insurance_summary_insurance_price_12_value", "additional_service_anytime_insurance_summary_deduction_cost_12_value")
    }

    /**
     * Open shows the table with a primary-coloured divider and the reversed arrow; closed hides it
     * with a grey divider and the normal arrow.
     */
    private fun updateSummaryDeductionsExpandedVisibility() {
        logger.debug(TAG, "updateSummaryDeductionsExpandedVisibility() isVisible=$deductionsExpanded")
        summaryDeductionsContainer.visibility = if (!deductionsExpanded) View.GONE else View.VISIBLE
        if (deductionsExpanded) {
            summaryDeductionDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            summaryDeductionsArrow.setImageResource(R.drawable.ic_dropdown_arrow_green_reversed)
        } else {
            summaryDeductionDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_gray))
            summaryDeductionsArrow.setImageResource(R.drawable.ic_dropdown_arrow_green)
        }
    }

    /**
     * Refreshes the name, device and IMEI rows, each hidden together with its divider when empty.
     * Name prefers the result's customerName over userFullName; device names and IMEI prefer the
     * result over the service properties, field by field.
     */
    private fun updateStateSummary() {
        logger.debug(TAG, "updateAnytimeInsuranceStateSummary()")
        val result = priceResult
        val name = result?.customerName ?: userFullName
        if (!name.isBlank()) {
            summaryNameValue.text = name
            summaryNameContainer.visibility = View.VISIBLE
            summaryNameDivider.visibility = View.VISIBLE
        } else {
            summaryNameContainer.visibility = View.GONE
            summaryNameDivider.visibility = View.GONE
        }
        val serviceProperties = additionalService.serviceProperties
        val manufacturerName = result?.manufacturerName ?: serviceProperties?.manufacturerName
        val deviceModelName = result?.deviceModelName ?: serviceProperties?.deviceModelName
        // The space appears only when both parts are present: manufacturer M with a null model
        // gives M, both present give M, a space and the model, both blank hide the row.
        val manufacturerText = if (!manufacturerName.isNullOrBlank()) manufacturerName else ""
        val spaceText = if (!manufacturerName.isNullOrBlank() && !deviceModelName.isNullOrBlank()) " " else ""
        val deviceModelNameText = if (!deviceModelName.isNullOrBlank()) deviceModelName else ""
        val deviceDisplay = manufacturerText + spaceText + deviceModelNameText
        if (!deviceDisplay.isBlank()) {
            summaryDeviceValue.text = deviceDisplay
            summaryDeviceContainer.visibility = View.VISIBLE
            summaryDeviceDivider.visibility = View.VISIBLE
        } else {
            summaryDeviceContainer.visibility = View.GONE
            summaryDeviceDivider.visibility = View.GONE
        }
        val imei = result?.imei ?: serviceProperties?.imei
        if (!imei.isNullOrBlank()) {
            summaryImeiValue.text = imei
            summaryImeiContainer.visibility = View.VISIBLE
            summaryImeiDivider.visibility = View.VISIBLE
        } else {
            summaryImeiContainer.visibility = View.GONE
            summaryImeiDivider.visibility = View.GONE
        }
    }

    /**
     * Wires the details form once. The initial email is written before the text watcher is
     * attached, so no validation fires during construction and detailsEmailInput stays empty until
     * resetDetailsUserEmail runs on entry from the summary. Each later edit stores the text and
     * forwards it to the validation listener.
     */
    private fun setStateDetails() {
        logger.debug(TAG, "setStateDetails()")
        detailsEmailValue.setText(initialUserEmail)
        detailsEmail.text = texts.get("additional_service_anytime_insurance_details_email_text")
        detailsEmailDescription.text = texts.get("additional_service_anytime_insurance_details_email_description")
        detailsEmailValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Stores the full text on every change rather than a delta, so detailsEmailInput
                // matches the field's content after each edit.
                detailsEmailInput = s.toString()
                detailsEmailValidationListener?.invoke(detailsEmailInput)
            }
            override fun afterTextChanged(s: Editable?) { }
        })
        detailsName.text = texts.get("additional_service_anytime_insurance_details_name_text")
        detailsLegalTitle.text = texts.get("additional_service_anytime_insurance_details_legal_title")
        detailsLegal.text = texts.get("additional_service_anytime_insurance_details_legal_text").orEmpty().toHtmlSpannable(true)
        detailsLegal.movementMethod = LinkMovementMethod.getInstance()
        DefaultSwitch.applyCheckedState(detailsSwitchLegal, detailsLegalAccepted)
        detailsSwitchLegal.setOnCheckedChangeListener(object : CheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                detailsLegalAccepted = isChecked
                updateStateDetailsButtons()
            }
        })
        detailsStartDate.text = texts.get("additional_service_anytime_insurance_details_start_date_text")
        detailsPricePer.text = context?.getString(R.string.additional_services_per_month) ?: ""
        detailsPricePerMonth.text = texts.get("additional_service_anytime_insurance_month_shortened_text")
        detailsCancel.text = texts.get("additional_service_anytime_insurance_details_cancel_button_title")
        detailsCancel.setOnClickListener {
            resetState()
        }
        detailsProceedButton.setText(texts.get("additional_service_anytime_insurance_details_proceed_button_title"))
        // Hands the stored result and email to the caller; this view does not change state itself
        // on proceed.
        detailsProceedButton.setOnClickListener {
            detailsProceedListener?.invoke(priceResult, detailsEmailInput)
        }
        updateStateDetails()
        updateStateDetailsEmailError()
        updateStateDetailsButtons()
    }

    /**
     * The name row and its divider appear only when the chosen name is non-blank. Price uses the
     * first available of the result's monthly fee, the service properties' monthly fee, then the
     * list price; after onError or resetState the result is null, so one of the fallbacks is
     * shown.
     */
    private fun updateStateDetails() {
        logger.debug(TAG, "updateAnytimeInsuranceStateDetails()")
        val result = priceResult
        val nameValue = result?.customerName ?: userFullName
        var nameValueExists = false
        if (!nameValue.isBlank()) {
            nameValueExists = true
            detailsNameValue.text = nameValue
            detailsNameContainer.visibility = View.VISIBLE
        } else {
            detailsNameContainer.visibility = View.GONE
        }
        detailsNameDivider.visibility = if (!nameValueExists) View.GONE else View.VISIBLE
        val price = result?.monthlyFee ?: additionalService.serviceProperties?.monthlyFee ?: additionalService.price
        detailsPrice.text = stringFormatUtils.formatAmount(price, true)
    }

    /**
     * A non-blank message shows the error text and turns the divider the error colour; otherwise
     * the text is hidden and the divider is grey.
     */
    private fun updateStateDetailsEmailError() {
        logger.debug(TAG, "updateAnytimeInsuranceStateDetailsEmailError()")
        detailsEmailError.text = emailErrorMessage
        val hasError = !emailErrorMessage.isNullOrBlank()
        detailsEmailError.visibility = if (!hasError) View.GONE else View.VISIBLE
        val dividerColor = ContextCompat.getColor(context, if (!hasError) R.color.color_gray else R.color.color_error)
        detailsEmailDivider.setBackgroundColor(dividerColor)
    }

    /**
     * Both conditions are needed: consent on and no reported email error. A null emailErrorMessage
     * counts as valid even before the caller has answered for the current text.
     */
    private fun updateStateDetailsButtons() {
        logger.debug(TAG, "updateAnytimeInsuranceStateDetailsButtons()")
        detailsProceedButton.isEnabled = emailErrorMessage.isNullOrBlank() && detailsLegalAccepted
    }

    /**
     * Fills the active panel once at construction from the service data, never from priceResult.
     * SetTextI18n is suppressed for the percent value built by concatenation.
     */
    @SuppressLint("SetTextI18n")
    private fun setStateActive() {
        logger.debug(TAG, "setStateActive()")
        val priceWithDiscount = additionalService.priceWithDiscount
        val serviceProperties = additionalService.serviceProperties
        // Base price is the service properties' monthly fee when present, else the list price, and
        // the discount is compared against this base. Example: monthly fee 6.00 with discount 4.00
        // shows 4.00 with 6.00 struck through; discount 7.00 shows 6.00 alone.
        var price = serviceProperties?.monthlyFee ?: additionalService.price
        var priceWithoutDiscount: Float?
        var hasDiscount: Boolean
        if (priceWithDiscount != null && priceWithDiscount < price) {
            hasDiscount = true
            priceWithoutDiscount = price
            price = priceWithDiscount
        } else {
            hasDiscount = false
            priceWithoutDiscount = null
        }
        val colorId = if (hasDiscount) R.color.colorPrimary else R.color.default_text_color_normal
        val color = ContextCompat.getColor(context, colorId)
        activePriceWithoutDiscount.text = priceWithoutDiscount?.let { stringFormatUtils.formatAmount(it, true) }
        activePriceWithoutDiscount.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        activePriceWithoutDiscount.visibility = if (priceWithoutDiscount == null) View.GONE else View.VISIBLE
        activePriceValue.text = stringFormatUtils.formatAmount(price, true)
        activePriceValue.setTextColor(color)
        activePriceValuePer.text = context?.getString(R.string.additional_services_per_month) ?: ""
        activePriceValuePer.setTextColor(color)
        activePriceValuePerMonth.text = texts.get("additional_service_anytime_insurance_month_shortened_text")
        activePriceValuePerMonth.setTextColor(color)
        val imei = serviceProperties?.imei
        if (!imei.isNullOrBlank()) {
            activeImei.text = texts.get("additional_service_anytime_insurance_active_imei_text")
            activeImeiValue.text = serviceProperties?.imei
            activeImeiContainer.visibility = View.VISIBLE
            activeImeiDivider.visibility = View.VISIBLE
        } else {
            activeImeiContainer.visibility = View.GONE
            activeImeiDivider.visibility = View.GONE
        }
        // Shown whenever discountPercents is non-null; toInt drops any fraction before the percent
        // sign is appended.
        if (additionalService.discountPercents != null) {
            activeDiscountPercent.text = texts.get("additional_service_discount_label")
            val discountPercents = additionalService.discountPercents
            activeDiscountPercentValue.text = discountPercents?.toInt().toString() + "%"
            activeDiscountPercentContainer.visibility = View.VISIBLE
            activeDiscountPercentDivider.visibility = View.VISIBLE
        } else {
            activeDiscountPercentContainer.visibility = View.GONE
            activeDiscountPercentDivider.visibility = View.GONE
        }
        // Dates arrive as strings and go through formatDateString; a null or blank value hides the
        // row and its divider.
        val discountEndDate = additionalService.discountEndDate
        if (!discountEndDate.isNullOrBlank()) {
            activeDiscountEnd.text = texts.get("additional_service_anytime_insurance_active_discount_end_date_text")
            activeDiscountEndValue.text = stringFormatUtils.formatDateString(discountEndDate)
            activeDiscountEndContainer.visibility = View.VISIBLE
            activeDiscountEndDivider.visibility = View.VISIBLE
        } else {
            activeDiscountEndContainer.visibility = View.GONE
            activeDiscountEndDivider.visibility = View.GONE
        }
        val policyNumber = serviceProperties?.policyNumber
        if (!policyNumber.isNullOrBlank()) {
            activePolicyNumber.text = texts.get("additional_service_anytime_insurance_active_policy_number_text")
            activePolicyNumberValue.text = serviceProperties?.policyNumber
            activePolicyNumberContainer.visibility = View.VISIBLE
            activePolicyNumberDivider.visibility = View.VISIBLE
        } else {
            activePolicyNumberContainer.visibility = View.GONE
            activePolicyNumberDivider.visibility = View.GONE
        }
        val validTill = serviceProperties?.validTill
        if (!validTill.isNullOrBlank()) {
            activePolicyEnd.text = texts.get("additional_service_anytime_insurance_active_policy_end_date_text")
            activePolicyEndValue.text = stringFormatUtils.formatDateString(validTill)
            activePolicyEndContainer.visibility = View.VISIBLE
            activePolicyEndDivider.visibility = View.VISIBLE
        } else {
            activePolicyEndContainer.visibility = View.GONE
            activePolicyEndDivider.visibility = View.GONE
        }
        activeDisableButton.setText(texts.get("additional_service_action_disable"))
        // Only switches panel; nothing reaches the caller until the confirmation is approved.
        activeDisableButton.setOnClickListener {
            state = AdditionalServicesState.CONFIRM_DISABLE
            updateStateLayout()
        }
        // A service that cannot be switched off hides this button, which leaves the confirm panel
        // unreachable for it.
        activeDisableButton.visibility = if (!additionalService.serviceSwitchableOff) View.GONE else View.VISIBLE
    }

    /**
     * The description comes from replaceBetween with the translated template and the service name.
     * Cancel returns to ACTIVE and restores the confirm button; confirm swaps the button for the
     * loader before notifying the caller, and an invisible button takes no further taps.
     */
    private fun setStateConfirmDisable() {
        logger.debug(TAG, "setStateConfirmDisable()")
        confirmDisableDescription.text = stringFormatUtils.replaceBetween(
            texts.get("additional_service_confirm_disabling_text"),
            additionalService.name
        )
        confirmDisableCancel.text = texts.get("additional_service_confirm_action_cancel")
        confirmDisableCancel.setOnClickListener {
            state = AdditionalServicesState.ACTIVE
            updateStateLayout()
            hideConfirmDisableLoader()
        }
        confirmDisableConfirm.setText(texts.get("additional_service_confirm_action_approve"))
        confirmDisableConfirm.setOnClickListener {
            showConfirmDisableLoader()
            confirmDisableListener?.invoke()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so surrounding views do not shift while
     * loading.
     */
    private fun showConfirmDisableLoader() {
        logger.debug(TAG, "showConfirmDisableLoader()")
        confirmDisableConfirm.visibility = View.INVISIBLE
        confirmDisableConfirmLoader.visibility = View.VISIBLE
    }

    /**
     * Public so the caller can restore the confirm button once a disable request ends; cancel and
     * onError call it as well.
     */
    fun hideConfirmDisableLoader() {
        logger.debug(TAG, "hideConfirmDisableLoader()")
        confirmDisableConfirm.visibility = View.VISIBLE
        confirmDisableConfirmLoader.visibility = View.GONE
    }

    /**
     * The callback is read at click time, so registering it after construction is enough.
     */
    fun addInitialCheckPriceListener(listener: () -> Unit) {
        logger.debug(TAG, "addAnytimeInsuranceInitialCheckPriceListener()")
        checkPriceListener = listener
    }

    fun addProceedToTestListener(listener: () -> Unit) {
        logger.debug(TAG, "addAnytimeInsuranceProceedToTestListener()")
        proceedToTestListener = listener
    }

    /**
     * Replaces any earlier details callback; it is read only when the proceed button is clicked.
     */
    fun addDetailsProceedListener(listener: (InitializeAnytimeInsuranceResult?, String) -> Unit) {
        logger.debug(TAG, "addAnytimeInsuranceDetailsProceedListener()")
        detailsProceedListener = listener
    }

    /**
     * The listener sees every change, including the programmatic reset to the initial email when
     * the details panel is entered.
     */
    fun addDetailsValidateUserEmailListener(listener: (String) -> Unit) {
        logger.debug(TAG, "addAnytimeInsuranceDetailsValidateUserEmailListener()")
        detailsEmailValidationListener = listener
    }

    /**
     * Clears the email error; proceed becomes enabled if consent is already on.
     */
    fun onUserEmailValid() {
        logger.debug(TAG, "onAnytimeInsuranceUserEmailValid()")
        emailErrorMessage = null
        updateStateDetailsEmailError()
        updateStateDetailsButtons()
    }

    /**
     * Sets a translated format error, which colours the divider and disables proceed until
     * onUserEmailValid is called.
     */
    fun onUserEmailError() {
        logger.debug(TAG, "onAnytimeInsuranceUserEmailError()")
        emailErrorMessage = texts.get("email_login_incorrect_format")
        updateStateDetailsEmailError()
        updateStateDetailsButtons()
    }

    /**
     * Replaces any earlier disable callback; it runs only after the confirm button is tapped.
     */
    fun addConfirmDisableListener(listener: () -> Unit) {
        logger.debug(TAG, "addAnytimeInsuranceConfirmDisableListener()")
        confirmDisableListener = listener
    }

    /**
     * Caller callback after successful tests: moves to SUMMARY and clears the error. priceResult
     * is kept, so the summary still shows the values bound in onCheckPriceSuccess, and the details
     * email error is cleared ahead of entry.
     */
    fun onAllTestsPassed() {
        logger.debug(TAG, "onAnytimeInsuranceAllTestsPassed()")
        state = AdditionalServicesState.SUMMARY
        errorMessage = null
        updateBackground()
        updateStateLayout()
        setServiceName()
        emailErrorMessage = null
        updateStateDetailsEmailError()
        updateStateDetailsButtons()
    }

    /**
     * Restores the email field to initialUserEmail. Setting the text fires the watcher, so the
     * validation listener receives the initial email; emailErrorMessage is cleared first, and the
     * two refresh calls afterwards reflect whatever it holds by then.
     */
    private fun resetDetailsUserEmail() {
        logger.debug(TAG, "resetAnytimeInsuranceDetailsUserEmail()")
        emailErrorMessage = null
        detailsEmailInput = initialUserEmail
        detailsEmailValue.setText(initialUserEmail)
        updateStateDetailsEmailError()
        updateStateDetailsButtons()
    }

    /**
     * Returns the card to its starting panel and forgets all progress: result, error, both
     * consents, the deductions toggle and the email. determineInitialState runs first so later
     * refreshes see the restored state, priceResult is cleared before summary and details refresh
     * so they fall back to service data, and setServiceName runs last because it reads both.
     */
    private fun resetState() {
        logger.debug(TAG, "resetState()")
        determineInitialState()
        priceResult = null
        errorMessage = null
        concretePriceLegalAccepted = false
        // Each consent flag is reset together with its switch, and the test button is refreshed
        // explicitly, so flag, switch and button stay in step.
        DefaultSwitch.applyCheckedState(concretePriceSwitch, false)
        updateStateConcretePriceButtons()
        detailsLegalAccepted = false
        DefaultSwitch.applyCheckedState(detailsSwitchLegal, detailsLegalAccepted)
        deductionsExpanded = false
        updateSummaryDeductionsExpandedVisibility()
        updateStateSummary()
        resetDetailsUserEmail()
        updateStateDetails()
        updateBackground()
        updateStateLayout()
        setServiceName()
    }

}
