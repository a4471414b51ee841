/*
 * One row of a product offer showing either an "unlimited" icon or an amount, with a bold label in
 * both cases. The constructor injects the logger, inflates the layout, looks up the three views
 * and then fills them according to productItemType. That order is required, because initViews logs
 * through the injected logger and the setters use the lateinit views.
 */
package lv.bite.manabite.features.dashboard.pages.offers.items

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import javax.inject.Inject
import app.logging.Logger
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication
import offers2.OfferList

@SuppressLint("ViewConstructor")
class ProductItemLayout(
    context: Context,
    private val productItemType: OfferList.ProductItemType,
    private val amount: String?,
    private val label: String
) : ConstraintLayout(context, null) {

    companion object

    private val parentLayout: View

    private lateinit var ivUnlimited: ImageView
    private lateinit var tvAmount: TextView
    private lateinit var tvLabel: TextView

    /**
     * Filled by appComponent.inject in init; it must be set before initViews, which logs.
     */
    @Inject
    lateinit var logger: Logger

    init {
        ManaBiteApplication.appComponent.inject(this)

        parentLayout =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.layout_product_item, this, true
            )

        initViews()

        setProductItem()
    }

    private fun initViews() {
        logger.debug("ProductItemLayout", "initViews()")
        ivUnlimited =
            parentLayout.findViewById(R.id.l_product_item_iv_unlimited)
        tvAmount =
            parentLayout.findViewById(R.id.l_product_item_tv_amount)
        tvLabel =
            parentLayout.findViewById(R.id.l_product_item_tv_label)
    }

    /**
     * amount may be null, in which case the amount view is shown empty. The unlimited icon is set
     * to GONE so it takes no space.
     */
    private fun setLimitedProductItem() {
        logger.debug("ProductItemLayout", "setLimitedProductItem()")
        parentLayout.findViewById<ImageView>(R.id.l_product_item_iv_unlimited).visibility =
            GONE

        tvAmount.visibility = VISIBLE
        tvAmount.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
        tvAmount.text = amount

        tvLabel.text = label
        tvLabel.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
    }

    private fun setProductItem() {
        logger.debug("ProductItemLayout", "setProductItem()")
        // Every type other than UNLIMITED is shown as a limited amount.
        if (productItemType == OfferList.ProductItemType.UNLIMITED) {
            setUnlimitedProductItem()
        } else {
            setLimitedProductItem()
        }
    }

    /**
     * The amount is set to INVISIBLE rather than GONE, so it keeps its space and the row keeps its
     * layout; its text is not touched.
     */
    private fun setUnlimitedProductItem() {
        logger.debug("ProductItemLayout", "setUnlimitedProductItem()")
        ivUnlimited.visibility = VISIBLE
        tvAmount.visibility = INVISIBLE
        tvLabel.text = label
        tvLabel.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
    }
}
