/*
 * Builds a text input from an inflated layout with a placeholder image and label, an EditText, a
 * border, a check mark and an error message, and styles it by enabled and error state. The
 * resource getters resolve drawables and colors from an optional override, then isEnabled, then
 * hasError, and refreshColors applies them; the override setters, setEnabled and clearError all
 * call it. Showing or clearing an error animates the view's height by the error message's measured
 * height, so showErrorMessage waits for a layout pass before it calls showError. Companion binding
 * adapters push text, hint, label and check mark state in and report edits back through an
 * InverseBindingListener, while an optional TextChangeListener gets every change.
 */
package lv.bite.manabite.customviews.defaultinputwithimage

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingListener

import lt.bite.manobite.R
import textchange.TextChangeListener

/**
 * Inflates its layout in init, applies XML attributes, and hands focus and enabled state on to the
 * inner EditText.
 */
class DefaultInputWithImage(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val placeholderImage: ImageView
    private val placeholderText: TextView
    private val placeholderBackground: View
    private val inputEditText: EditText
    private val border: View
    /**
     * Only shown or hidden through the checkMarkVisibility binding adapter.
     */
    private val checkMark: ImageView
    private val errorMessage: TextView
    /**
     * The inflated layout's own root; its height is animated together with this view's height.
     */
    private val rootLayout: ConstraintLayout

    /**
     * An override for the border drawable; when set it wins over every enabled and error state,
     * and each assignment repaints at once.
     */
    @DrawableRes
    var borderDrawableRes: Int? = null
        set(value) {
            field = value
            refreshColors()
        }
    /**
     * Precedence is override, then disabled, then error, then normal; for example, enabled with
     * hasError true and no override gives the error border.
     */
    @get:DrawableRes
    private val borderBackgroundDrawableResId: Int
        get() = borderDrawableRes ?:
            if (isEnabled) {
                if (hasError) R.drawable.bg_default_input_with_image_border_error
                else R.drawable.bg_default_input_with_image_border
            } else {
                R.drawable.bg_default_input_with_image_border_inactive
            }

    @DrawableRes
    var placeholderBackgroundDrawableRes: Int? = null
        set(value) {
            field = value
            refreshColors()
        }
    /**
     * Resolved with the same precedence as the border drawable.
     */
    @get:DrawableRes
    private val placeholderBackgroundDrawableResId: Int
        get() = placeholderBackgroundDrawableRes ?:
            if (isEnabled) {
                if (hasError) R.drawable.bg_default_input_with_image_placeholder_error
                else R.drawable.bg_default_input_with_image_placeholder
            } else {
                R.drawable.bg_default_input_with_image_placeholder_inactive
            }

    @ColorRes
    var textColorRes: Int? = null
        set(value) {
            field = value
            refreshColors()
        }
    /**
     * Resolved with the same precedence as the drawables.
     */
    @get:ColorRes
    private val textColorResId: Int
        get() = textColorRes ?:
            if (isEnabled) {
                if (hasError) R.color.color_error
                else R.color.colorPrimary
            } else {
                R.color.default_color_disabled
            }

    /**
     * The hint color has no override and does not change with hasError.
     */
    @get:ColorRes
    private val hintTextColorResId: Int
        get() = if (isEnabled) R.color.default_color_inactive else R.color.default_color_disabled

    /**
     * Set through setOnTextChangeListener and called by InputTextWatcher on each edit; null means
     * no callback.
     */
    private var textChangeListener: TextChangeListener? = null

    /**
     * Read by the resource getters, and it gates the expand and collapse animations so that each
     * runs once per state change.
     */
    private var hasError = false

    val text: String
        get() = inputEditText.text.toString()

    /**
     * Sets the error resources directly, skipping the override properties, and expands the view
     * only when no error was shown yet; the check reads the state before it is updated.
     */
    fun showError() {
        border.background = ContextCompat.getDrawable(context, R.drawable.bg_default_input_with_image_border_error)
        placeholderBackground.background = ContextCompat.getDrawable(context, R.drawable.bg_default_input_with_image_placeholder_error)
        inputEditText.setTextColor(ContextCompat.getColor(context, R.color.color_error))
        if (!hasError) {
            animateErrorMessage(false)
        }
        hasError = true
    }

    /**
     * The text is set first and the error shown on the next global layout, so errorMessage.height
     * already fits the new text when the animation measures it; the listener removes itself, so it
     * runs once.
     */
    fun showErrorMessage(message: String) {
        errorMessage.text = message
        errorMessage.viewTreeObserver?.addOnGlobalLayoutListener(object:ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                showError()
                errorMessage.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Does nothing without an error, so repeated calls do not collapse twice; refreshColors runs
     * after hasError is cleared, so the getters return normal resources.
     */
    fun clearError() {
        if (!hasError) return
        animateErrorMessage(true)
        hasError = false
        refreshColors()
    }

    /**
     * Focus requests on this container always go to the EditText; direction and
     * previouslyFocusedRect are ignored.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return inputEditText.requestFocus()
    }

    fun clearInputFocus() {
        if (inputEditText.hasFocus()) {
            inputEditText.clearFocus()
        }
    }

    /**
     * The EditText is disabled too, and colors are repainted because every resource getter reads
     * isEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        inputEditText.isEnabled = enabled

        refreshColors()
    }

    fun setOnTextChangeListener(onTextChangeListener: TextChangeListener) {
        textChangeListener = onTextChangeListener
    }

    fun setPlaceholderImage(resourceId: Int) {
        placeholderImage.setImageResource(resourceId)
    }

    /**
     * Replaces any masking, so characters stay visible even with a password input type.
     */
    fun showPlainText() {
        inputEditText.transformationMethod = PlainTextTransformation()
    }

    /**
     * Extends PasswordTransformationMethod but returns the source unchanged.
     */
    private inner class PlainTextTransformation : PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return source
        }
    }

    /**
     * Animates both the inner root and this view between the fixed height and that height plus
     * errorMessage.height, for 300 ms with deceleration. Alpha follows progress: with a 56 px base
     * and a 20 px message, a frame at 66 px gives (66 - 56) / 20 = 0.5.
     */
    private fun animateErrorMessage(hide: Boolean) {
        val originalHeight = context.resources.getDimensionPixelSize(R.dimen.l_default_input_with_image_height_without_error)
        val errorMessageHeight = errorMessage.height
        val targetHeight = originalHeight + errorMessageHeight

        val valueAnimator = if (hide) ValueAnimator.ofInt(targetHeight, originalHeight) else ValueAnimator.ofInt(originalHeight, targetHeight)
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            // Assigning layoutParams back, not just changing its height, asks for a new layout on
            // every frame.
            rootLayout.layoutParams = rootLayout.layoutParams.apply {
                this.height = animatedValue
            }

            layoutParams = layoutParams.apply {
                this.height = animatedValue
            }

            errorMessage.alpha = (animatedValue - originalHeight).toFloat() / (targetHeight - originalHeight)
        }
        valueAnimator.duration = 300
        valueAnimator.start()
    }

    /**
     * Walks only the attributes that are set; each index is a position in
     * R.styleable.DefaultInputWithImage, so the branches depend on that array's order, and an
     * unmatched index is logged rather than thrown.
     */
    private fun setAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DefaultInputWithImage)

        for (attributeIndex in 0 until attributes.indexCount) {
            when (val attributeType = attributes.getIndex(attributeIndex)) {
                3 -> inputEditText.setText(attributes.getString(attributeType))
                4 -> inputEditText.inputType = attributes.getInt(attributeType, 0)
                5 -> inputEditText.imeOptions = attributes.getInt(attributeType, EditorInfo.IME_ACTION_NEXT)
                7 -> placeholderText.text = attributes.getString(attributeType)
                6 -> setPlaceholderImage(attributes.getResourceId(attributeType, 0))
                1 -> inputEditText.isFocusable =  attributes.getBoolean(attributeType, true)
                2 -> inputEditText.isFocusableInTouchMode =  attributes.getBoolean(attributeType, true)
                else -> Log.w("DefaultInputWithImage", "Unknown attribute for ${DefaultInputWithImage::class.java}: $attributeType")
            }
        }

        // The TypedArray has to be recycled once reading is done.
        attributes.recycle()
    }

    /**
     * Gets new drawables on every call and sets the text and hint colors from the resolved
     * resource ids.
     */
    private fun refreshColors() {
        border.background = ContextCompat.getDrawable(context, borderBackgroundDrawableResId)
        placeholderBackground.background = ContextCompat.getDrawable(context, placeholderBackgroundDrawableResId)
        inputEditText.setTextColor(ContextCompat.getColor(context, textColorResId))
        inputEditText.setHintTextColor(ContextCompat.getColor(context, hintTextColorResId))
    }

    /**
     * Views are looked up before setAttributes, which writes into them; the font is applied after
     * the attributes, so it is the last typeface set. Colors are not refreshed here, so the
     * layout's own backgrounds stay until a setter, setEnabled or an error changes them.
     */
    init {
        // Inflated with attachToRoot true, so layout is this view and the lookups search its
        // children.
        val layout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_default_input_with_image, this, true)
        placeholderImage = layout.findViewById<ImageView>(R.id.l_default_input_with_image_iv_placeholder_image)!!
        placeholderText = layout.findViewById<TextView>(R.id.l_default_input_with_image_tv_placeholder_text)!!
        placeholderBackground = layout.findViewById<View>(R.id.l_default_input_with_image_v_placeholder_background)!!
        inputEditText = layout.findViewById<EditText>(R.id.l_default_input_with_image_et_input)!!
        border = layout.findViewById<View>(R.id.l_default_input_with_image_v_border)!!
        checkMark = layout.findViewById<ImageView>(R.id.l_default_input_with_image_iv_check_mark)!!
        errorMessage = layout.findViewById<TextView>(R.id.l_default_input_with_image_tv_error_message)!!
        rootLayout = layout.findViewById<ConstraintLayout>(R.id.l_default_input_with_image_cl_root)!!

        setAttributes(attrs)
        inputEditText.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
    }

    companion object {
        @JvmStatic
        @BindingAdapter("app:inputTextValue")
        fun setInputText(defaultInputWithImage: DefaultInputWithImage, newText: String?) {
            // Skips setText when the text is the same, because setText fires the TextWatcher,
            // which through onChange would feed the binding again, and it also moves the cursor.
            val oldText = defaultInputWithImage.inputEditText.text.toString()
            if (oldText != newText) {
                defaultInputWithImage.inputEditText.setText(newText)
            }
        }

        @JvmStatic
        @BindingAdapter("app:placeholderTextValue")
        fun setPlaceholderText(defaultInputWithImage: DefaultInputWithImage, text: String?) {
            // A null label becomes empty text.
            defaultInputWithImage.placeholderText.text = text ?: ""
        }

        @JvmStatic
        @BindingAdapter("app:textValueAttrChanged")
        fun addInputTextWatcher(defaultInputWithImage: DefaultInputWithImage, attrChange: InverseBindingListener?) {
            // Each call with a non-null listener adds a new watcher without removing earlier ones;
            // a null listener adds nothing.
            attrChange?.let { defaultInputWithImage.inputEditText.addTextChangedListener(InputTextWatcher(defaultInputWithImage, it)) }
        }

        @JvmStatic
        @BindingAdapter("app:hintText")
        fun setInputHint(defaultInputWithImage: DefaultInputWithImage, hintText: String?) {
            defaultInputWithImage.inputEditText.hint = hintText
        }

        @JvmStatic
        @BindingAdapter("app:checkMarkVisibility")
        fun setCheckMarkVisible(defaultInputWithImage: DefaultInputWithImage, visible: Boolean) {
            // GONE rather than INVISIBLE, so a hidden check mark takes no space.
            defaultInputWithImage.checkMark.visibility = if (visible) VISIBLE else GONE
        }

        /**
         * Splits notifications: the per-edit callback runs in onTextChanged, and the binding
         * update runs in afterTextChanged once the Editable holds its final content.
         */
        private class InputTextWatcher(
            private val defaultInputWithImage: DefaultInputWithImage,
            private val inverseBindingListener: InverseBindingListener
        ) : TextWatcher {

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // notify on every change, including equal-length replacements
                defaultInputWithImage.textChangeListener?.onTextChanged(charSequence)
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            /**
             * Tells data binding that the bound text value has changed.
             */
            override fun afterTextChanged(editable: Editable) {
                inverseBindingListener.onChange()
            }
        }
    }
}
