/*
 * Builds a compound view for one language row: it inflates its own layout into itself, keeps
 * references to the title text and the selection icon, and then applies the XML attributes it was
 * declared with. The selected state is not stored in a field; setSelectedState writes it straight
 * into the title's text colour and the icon's visibility. Both companion functions are @JvmStatic,
 * so they can be called as static methods from Java, and both use safe calls so a child view that
 * was not found is skipped rather than crashing.
 */
package lv.bite.manabite.features.settings.appsettings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import lt.bite.manobite.R

/**
 * The language selector on the "App Settings" screen.
 */
class AppSettingsLanguageSelector
/**
 * @param context      Context
 * @param attributeSet AttributeSet
 */
(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    /**
     * The title and the selection icon.
     */
    private var titleView: TextView? = null
    private var selectedIcon: ImageView? = null

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated children become children of this view and the
        // returned view is this layout itself; the lookups below search it.
        val layout = inflater.inflate(R.layout.layout_app_settings_language_selector, this, true)
        titleView = layout.findViewById<TextView>(R.id.l_app_settings_language_selector_tv_title)
        selectedIcon =
            layout.findViewById<ImageView>(R.id.l_app_settings_language_selector_iv_selected)
        // Has to come after the findViewById calls, because applying the selected attribute writes
        // to titleView and selectedIcon.
        setAttributes(attributeSet)
    }

    /**
     * @param attributeSet AttributeSet
     */
    private fun setAttributes(attributeSet: AttributeSet?) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.AppSettingsLanguageSelector)
        // indexCount counts only the attributes actually set on this view, so with no selected
        // attribute the loop body never runs and the look from the layout stays as it is.
        val attributeCount = typedArray.indexCount
        for (i in 0 until attributeCount) {
            val attribute = typedArray.getIndex(i)
            when (attribute) {
                // Index 0 of the styleable holds the selected state.
                0 -> {
                    val isSelected = typedArray.getBoolean(attribute, false)
                    setSelectedState(this, isSelected)
                }

                else -> Log.w(
                    "DefaultAppBar",
                    "Unknown attribute for " + AppSettingsLanguageSelector::class.java.toString() + ": " + attribute
                )
            }
        }
        // Recycling returns the TypedArray to the system pool, so it must not be read after this
        // line.
        typedArray.recycle()
    }

    companion object {

        /**
         * @param appSettingsLanguageSelector AppSettingsLanguageSelector
         * @param isSelected                  Boolean
         */
        @JvmStatic
        fun setSelectedState(appSettingsLanguageSelector: AppSettingsLanguageSelector, isSelected: Boolean?) {
            // A null isSelected leaves the current colour and icon visibility unchanged.
            if (isSelected != null) {
                if (isSelected) {
                    appSettingsLanguageSelector.titleView?.setTextColor(
                        ContextCompat.getColor(appSettingsLanguageSelector.context, R.color.default_text_color_normal)
                    )
                    // Selected means the normal text colour and a visible icon; unselected means
                    // the inactive colour and an icon set to GONE, so it takes no layout space.
                    appSettingsLanguageSelector.selectedIcon?.visibility = View.VISIBLE
                } else {
                    appSettingsLanguageSelector.titleView?.setTextColor(
                        ContextCompat.getColor(appSettingsLanguageSelector.context, R.color.default_color_inactive)
                    )
                    appSettingsLanguageSelector.selectedIcon?.visibility = View.GONE
                }
            }
        }

        /**
         * @param appSettingsLanguageSelector AppSettingsLanguageSelector
         * @param title                       String
         */
        @JvmStatic
        fun setTitleText(appSettingsLanguageSelector: AppSettingsLanguageSelector, title: String?) {
            // A null title clears the text, and nothing happens if the title view was not found.
            appSettingsLanguageSelector.titleView?.text = title
        }
    }

}
