package lv.bite.manabite.features.dashboard.pages.offers.expanded

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication
import lv.bite.manabite.features.dashboard.pages.offers.model.ProductItemType
import app.logging.Logger

/**
 * Suppressed because there is no (Context, AttributeSet) constructor, so this view can only be
 * created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class ProductItemLayout(context: Context,
                        private val productItemType: ProductItemType,
                        private val amountText: String?,
                        private val label: String
                        ) : ConstraintLayout(context, null) {
    @Inject
    lateinit var logger: Logger

    lateinit private var ivUnlimited: ImageView
    lateinit private var tvAmount: TextView
    lateinit private var tvLabel: TextView

    private val parentLayout: View

    init {
        // Injection must come first: initViews() and setProductItem() log through the lateinit
        // logger.
        ManaBiteApplication.component().inject(this)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns this view itself, so parentLayout lookups search
        // the inflated children.
        parentLayout = inflater.inflate(R.layout.layout_product_item, this, true)

        // initViews() must precede setProductItem(), which reads the lateinit views.
        initViews()
        setProductItem()
    }

    private fun initViews() {
        logger.debug("ProductItemLayout", "initViews()")
        ivUnlimited = parentLayout.findViewById(R.id.l_product_item_iv_unlimited)
        tvAmount = parentLayout.findViewById(R.id.l_product_item_tv_amount)
        tvLabel = parentLayout.findViewById(R.id.l_product_item_tv_label)
    }

    private fun setProductItem() {
        logger.debug("ProductItemLayout", "setProductItem()")
        // Every type other than UNLIMITED is shown as limited.
        if(productItemType == ProductItemType.UNLIMITED) {
            setUnlimitedProductItem()
        } else {
            setLimitedProductItem()
        }
    }

    private fun setLimitedProductItem() {
        logger.debug("ProductItemLayout", "setLimitedProductItem()")
        parentLayout.findViewById<View>(R.id.l_product_item_iv_unlimited)
            .visibility = View.GONE
        tvAmount.visibility = View.VISIBLE
        tvAmount.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
        // A null amountText shows empty text.
        tvAmount.text = amountText
        tvLabel.text = label
        tvLabel.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
    }

    private fun setUnlimitedProductItem() {
        logger.debug("ProductItemLayout", "setUnlimitedProductItem()")
        ivUnlimited.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the amount's space in the layout.
        tvAmount.visibility = View.INVISIBLE
        tvLabel.text = label
        tvLabel.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
    }
}
