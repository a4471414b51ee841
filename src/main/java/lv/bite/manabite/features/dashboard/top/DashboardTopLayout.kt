/*
 * Shows the top block of an account dashboard: the amount and its title, status and expiry dates,
 * tooltips, a message and the action buttons, laid out according to the account type. New data
 * arrives through the companion's static setters. The data is stored, translations are fetched on
 * an IO thread, and on the main thread the views are reset by hideElements and refilled by
 * setData. Global layout listeners on the buttons row and on two of its buttons cache their
 * measured widths and then give those two buttons a shared width. Detaching removes those
 * listeners and cancels an unfinished fetch, and the next attach restores both.
 */
package lv.bite.manabite.features.dashboard.top

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group

import app.logging.Logger

import app.dashboard.inject.CustomerSupportClickListener
import app.dashboard.inject.DashboardTopLayoutListener
import app.dashboard.inject.DashboardTopLayoutObserver
import app.dashboard.inject.DashboardTopLayoutUpdater

import app.di.session.PeldeRioViewData

import app.format.TextFormatter

import app.res.letBoth

import lv.bite.manabite.app.ManaBiteApplication
import lv.bite.manabite.customviews.DefaultButton
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment

import translations.Translations
import translations.TranslationsProvider

import lt.bite.manobite.R

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlin.math.max

/**
 * A ScrollView that inflates its content into itself and implements View.OnClickListener, so one
 * onClick handles the settings and support icons and all three buttons.
 */
class DashboardTopLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : ScrollView(context, attrs), View.OnClickListener {
    private val classTag = "DashboardTopLayout"

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var translationsProvider: TranslationsProvider

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    /**
     * Runs before the rootView initializer and the later init block, so logger and the other
     * injected fields are already set when initViews and the listener setup log through them.
     */
    init {
        ManaBiteApplication.createAppInjector().inject(this)
    }

