/*
 * Renders one TV service product as an expanded card: a header, plan details with an optional
 * struck-through price, a list of rate plan product rows, and a manage services button. Two inputs
 * drive it: the product set through setTvServiceProduct and the translations delivered through
 * onTranslationsUpdated. Each input stores its value and reruns bindData, so the card is rebuilt
 * whichever one arrives last. Four click listener properties are set by the owner and called from
 * views wired once in init. With no product, the card root is made invisible.
 */
package lv.bite.manabite.features.dashboard.pages.tvservices

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.layout_tv_services_card_expanded.view.*
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsUpdateListener
import tvservices.ManageServicesClickListener
import tvservices.TooltipClickListener
import tvservices.TvServiceProduct

class TvServicesCardLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    TranslationsUpdateListener {

    /**
     * Null until the first translations update. Until then every label lookup yields null text,
     * and the next update redraws the labels.
     */
    private var strings: Translations? = null

    /**
     * Last product given; kept so that a translations update can bind it again.
     */
    private var tvServiceProduct: TvServiceProduct? = null

    var onManageServicesClickListener: ManageServicesClickListener? = null

    var onTooltipTitleClickListener: TooltipClickListener? = null

    var onTooltipTotalClickListener: TooltipClickListener? = null

    var onTooltipExtraCostsClickListener: TooltipClickListener? = null

    private val layout: View

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attached to this LinearLayout. The click handlers below are registered once here and
        // read the current listener property on each click, so the properties may be set or
        // replaced later.
        layout = layoutInflater.inflate(R.layout.layout_tv_services_card_expanded, this, true)

        // button click
        layout.l_tv_services_card_expanded_btn_manage_services.setOnClickListener {
            onManageServicesClickListener?.onManageServicesClick()
        }

        layout.iv_question_title.setOnClickListener {
            onTooltipTitleClickListener?.onClick()
        }

        layout.iv_question_price.setOnClickListener {
            onTooltipTotalClickListener?.onClick()
        }

