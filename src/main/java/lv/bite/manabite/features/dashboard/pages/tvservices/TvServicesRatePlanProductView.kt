/*
 * Custom FrameLayout that shows one rate plan product row and fills its text views from a single
 * RatePlanProduct. Construction inflates the layout and caches the views in initViews.
 * setRatePlanProduct stores the product and calls bindViews, which does nothing until the views
 * are found and a product is set. Each text has its own visibility flag, and the price colour
 * depends on whether the old price is shown.
 */
package lv.bite.manabite.features.dashboard.pages.tvservices

import android.content.Context
import android.graphics.Paint
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import lt.bite.manobite.R
import tvservices.TvServiceProduct

class TvServicesRatePlanProductView(context: Context) : FrameLayout(context) {

    /**
     * Both colours are resolved lazily on the first bind that sets a price colour, not at
     * construction.
     */
    private val colorGreen: Int by lazy { ContextCompat.getColor(context, R.color.colorPrimary) }
    private val colorRed: Int by lazy { ContextCompat.getColor(context, R.color.color_error) }

    private lateinit var tvName: TextView
    private lateinit var tvOldPrice: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvPerMonth: TextView
    private lateinit var tv2StepDiscount: TextView

    private var ratePlanProduct: TvServiceProduct.RatePlan.RatePlanProduct? = null

    init {
        initViews()
    }

    fun setRatePlanProduct(ratePlanProduct: TvServiceProduct.RatePlan.RatePlanProduct) {
        this.ratePlanProduct = ratePlanProduct
        bindViews()
    }

    private fun initViews() {
        inflate(context, R.layout.layout_tv_services_rate_plan_product, this)

        tvName = findViewById(R.id.l_tv_services_rate_plan_product_tv_name)
        tvOldPrice = findViewById(R.id.l_tv_services_rate_plan_product_tv_old_price)
        // The strike-through is set only once here and survives rebinds, because bindViews changes
        // only text, visibility and colour.
        tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvPrice = findViewById(R.id.l_tv_services_rate_plan_product_tv_price)
        tvPerMonth = findViewById(R.id.l_tv_services_rate_plan_product_tv_per_month)
        tv2StepDiscount = findViewById(R.id.l_tv_services_rate_plan_product_tv_2_step_discount)

        bindViews()
    }

    private fun bindViews() {
        if (!::tvName.isInitialized || !::tvOldPrice.isInitialized) {
            return
        }

        // During construction no product is set yet, so the bind called from initViews stops here;
        // the real bind comes from setRatePlanProduct.
        val ratePlanProduct = ratePlanProduct ?: return

        tvName.visibility = if (ratePlanProduct.isNameVisible) VISIBLE else GONE
        tvName.text = ratePlanProduct.name
        // INVISIBLE rather than GONE keeps the old price's space in the layout when it is hidden.
        tvOldPrice.visibility = if (ratePlanProduct.isOldPriceVisible) VISIBLE else INVISIBLE
        tvOldPrice.text = ratePlanProduct.oldPrice
        tvPrice.visibility = if (ratePlanProduct.isPriceVisible) VISIBLE else GONE
        tvPrice.text = ratePlanProduct.price

        // With isOldPriceVisible true, the old price is struck through and the new price is red;
        // otherwise the price is green.
        if (ratePlanProduct.isOldPriceVisible) {
            tvPrice.setTextColor(colorRed)
        } else {
            tvPrice.setTextColor(colorGreen)
        }

        tvPerMonth.visibility = if (ratePlanProduct.isPerMonthTextVisible) VISIBLE else GONE
        tvPerMonth.text = ratePlanProduct.perMonthText

        tv2StepDiscount.visibility = if (ratePlanProduct.is2StepDiscountVisible) VISIBLE else GONE
        tv2StepDiscount.text = ratePlanProduct.twoStepDiscount
    }

}
