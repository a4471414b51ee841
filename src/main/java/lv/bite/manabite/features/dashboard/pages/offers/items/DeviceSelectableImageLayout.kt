/*
 * A picker item that shows one product picture. It inflates its layout and loads imageUrl into the
 * image view through loadImageWithPlaceholder, in a single pass at construction.
 */
package lv.bite.manabite.features.dashboard.pages.offers.items

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication
import offers2.loadImageWithPlaceholder

@SuppressLint("ViewConstructor")
class DeviceSelectableImageLayout(
    context: Context,
    private val imageUrl: String
): ConstraintLayout(context, null) {
    private val parentLayout: View

    init {
        ManaBiteApplication.appComponent.inject(this)

        // Inflating with attachToRoot true returns this layout itself, so parentLayout refers to
        // this view.
        parentLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.layout_product_selectable_picture_item, this, true
        )

        loadImage()
    }

    /**
     * The image is requested once, during init; changing the picture means building a new item.
     */
    private fun loadImage() {
        findViewById<ImageView>(R.id.item_product_selectable_img).also {
            loadImageWithPlaceholder(context, imageUrl, it)
        }
    }
}
