/*
 * A round colour swatch for a product colour picker, built from a name and a colour string pair.
 * Setup inflates the item layout, sets an oval drawable filled with the parsed colour, and marks
 * the swatch selected if requested. Selection is drawn only as the image's background, which
 * select and clearSelection swap.
 */
package lv.bite.manabite.features.dashboard.pages.offers.items

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication

@SuppressLint("ViewConstructor")
class DeviceSelectableColorLayout(
    context: Context,
    val colorNameAndValue: Pair<String, String>,
    private val selected: Boolean,
): ConstraintLayout(context, null) {

    companion object

    /**
     * Cached in init; select and clearSelection do nothing while it is null.
     */
    private var productColorImage: ImageView? = null

    init {
        ManaBiteApplication.appComponent.inject(this)

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.layout_product_color_picker_item, this, true
        )

        productColorImage = findViewById(R.id.item_product_color)

        bindColor()
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unparseable value, so the pair's
     * second element must be a colour string such as "#FFFFFF". Names starting with "white" or
     * containing "balt", case-insensitively, also get a 2-pixel outline in the inactive colour.
     */
    private fun createColorDrawable(): GradientDrawable {
        val result = GradientDrawable()
        result.shape = GradientDrawable.OVAL
        result.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

        result.setColor(Color.parseColor(colorNameAndValue.second))
        if (colorNameAndValue.first.startsWith("white", true) || colorNameAndValue.first.contains("balt", true)) {
            result.setStroke(2, ContextCompat.getColor(context, R.color.f_offers_device_color_inactive))
        }

        return result
    }

    private fun bindColor() {
        findViewById<ImageView>(R.id.item_product_color).apply {
            setImageDrawable(createColorDrawable())
        }

        // The selected background is applied only when the swatch is built with selected set to
        // true; otherwise the image background is left unchanged.
        if (selected) {
            select()
        }
    }

    fun clearSelection() {
        productColorImage?.setBackgroundResource(android.R.color.transparent)
    }

    fun select() {
        productColorImage?.setBackgroundResource(R.drawable.bg_product_device_color_selected)
    }
}