    /**
     * With attachToRoot true, inflate returns the root it attached to, so rootView is this
     * ScrollView, and findViewById searches the inflated layout.
     */
    private val rootView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.layout_dashboard_top, this, true)

    //data
    private var dashboardData = PeldeRioViewData()
    /**
     * Replaced on every successful load; key lookups return nullable strings, which the callers
     * pass as they are or replace with an empty template.
     */
    private var translations = Translations()
    /**
     * Only isInvoicesVisible reads this, so it hides the invoices button without affecting
     * pay-all, and a change shows only on the next setData.
     */
    private var isShown = false
    /**
     * Read only in setData, so changing it alone does not update the support icon.
     */
    private var isSupportEnabled = false

    //rx
    private var compositeDisposable: Disposable? = null
    /**
     * Set only when a detach cancels a translation subscription that was not yet disposed, so the
     * fetch is started again on the next attach.
     */
    private var isTranslationsReloadPending = false
    /**
     * Set on every detach so that onAttachedToWindow adds the layout listeners again.
     */
    private var areLayoutListenersRemoved = false

    //views
    private var messagesContainer: FrameLayout? = null
    private var buttonsLayout: LinearLayout? = null
    private var settingsIcon: ImageView? = null
    private var customerSupportIcon: ImageView? = null
    private var lastUpdateText: TextView? = null
    private var amountText: TextView? = null
    private var amountTitle: TextView? = null
    private var amountTooltip: ImageView? = null
    private var estimatedTitle: TextView? = null
    private var estimatedValue: TextView? = null
    private var estimatedValueLayout: LinearLayout? = null
    private var estimatedTooltip: ImageView? = null
    private var invoicesButton: DefaultButton? = null
    private var payAllButton: DefaultButton? = null
    private var topUpButton: DefaultButton? = null
    private var message: TextView? = null
    private var statusTitle: TextView? = null
    private var statusValue: TextView? = null
    private var numberExpDate: TextView? = null
    private var numberExpDateValue: TextView? = null
    private var planExpDate: TextView? = null
    private var planExpDateValue: TextView? = null
    private var statusGroup: Group? = null


    //listeners
    private var onPayClickListener: DashboardTopLayoutUpdater? = null
    private var onInvoicesClickListener: DashboardTopLayoutListener? = null
    private var onSettingsClickListener: DashboardTopLayoutObserver? = null
    private var onCustomerSupportClickListener: CustomerSupportClickListener? = null

    //dims
    private var buttonInnerMargin = 0
    /**
     * Measured widths in pixels; zero means not measured yet, and updateInvoicesAndPayAllWidths
     * waits until all three are above zero.
     */
    private var buttonSideMargin = 0
    private var buttonsLayoutWidth = 0
    private var invoicesButtonWidth = 0
    private var payAllButtonWidth = 0

    //set view width when global layout is ready and inner views have been measured
    private fun updateButtonWidth(button: DefaultButton?, widthToSet: Int) {
        logger.debug(classTag, "updateButtonWidth() button=$button, widthToSet=$widthToSet")
        letBoth(button, button?.layoutParams) { btn: DefaultButton, llp: ViewGroup.LayoutParams ->
            llp.width = widthToSet
            btn.layoutParams = llp
        }
    }

    //calculate a common width for invoices and pay all buttons once all of them are measured, update layout
    private fun updateInvoicesAndPayAllWidths() {
        logger.debug(classTag, "updateButtonsInvoicesAndPayAllWidths()")
        if (buttonsLayoutWidth > 0 && invoicesButtonWidth > 0 && payAllButtonWidth > 0) {
            var widthToSet = buttonsLayoutWidth - 2 * buttonSideMargin - 2 * buttonInnerMargin
            val maxWidth = max(invoicesButtonWidth, payAllButtonWidth)

            if (maxWidth <= widthToSet) {
                widthToSet = maxWidth
            }

            updateButtonWidth(invoicesButton, widthToSet)
            updateButtonWidth(payAllButton, widthToSet)
        }
    }

    /**
     * Re-runs the shared-width calculation only when the row has a positive width that differs
     * from the cached one, which screens out unmeasured and repeated layout passes.
     */
    private fun updateButtonsLayoutWidth() {
        buttonsLayout.let {
            if (it != null && it.width > 0 && it.width != buttonsLayoutWidth) {
                buttonsLayoutWidth = it.width
                updateInvoicesAndPayAllWidths()
            }
        }
    }

    private fun updateInvoicesButtonWidth() {
        invoicesButton.let {
            if (it != null && it.width > 0 && it.width != invoicesButtonWidth) {
                invoicesButtonWidth = it.width
                updateInvoicesAndPayAllWidths()
            }
        }
    }

    private fun updatePayAllButtonWidth() {
        payAllButton.let {
            if (it != null && it.width > 0 && it.width != payAllButtonWidth) {
                payAllButtonWidth = it.width
                updateInvoicesAndPayAllWidths()
            }
        }
    }

    /**
     * Measures the message's current text in pixels with the view's own paint and adds 20%; an
     * empty text gives 0.
     */
    private fun getTextWitdh(): Int {
        logger.debug(classTag, "getTextWitdh()")
        val bounds = Rect()
        val textPaint = message?.paint
        textPaint?.getTextBounds(
                message?.text.toString(), 0, message?.text?.length ?: 0, bounds
        )
        val textWidth = 1.2 * bounds.width()
        return textWidth.toInt()
    }

    /**
     * Picks the message box size from the measured text width. Example with padding 10, min width
     * 100 and container 400: the threshold is 100*2+2*10=220. Text 200 gets the minimum width and
     * height. Text 500 passes 500+20<=800, so width is 250+20=270 at minimum height. Text 900
     * fails that check and gets match_parent by wrap_content. Before the container is measured its
     * width is 0, so anything above the threshold falls to match_parent.
     */
    private fun setMessageTextSize() {
        logger.debug(classTag, "setMessageTextSize()")
        val textWidth = getTextWitdh()

        var paddingStart = context.resources
                .getDimensionPixelSize(R.dimen.l_dashboard_top_tv_message_padding)
        var minMessageWidth = context.resources
                .getDimensionPixelSize(R.dimen.l_dashboard_top_tv_message_min_width)
        var minMessageHeight = context.resources
                .getDimensionPixelSize(R.dimen.l_dashboard_top_tv_message_min_height)
        var width: Int
        var height: Int

        val containerWidth = messagesContainer?.measuredWidth ?: 0
        if (textWidth <= minMessageWidth * 2 + 2 * paddingStart) {
            width = minMessageWidth
            height = minMessageHeight
        } else {
            if (textWidth + 2 * paddingStart <= 2 * containerWidth) {
                width = textWidth / 2 + 2 * paddingStart
                height = minMessageHeight
            } else {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        message?.layoutParams?.width = width
        message?.layoutParams?.height = height
        message?.requestLayout()
    }

    /**
     * Kept in fields so that onDetachedFromWindow can remove the same instances that
     * setGlobalLayoutListeners added.
     */
    private val buttonsLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateButtonsLayoutWidth()
    }

    private val invoicesButtonListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateInvoicesButtonWidth()
    }

    private val payAllButtonListener = ViewTreeObserver.OnGlobalLayoutListener {
        updatePayAllButtonWidth()
    }

    /**
     * The isAlive checks skip observers that are no longer alive, because adding a listener to one
     * throws IllegalStateException.
     */
    private fun setGlobalLayoutListeners() {
        logger.debug(classTag, "setGlobalLayoutListeners()")
        buttonsLayout?.viewTreeObserver?.takeIf { it.isAlive }
                ?.addOnGlobalLayoutListener(buttonsLayoutListener)

        invoicesButton?.viewTreeObserver?.takeIf { it.isAlive }
                ?.addOnGlobalLayoutListener(invoicesButtonListener)

        payAllButton?.viewTreeObserver?.takeIf { it.isAlive }
                ?.addOnGlobalLayoutListener(payAllButtonListener)
    }

    //initial view setup
    private fun initViews() {
        logger.debug(classTag, "initViews()")
        lastUpdateText = rootView.findViewById(R.id.l_dashboard_top_tv_last_update)
        settingsIcon = rootView.findViewById(R.id.l_dashboard_top_iv_settings)
        customerSupportIcon = rootView.findViewById(R.id.l_dashboard_top_iv_customer_support)
        amountText = rootView.findViewById(R.id.l_dashboard_top_tv_amount)
        amountTitle = rootView.findViewById(R.id.l_dashboard_top_tv_amount_title)
        amountTooltip = rootView.findViewById(R.id.l_dashboard_top_iv_amount_tooltip)
        estimatedTitle = rootView.findViewById(R.id.l_dashboard_top_tv_estimated)
        estimatedValue = rootView.findViewById(R.id.l_dashboard_top_tv_estimated_value)
        estimatedTooltip = rootView.findViewById(R.id.l_dashboard_top_iv_estimated_amount_tooltip)
        estimatedValueLayout = rootView.findViewById(R.id.l_dashboard_top_ll_estimated_value)
        topUpButton = rootView.findViewById(R.id.l_dashboard_top_btn_topup)
        buttonsLayout = rootView.findViewById(R.id.l_dashboard_top_ll_buttons)
        invoicesButton = rootView.findViewById(R.id.l_dashboard_top_btn_invoices)
        payAllButton = rootView.findViewById(R.id.l_dashboard_top_btn_pay_all)
        numberExpDate = rootView.findViewById(R.id.l_dashboard_top_tv_number_exp_date)
        numberExpDateValue = rootView.findViewById(R.id.l_dashboard_top_tv_number_exp_date_value)
        planExpDate = rootView.findViewById(R.id.l_dashboard_top_tv_plan_exp_date)
        planExpDateValue = rootView.findViewById(R.id.l_dashboard_top_tv_plan_exp_date_value)
        statusTitle = rootView.findViewById(R.id.l_dashboard_top_tv_status)
        statusValue = rootView.findViewById(R.id.l_dashboard_top_tv_status_value)
        message = rootView.findViewById(R.id.l_dashboard_top_tv_message)
        statusGroup = rootView.findViewById(R.id.l_dashboard_top_g_status_and_expiration)
        messagesContainer = rootView.findViewById(R.id.l_dashboard_top_fl_messages_buttons_container)
    }

    /**
     * Both tooltips open the same dialog with dashboardData.tooltipText. The cast requires the
     * view's context to be an AppCompatActivity, otherwise it throws ClassCastException.
     */
    private fun openTooltipMessage() {
        logger.debug(classTag, "openTooltipMessage()")
        dashboardData.tooltipText.let {
            val tooltipFragment = InfoDialogFragment.newInstance(it)
            (context as AppCompatActivity).supportFragmentManager?.let { fragmentManager ->
                tooltipFragment.show(fragmentManager, classTag)
            }
        }
    }

    /**
     * Shows at most one tooltip: the amount tooltip when there is no estimated amount, the
     * estimated tooltip when there is one, and neither when amountTitle is empty. The click
     * handlers are reattached on every call, replacing the previous ones.
     */
    private fun setTooltip() {
        logger.debug(classTag, "setTooltip()")
        if (dashboardData.accountEstimatedAmount.isEmpty() && dashboardData.amountTitle.isNotEmpty()) {
            amountTooltip?.visibility = View.VISIBLE
            estimatedTooltip?.visibility = View.GONE
        } else if (dashboardData.accountEstimatedAmount.isNotEmpty() && dashboardData.amountTitle.isNotEmpty()) {
            amountTooltip?.visibility = View.GONE
            estimatedTooltip?.visibility = View.VISIBLE
        } else {
            amountTooltip?.visibility = View.GONE
            estimatedTooltip?.visibility = View.GONE
        }

        amountTooltip?.setOnClickListener {
            openTooltipMessage()
        }

        estimatedTooltip?.setOnClickListener {
            openTooltipMessage()
        }
    }

    /**
     * Compares the state text with translated status labels, so it only matches when state carries
     * display text in the loaded language; hasAbilityToPay must also be true.
     */
    private fun isTopUpAllowed(): Boolean {
        return (dashboardData.state == translations["account_summary_number_status_active"]
                || dashboardData.state == translations["account_summary_umber_status_frozen"]) &&
                dashboardData.hasAbilityToPay
    }

    /**
     * Prepaid accounts never show invoices or pay-all; the top-up button shows only when
     * isTopUpAllowed passes.
     */
    private fun setPrepaidButtons() {
        logger.debug(classTag, "setPrepaidButtons()")
        invoicesButton?.visibility = View.GONE
        payAllButton?.visibility = View.GONE

        topUpButton?.setText(translations["account_summary_top_up_button"])
        topUpButton?.visibility = if (isTopUpAllowed()) View.VISIBLE else View.GONE
    }

    /**
     * The suppression covers the colon appended to the translated titles.
     */
    @SuppressLint("SetTextI18n")
    private fun setPrepaidTexts() {
        logger.debug(classTag, "setPrepaidTexts()")
        statusGroup?.visibility = View.VISIBLE

        planExpDateValue?.text = dashboardData.ratePlanValidTill
        statusTitle?.text = translations["account_summary_number_status_title"]
        statusValue?.text = dashboardData.state
        planExpDate?.text = "${translations["account_summary_plan_expiration_title"]}:"
        numberExpDate?.text = "${translations["account_summary_number_expiration_title"]}:"
        numberExpDateValue?.text = dashboardData.numberValidTill
    }

    private fun setPrepaidData() {
        logger.debug(classTag, "setPrepaidData()")
        setPrepaidTexts()
        setPrepaidButtons()
    }

    /**
     * Formats the overpaid amount and highlights it inside the translated template as a spannable;
     * a missing template becomes an empty string, so only the highlighted amount is left.
     */
    private fun setOverpaidMessage() {
        dashboardData.overpaidAmount.let {
            val amountString = stringFormatUtils.formatAmount(it, true)

            translations["invoices_preview_overpaid"].let { template ->
                val resultString = stringFormatUtils.highlightVariable(template ?: "", amountString)
                message?.setText(resultString, TextView.BufferType.SPANNABLE)
            }
        }
    }

    /**
     * Sets the button text only when the button is made visible.
     */
    private fun setInvoicesButton() {
        logger.debug(classTag, "setInvoicesButton()")
        if (isInvoicesVisible()) {
            invoicesButton?.visibility = View.VISIBLE
            invoicesButton?.setText(translations["account_summary_invoices_button"])
        } else {
            invoicesButton?.visibility = View.GONE
        }
    }

    private fun setPayAllButton() {
        logger.debug(classTag, "setPayAllButton()")
        if (isPayAllVisible()) {
            payAllButton?.visibility = View.VISIBLE
            payAllButton?.setText(translations["account_summary_pay_all_button"])
        } else {
            payAllButton?.visibility = View.GONE
        }
    }

    private fun setPostpaidButtons() {
        logger.debug(classTag, "setPostpaidButtons()")
        setInvoicesButton()
        setPayAllButton()
    }

    /**
     * The estimated row shows only when an estimated amount exists, with the current month name
     * put into the translated title by replaceBetween.
     */
    private fun setPostpaidEstimatedValue() {
        logger.debug(classTag, "setPostpaidEstimatedValue()")
        if (dashboardData.accountEstimatedAmount.isEmpty()) {
            estimatedValueLayout?.visibility = View.GONE
        } else {
            estimatedValueLayout?.visibility = View.VISIBLE
            translations["account_summary_estimated_amount_text_with_month"].let {
                val month = stringFormatUtils.formatMonthName()
                val resultString = stringFormatUtils.replaceBetween(it, month)
                estimatedTitle?.text = resultString
            }
            estimatedValue?.text = dashboardData.accountEstimatedAmount
        }
    }

    /**
     * If all invoices are paid, that text wins over the overpaid text. The message stays hidden
     * unless one of the two flags is true, and only then is its size recalculated.
     */
    private fun setPostpaidMessage() {
        logger.debug(classTag, "setPostpaidMessage()")
        if (dashboardData.allInvoicesArePaid) {
            message?.text = translations["invoices_dashboard_all_paid"]
        } else if (dashboardData.isOverpaid) {
            setOverpaidMessage()
        }

        if (!dashboardData.isOverpaid && !dashboardData.allInvoicesArePaid) {
            message?.visibility = View.GONE
        } else {
            message?.visibility = View.VISIBLE
            setMessageTextSize()
        }
    }

    /**
     * The four steps touch separate views, so the different call order here and in setGo3Data does
     * not change the result.
     */
    private fun setPostpaidData() {
        logger.debug(classTag, "setPostpaidData()")
        setPostpaidButtons()
        setPostpaidEstimatedValue()
        setTooltip()
        setPostpaidMessage()
    }

    private fun setGo3Data() {
        setTooltip()
        setPostpaidEstimatedValue()
        setPostpaidButtons()
        setPostpaidMessage()
    }


    /**
     * lastUpdateText is only ever made visible here and relies on hideElements having hidden it
     * first. For a type other than the three listed, only the amount, its title, last update and
     * support icon are set.
     */
    private fun setData() {
        logger.debug(classTag, "setData()")
        amountText?.text = dashboardData.amount
        amountTitle?.text = dashboardData.amountTitle

        if (dashboardData.lastUpdateTimeText.isNotEmpty()) {
            lastUpdateText?.visibility = View.VISIBLE
            lastUpdateText?.text = dashboardData.lastUpdateTimeText
        }

        customerSupportIcon?.visibility = if (isSupportEnabled) View.VISIBLE else View.GONE

        when (dashboardData.type) {
            PeldeRioViewData.AccountType.PREPAID -> setPrepaidData()
            PeldeRioViewData.AccountType.POSTPAID -> setPostpaidData()
            PeldeRioViewData.AccountType.GO3 -> setGo3Data()
            else -> {
            } //do nothing
        }
    }

    /**
     * Unlike the invoices button, this does not depend on isShown.
     */
    private fun isPayAllVisible(): Boolean {
        return dashboardData.hasAbilityToPay && isPostpaidMode()
    }

    /**
     * Runs on the main thread. Resetting visibility first keeps views shown for a previous account
     * type from staying visible when the type changes.
     */
    private fun onTranslationsLoaded(translationsMap: Translations) {
        translations = translationsMap
        hideElements()
        setData()
    }

    private fun setOnClickListeners() {
        logger.debug(classTag, "setOnClickListeners()")
        settingsIcon?.setOnClickListener(this)
        customerSupportIcon?.setOnClickListener(this)
        topUpButton?.setOnClickListener(this)
        invoicesButton?.setOnClickListener(this)
        payAllButton?.setOnClickListener(this)
    }

    /**
     * Matches the clicked view by id. Top-up and pay-all both go to onPayClickListener; nothing
     * happens if the matching listener has not been set.
     */
    override fun onClick(view: View?) {
        logger.debug(classTag, "onClick()")
        when {
            view?.id == settingsIcon?.id -> {
                onSettingsClickListener?.onLayoutDismissed()
            }
            view?.id == customerSupportIcon?.id -> {
                onCustomerSupportClickListener?.onCustomerSupportClick()
            }
            view?.id == invoicesButton?.id -> {
                onInvoicesClickListener?.onLayoutChanged()
            }
            view?.id == topUpButton?.id || view?.id == payAllButton?.id -> {
                onPayClickListener?.onLayoutRefresh()
            }
        }
    }

    //reset visibility of UI elements before new data is applied
    private fun hideElements() {
        logger.debug(classTag, "hideElements()")
        statusGroup?.visibility = View.GONE
        invoicesButton?.visibility = View.GONE
        payAllButton?.visibility = View.GONE
        topUpButton?.visibility = View.GONE
        estimatedValueLayout?.visibility = View.GONE
        message?.visibility = View.GONE
        topUpButton?.visibility = View.GONE
        lastUpdateText?.visibility = View.GONE

        amountTooltip?.visibility = View.GONE
        estimatedTooltip?.visibility = View.GONE
    }

    /**
     * True only with at least one invoice, not all paid, and no overpayment. For example, one open
     * invoice on an account that is not overpaid gives true, and an overpaid account gives false
     * even with open invoices.
     */
    private fun isPostpaidMode(): Boolean {
        return dashboardData.atLeastOneInvoice && !dashboardData.allInvoicesArePaid &&
                !dashboardData.isOverpaid
    }

    private fun isInvoicesVisible(): Boolean {
        return isShown && isPostpaidMode()
    }

    //setters
    fun setOnCustomerSupportClickListener(onCustomerSupportClickListener: CustomerSupportClickListener) {
        logger.debug(classTag, "setOnCustomerSupportClickListener()")
        this.onCustomerSupportClickListener = onCustomerSupportClickListener
    }

    fun setOnInvoicesClickListener(onInvoicesClickListener: DashboardTopLayoutListener) {
        logger.debug(classTag, "setOnInvoicesClickListener()")
        this.onInvoicesClickListener = onInvoicesClickListener
    }

    fun setOnSettingsClickListener(onSettingsClickListener: DashboardTopLayoutObserver) {
        logger.debug(classTag, "setOnSettingsClickListener()")
        this.onSettingsClickListener = onSettingsClickListener
    }

    fun setOnPayClickListener(onPayClickListener: DashboardTopLayoutUpdater) {
        logger.debug(classTag, "setOnPayClickListener()")
        this.onPayClickListener = onPayClickListener
    }

    /**
     * Runs after every property initializer above it, including the three layout listeners, so
     * setGlobalLayoutListeners never adds a null listener.
     */
    init {
        buttonInnerMargin = resources.getDimensionPixelSize(R.dimen.l_dashboard_top_button_inner_margin)
        buttonSideMargin = resources.getDimensionPixelSize(R.dimen.l_dashboard_top_button_side_margin)
        initViews()
        setOnClickListeners()
        setGlobalLayoutListeners()
    }

    companion object {
        @JvmStatic
        fun setDashboardData(dashboardTopLayout: DashboardTopLayout, dashboardData: PeldeRioViewData?) {
            dashboardData?.let {
                dashboardTopLayout.getTranslationsAndSetData(it)
            }
        }

        @JvmStatic
        fun setSupportEnabledOrFalse(dashboardTopLayout: DashboardTopLayout, isSupportEnabled: Boolean?) {
            dashboardTopLayout.isSupportEnabled = isSupportEnabled ?: false
        }

        @JvmStatic
        fun setShownOrFalse(dashboardTopLayout: DashboardTopLayout, isShown: Boolean?) {
            dashboardTopLayout.isShown = isShown ?: false
        }
    }

    /**
     * Stores the data before the fetch so a reload after reattach uses it. Disposing the previous
     * subscription means only the latest request fills the views. A failure is only logged, and
     * the views keep their previous content.
     */
    private fun getTranslationsAndSetData(data: PeldeRioViewData) {
        logger.debug(classTag, "getTranslationsAndSetData(), data=$data")
        dashboardData = data

        compositeDisposable?.dispose()
        compositeDisposable = translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onTranslationsLoaded(it) },
                        { logger.debug(classTag, "getTranslations() failed: $it") })
    }

    /**
     * Restores the work stopped by onDetachedFromWindow: the layout listeners always, and the
     * translation fetch only if one was cancelled.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (areLayoutListenersRemoved) {
            areLayoutListenersRemoved = false
            setGlobalLayoutListeners()
        }
        if (isTranslationsReloadPending) {
            isTranslationsReloadPending = false
            getTranslationsAndSetData(dashboardData)
        }
    }

    /**
     * Removes the listeners through this view's observer while it still holds the tree, then marks
     * them for re-adding. The reload flag is set only when the subscription was not yet disposed
     * at detach. The subscription is disposed there too, so its result cannot update a detached
     * view.
     */
    override fun onDetachedFromWindow() {
        viewTreeObserver?.takeIf { it.isAlive }?.let {
            it.removeOnGlobalLayoutListener(buttonsLayoutListener)
            it.removeOnGlobalLayoutListener(invoicesButtonListener)
            it.removeOnGlobalLayoutListener(payAllButtonListener)
        }
        areLayoutListenersRemoved = true
        compositeDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                isTranslationsReloadPending = true
            }
        }
        super.onDetachedFromWindow()
    }
}