        layout.iv_question_extra.setOnClickListener {
            onTooltipExtraCostsClickListener?.onClick()
        }
    }

    /**
     * Clears the container before adding rows, so repeated binds do not stack duplicates. With no
     * product, rate plan or products list, the container stays empty.
     */
    private fun renderRatePlans(){
        layout.l_tv_services_card_expanded_ll_rate_plan_products.removeAllViews()
        tvServiceProduct?.ratePlan?.let {

            it.ratePlanProducts?.forEach { plan ->

                val view = TvServicesRatePlanProductView(context)
                view.setRatePlanProduct(plan)
                layout.l_tv_services_card_expanded_ll_rate_plan_products.addView(view)
            }
        }
    }

    fun setTvServiceProduct(serviceProduct: TvServiceProduct?){
        tvServiceProduct = serviceProduct
        bindData()
    }

    private fun bindData(){
        // Each visible/gone flag is applied next to the text it controls, and texts are set even
        // when their row is hidden.
        tvServiceProduct?.let { serviceProduct ->

            //header
            layout.l_tv_services_card_expanded_tv_title.text = strings?.get("tv_services_title")
            layout.l_tv_services_card_expanded_tv_total.text = strings?.get("tv_services_total")
            layout.l_tv_services_card_expanded_tv_valid.visibility = if (serviceProduct.isValidPeriodVisible) View.VISIBLE else View.GONE
            layout.l_tv_services_card_expanded_tv_valid.text = serviceProduct.validPeriod

            layout.l_tv_services_card_expanded_tv_total_value.visibility = if (serviceProduct.isTotalCostsVisible) View.VISIBLE else View.GONE
            layout.l_tv_services_card_expanded_tv_total_value.text = serviceProduct.totalCosts

            // main content
            layout.l_tv_services_card_expanded_group_tariff_plan.visibility = if (serviceProduct.isTariffPlanVisible) View.VISIBLE else View.GONE
            layout.l_tv_services_card_expanded_tv_tariff_plan.text = strings?.get("tv_services_tariff_plan")
            layout.l_tv_services_card_expanded_tv_tariff_plan_value.text = serviceProduct.tariffPlan

            layout.l_tv_services_card_expanded_group_extra_costs.visibility = if (serviceProduct.isExtraCostsVisible) View.VISIBLE else View.GONE
            layout.l_tv_services_card_expanded_tv_extra_costs.text = strings?.get("tv_services_extra_costs")
            layout.l_tv_services_card_expanded_tv_extra_costs_value.text = serviceProduct.extraCosts

            layout.l_tv_services_card_expanded_tv_active.visibility = if (serviceProduct.isActive) View.VISIBLE else View.GONE
            layout.l_tv_services_card_expanded_tv_active.text = strings?.get("tv_services_status_active")

            serviceProduct.ratePlan.let { plan ->
                layout.l_tv_services_card_expanded_group_valid_from.visibility = if (plan.isContractedFromVisible) View.VISIBLE else View.GONE
                layout.l_tv_services_card_expanded_tv_valid_from.text = strings?.get("tv_services_valid_from")
                layout.l_tv_services_card_expanded_tv_valid_from_value.text = plan.contractedFrom

                layout.l_tv_services_card_expanded_group_current_plan.visibility = if (plan.isNameVisible) View.VISIBLE else View.GONE
                layout.l_tv_services_card_expanded_tv_current_plan.text = strings?.get("tv_services_current_plan")
                layout.l_tv_services_card_expanded_tv_current_plan_value.text = plan.name

                layout.l_tv_services_card_expanded_group_plan_monthly_price.visibility = if (plan.isPriceVisible) View.VISIBLE else View.GONE
                layout.l_tv_services_card_expanded_tv_plan_monthly_price.text = strings?.get("tv_services_monthly_price")
                // The value view also takes its own visibility from the same flag as its group.
                layout.l_tv_services_card_expanded_tv_plan_monthly_price_value.visibility = if (plan.isPriceVisible) View.VISIBLE else View.GONE
                // The plain price is set first; the branch below replaces it with a styled copy
                // only when strikethrough is asked for.
                layout.l_tv_services_card_expanded_tv_plan_monthly_price_value.text = plan.price

                if (plan.usePriceStrikeThrough) {
                    // The struck range is the first place priceStrikeThrough occurs inside price.
                    // For a price of "9.99 5.99" and a priceStrikeThrough of "9.99", the span
                    // covers indices 0 to 4 and leaves "5.99" unstyled.
                    val spannable = SpannableString(plan.price)
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range
                    // from taking the strikethrough.
                    spannable.setSpan(
                        StrikethroughSpan(),
                        spannable.indexOf(plan.priceStrikeThrough),
                        spannable.indexOf(plan.priceStrikeThrough) + plan.priceStrikeThrough.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    layout.l_tv_services_card_expanded_tv_plan_monthly_price_value.text = spannable
                }

                layout.l_tv_services_card_expanded_group_discount_ends.visibility =
                    if (plan.isFirstStepDateToVisible) View.VISIBLE else View.GONE
                layout.l_tv_services_card_expanded_tv_discount_ends.text = strings?.get("tv_services_discount_ends")
                layout.l_tv_services_card_expanded_tv_discount_ends_value.text = plan.firstStepDateTo
                // Reads the same rate plan through serviceProduct instead of plan; both refer to
                // one object.
                layout.l_tv_services_card_expanded_tv_plan_2_step_discount.visibility = if (serviceProduct.ratePlan.is2StepDiscountVisible) View.VISIBLE else View.GONE
                layout.l_tv_services_card_expanded_tv_plan_2_step_discount.text = serviceProduct.ratePlan.twoStepDiscount
            }

            // footer
            layout.l_tv_services_card_expanded_btn_manage_services.text = strings?.get("tv_services_manage_services_button")

            // Rows are rebuilt on every bind, including updates that only change translations.
            renderRatePlans()

            // The root is shown only after all fields are filled.
            layout.l_tv_services_card_expanded_cv_root.visibility = View.VISIBLE
        } ?: run {
            // INVISIBLE keeps the card's space in the layout when there is no product.
            layout.l_tv_services_card_expanded_cv_root.visibility = View.INVISIBLE
        }
    }

    /**
     * Storing the translations before bindData matters, since bindData reads strings. With no
     * product yet, the bind only hides the root.
     */
    override fun onTranslationsUpdated(t: Translations?) {
        strings = t
        bindData()
    }

}
