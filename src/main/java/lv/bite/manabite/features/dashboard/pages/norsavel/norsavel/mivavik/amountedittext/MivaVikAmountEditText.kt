/*
 * An amount input field whose interactivity and highlight come from two data binding attributes,
 * mivaVikEnabled and mivaVikHighlightView. Both adapters write private state and then call
 * updateBackground, so the highlight view carries the amount background only while the field is
 * enabled, whichever attribute binds last. Gaining focus opens the soft keyboard and then moves
 * the cursor to the end of the text.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.amountedittext

import android.content.Context
import android.graphics.Rect
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import inputfilter.DecimalDigitsInputFilter
import lt.bite.manobite.R

class MivaVikAmountEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : AppCompatEditText(context, attrs) {

    private var highlightView: View? = null

    private var enabled: Boolean = false

    init {
        // Assigning filters replaces any filters set from XML attributes, so this
        // DecimalDigitsInputFilter is the only one applied.
        filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(2))
    }

    private fun updateBackground() {
        if (enabled) {
            highlightView?.background =
                ContextCompat.getDrawable(context, R.drawable.bg_cost_control_amount)
        } else {
            highlightView?.background = null
        }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)

        if (focused) {
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, 0)

            // Posted so the selection change runs after the current focus event has finished being
            // handled, not inside it.
            post {
                moveCursorToEnd(this)
            }
        }
    }

    companion object {
        private fun moveCursorToEnd(editText: MivaVikAmountEditText) {
            editText.setSelection(editText.text?.length ?: 0)
        }

        @JvmStatic
        @BindingAdapter("mivaVikHighlightView")
        fun bindHighlightView(mivaVikAmountEditText: MivaVikAmountEditText, view: View?) {
            mivaVikAmountEditText.highlightView = view
            mivaVikAmountEditText.updateBackground()
        }

        @JvmStatic
        @BindingAdapter("mivaVikEnabled")
        fun bindEnabled(mivaVikAmountEditText: MivaVikAmountEditText, enabled: Boolean?) {
            // A null binding value counts as disabled.
            mivaVikAmountEditText.enabled = enabled ?: false
            mivaVikAmountEditText.isClickable = mivaVikAmountEditText.enabled
            mivaVikAmountEditText.isCursorVisible = mivaVikAmountEditText.enabled

            // Without focusability the field cannot gain focus, so onFocusChanged never opens the
            // keyboard while it is disabled.
            mivaVikAmountEditText.isFocusable = mivaVikAmountEditText.enabled
            mivaVikAmountEditText.isFocusableInTouchMode = mivaVikAmountEditText.enabled

            mivaVikAmountEditText.updateBackground()
        }
    }
}
