package lv.bite.manabite.customviews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import lt.bite.manobite.R

/**
 * View, which represents button on the login or register pages.
 */
class AuthorizationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Default element color.
     */
    private val defaultColor: Int by lazy {
        ContextCompat.getColor(context, R.color.color_white)
    }

    /**
     * Element border stroke width.
     */
    private val strokeWidth by lazy {
        context.resources.getDimensionPixelSize(R.dimen.login_register_selector_stroke_width)
    }

    /**
     * Element color.
     */
    private var color = ContextCompat.getColor(context, R.color.colorPrimary)

    /**
     * Shows whether element can change state of selection or not.
     */
    private var selectable = false

    /**
     * States of the saved drawable for updating color in runtime.
     */
    private val stateSpecs = arrayOf(intArrayOf(android.R.attr.state_pressed),
        intArrayOf(android.R.attr.state_enabled))

    /**
     * Updates background depending on the element states: [state_pressed, state_enabled].
     */
    private fun updateBackground() {

        // Throws ClassCastException if the background was replaced with anything other than a
        // StateListDrawable.
        val drawable = background.mutate() as StateListDrawable
        val stateListDrawable = drawable.constantState as DrawableContainer.DrawableContainerState
        val drawableItems = stateListDrawable.children
        // Child order must match the drawable resource and stateSpecs: index 0 is the pressed
        // item, index 1 the enabled item.
        val pressedState = drawableItems[0] as GradientDrawable
        val enabledState = drawableItems[1] as GradientDrawable

        val textColorStages: ColorStateList
        // Filled look only when selection is allowed; a selected but unselectable button keeps the
        // outlined look.
        if (isSelected && selectable) {
            enabledState.setColor(color)
            enabledState.setStroke(0, defaultColor)

            pressedState.setColor(defaultColor)
            pressedState.setStroke(strokeWidth, color)

            // The first matching spec wins: pressed gets color, and any other enabled state gets
            // the default color.
            textColorStages = ColorStateList(stateSpecs, intArrayOf(color, defaultColor))
        } else {
            enabledState.setColor(defaultColor)
            enabledState.setStroke(strokeWidth, color)

            pressedState.setColor(color)
            pressedState.setStroke(0, defaultColor)

            textColorStages = ColorStateList(stateSpecs, intArrayOf(defaultColor, color))
        }
        setTextColor(textColorStages)
    }

    /**
     * Sets element [color] and updates [background].
     */
    fun setColor(color: Int) {
        this.color = color
        updateBackground()
    }

    /**
     * Sets element color depending on the color resource id [colorRes].
     */
    fun setColorRes(colorRes: Int) {
        setColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * Sets whether element can change state of selection or not [selectable] and updates [background].
     */
    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        updateBackground()
    }

    /**
     * Refreshes colors on every selection change.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateBackground()
    }

    /**
     * Placed after the property initializers, since updateBackground reads color and stateSpecs;
     * the background must be set before it is cast.
     */
    init {
        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_login_register_selector)
        background = drawable
        typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
        isAllCaps = false
        textSize = 14f
        updateBackground()
    }
}
