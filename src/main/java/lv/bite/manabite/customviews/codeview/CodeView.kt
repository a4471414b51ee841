/*
 * Shows a code entry field as four circles that fill as characters are typed into an inflated
 * EditText, and reports every text change to a CodeEnteredListener. Each edit goes through
 * afterTextChanged, which recolours the circles and, through resetToNormalState, collapses any
 * error that is showing. showError clears the input and paints the background and circles with
 * their error drawables. It then waits for the error text to be laid out before animating the
 * height open. errorShown records whether that expanded state is active, so the collapse runs only
 * once per error. Tapping the root layout raises the soft keyboard.
 */
package lv.bite.manabite.customviews.codeview

import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import codeinput.CodeEnteredListener
import lt.bite.manobite.R

class CodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs), View.OnClickListener, TextWatcher {

    /**
     * Resized to the same height as this view on every animation frame.
     */
    private var rootLayout: ConstraintLayout? = null
    private var backgroundView: View? = null
    private var inputCircle1: View? = null
    private var inputCircle2: View? = null
    private var inputCircle3: View? = null
    private var inputCircle4: View? = null
    private var codeInput: EditText? = null
    private var errorMessageView: TextView? = null

    private var codeEnteredListener: CodeEnteredListener? = null
    /**
     * Set only once the expand animation has started, and checked by resetToNormalState.
     */
    private var errorShown: Boolean = false

    init {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout is added under this view and the returned view is
        // this view itself; every findViewById below searches that subtree.
        val view = layoutInflater.inflate(R.layout.layout_code_view, this, true)

        rootLayout = view.findViewById(R.id.l_code_view_cl_root)
        rootLayout?.setOnClickListener(this)

        backgroundView = view.findViewById(R.id.l_code_view_v_background)
        inputCircle1 = view.findViewById(R.id.l_code_view_v_input_1)
        inputCircle2 = view.findViewById(R.id.l_code_view_v_input_2)
        inputCircle3 = view.findViewById(R.id.l_code_view_v_input_3)
        inputCircle4 = view.findViewById(R.id.l_code_view_v_input_4)

        codeInput = view.findViewById(R.id.l_code_view_et_code)
        // Registered here so that every edit, including the one made by clearCodeInput, reaches
        // afterTextChanged.
        codeInput?.addTextChangedListener(this)

        errorMessageView = view.findViewById(R.id.l_code_view_tv_error_message)
    }

    // true shrinks the view back to its height without the error message, false expands it
    private fun animateErrorLayout(animateToVisible: Boolean = false) {
        val heightWithoutErrorMessage = context.resources.getDimensionPixelSize(R.dimen.l_code_view_height_without_error)
        // The message height must already be measured, or the two heights are equal and nothing
        // grows. Example: a 100 px base height and a 40 px message give 140 px.
        val heightWithErrorMessage = heightWithoutErrorMessage + (errorMessageView?.height ?: 0)
        val animateHeight = if (animateToVisible)
            ValueAnimator.ofInt(heightWithErrorMessage, heightWithoutErrorMessage)
        else
            ValueAnimator.ofInt(heightWithoutErrorMessage, heightWithErrorMessage)

        animateHeight.interpolator = DecelerateInterpolator()
        // Each frame writes the same height to the inner root and to this view, so the two resize
        // together.
        animateHeight.addUpdateListener {
            val newHeight = it.animatedValue as Int
            val newLayoutParams = rootLayout?.layoutParams
            newLayoutParams?.height = newHeight
            rootLayout?.layoutParams = newLayoutParams

            val selfLayoutParams = layoutParams
            selfLayoutParams?.height = newHeight
            layoutParams = selfLayoutParams

            // Alpha follows the animation's progress. With 100 and 140, a frame at 120 gives 20/40
            // = 0.5, so the message fades in while expanding and fades out while shrinking.
            errorMessageView?.alpha = (newHeight - heightWithoutErrorMessage).toFloat() /
                    (heightWithErrorMessage - heightWithoutErrorMessage)
        }


        animateHeight.duration = 300
        animateHeight.start()
    }

    /**
     * Does nothing unless an error is showing, so ordinary typing does not start a collapse on
     * each character.
     */
    private fun resetToNormalState() {
        if (!errorShown) {
            return
        }

        backgroundView?.setBackgroundResource(R.drawable.bg_code_normal)
        animateErrorLayout(true)
        errorShown = false
    }

    fun showError(errorMessage: String) {
        // Clearing first fires afterTextChanged, which empties the circles, collapses any earlier
        // error and hands the listener an empty string. The error drawables below are applied
        // after that.
        clearCodeInput()

        backgroundView?.setBackgroundResource(R.drawable.bg_code_error)

        inputCircle1?.setBackgroundResource(R.drawable.bg_code_circle_error)
        inputCircle2?.setBackgroundResource(R.drawable.bg_code_circle_error)
        inputCircle3?.setBackgroundResource(R.drawable.bg_code_circle_error)
        inputCircle4?.setBackgroundResource(R.drawable.bg_code_circle_error)

        errorMessageView?.text = errorMessage

        // Waits for the next layout pass so that the new message has a measured height before
        // animating. The listener removes itself, so it runs once for each showError call.
        errorMessageView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                animateErrorLayout()

                errorMessageView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                errorShown = true
            }
        })
    }

    fun showKeyboard() {
        // Focus first: the input method ignores a request for a view that is not focused.
        codeInput?.requestFocus()

        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the input's window token with no flags.
        inputMethodManager.hideSoftInputFromWindow(codeInput?.windowToken, 0)
    }

    fun clearCodeInput() {
        // Skips setText when the field is already empty, so no TextWatcher callback fires
        // needlessly.
        if (codeInput?.text?.isNotEmpty() == true) {
            codeInput?.setText("")
        }
    }

    private fun setCodeCircles(codeLength: Int) {
        // Any edit, including the clear done by showError, ends the error state.
        resetToNormalState()

        // All four circles are reset before a prefix is filled. A length of 2 fills circles 1 and
        // 2, and any length over four fills all four.
        inputCircle1?.setBackgroundResource(R.drawable.bg_code_circle_empty)
        inputCircle2?.setBackgroundResource(R.drawable.bg_code_circle_empty)
        inputCircle3?.setBackgroundResource(R.drawable.bg_code_circle_empty)
        inputCircle4?.setBackgroundResource(R.drawable.bg_code_circle_empty)

        if (codeLength > 0) {
            inputCircle1?.setBackgroundResource(R.drawable.bg_code_circle_filled)
        }
        if (codeLength > 1) {
            inputCircle2?.setBackgroundResource(R.drawable.bg_code_circle_filled)
        }
        if (codeLength > 2) {
            inputCircle3?.setBackgroundResource(R.drawable.bg_code_circle_filled)
        }
        if (codeLength > 3) {
            inputCircle4?.setBackgroundResource(R.drawable.bg_code_circle_filled)
        }
    }

    fun setOnCodeEnteredListener(onCodeEnterListener: CodeEnteredListener) {
        codeEnteredListener = onCodeEnterListener
    }

    override fun onClick(v: View?) {
        showKeyboard()
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as zero characters.
        setCodeCircles(if (s == null) 0 else s.length)
        // Called on every change, including partial codes, so the listener decides when a code is
        // complete.
        codeEnteredListener?.onCodeEntered(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
