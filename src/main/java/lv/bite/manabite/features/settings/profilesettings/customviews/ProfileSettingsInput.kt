/*
 * A compound input view that inflates a title, edit field, divider line, error text and pencil
 * icon, then takes its initial state from styled attributes. Showing an error recolors the divider
 * and text, then animates the height of both this view and its inner root to make room for the
 * error text while fading it in; clearing reverses the animation. The hasError flag, which only
 * becomes true after layout has measured the error text, decides whether an expand or a collapse
 * runs. Companion binding adapters connect text, title, pencil visibility and a change callback,
 * and a watcher reports each edit to both the optional listener and two-way binding.
 */
package lv.bite.manabite.features.settings.profilesettings.customviews

import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingListener
import textchange.TextChangeListener
import lt.bite.manobite.R

class ProfileSettingsInput : ConstraintLayout
{
    private var onTextChangeListener: TextChangeListener? = null
    private var editText: EditText? = null
    private var divider: View? = null
    private var errorText: TextView? = null
    private var titleText: TextView? = null
    private var pencilIcon: ImageView? = null
    private var rootLayout: ConstraintLayout? = null
    private var hasError = false

    // Bridges the inner EditText to both the custom TextChangeListener and the data binding
    // InverseBindingListener, so one watcher serves both consumers.
    private class TextChangeWatcher(private val input: ProfileSettingsInput, private val listener: InverseBindingListener ) : TextWatcher
    {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int)
        {
            // Notify the listener on every change, including equal-length replacements
            input.onTextChangeListener?.onTextChanged( charSequence )
        }

        override fun afterTextChanged(editable: Editable)
        {
            // The binding listener is told about every edit too.
            listener.onChange()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        val inflater = context.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) as LayoutInflater
        // Attaching to this means the returned view is this layout itself, so the lookups below
        // search the inflated children.
        val view  = inflater.inflate( R.layout.layout_profile_settings_input, this, true )
        editText  = view.findViewById( R.id.l_profile_settings_et_input )
        divider = view.findViewById( R.id.l_profile_settings_v_line )
        errorText = view.findViewById( R.id.l_profile_settings_tv_error )
        titleText = view.findViewById( R.id.l_profile_settings_tv_title )
        pencilIcon = view.findViewById( R.id.l_profile_settings_iv_pencil )
        rootLayout = view.findViewById( R.id.l_profile_settings_cl_root )
        // Attributes are applied only after every child reference is assigned, because
        // setAttributes writes into editText and titleText.
        setAttributes( attrs )

        editText?.typeface = ResourcesCompat.getFont( context, R.font.roboto_regular )
    }

    fun getText(): String = ( editText?.text ).toString()

    fun setOnTextChangeListener(onTextChangeListener: TextChangeListener )
    {
        this.onTextChangeListener = onTextChangeListener
    }

    // Animates between the base height and the base plus the error text height, updating both this
    // view and the inner root on each frame. For example, with a base of 100 px and an error text
    // of 40 px, a frame value of 120 gives an alpha of 20 / 40 = 0.5, so the error text fades in
    // step with the growth.
    private fun animateHeight( collapse: Boolean = false)
    {
        val heightWithoutError = context.resources.getDimensionPixelSize( R.dimen.l_profile_settings_height_without_error )
        val heightWithError = heightWithoutError + ( errorText?.height ?: 0 )

        val animator = when( collapse )
        {
            true -> ValueAnimator.ofInt( heightWithError, heightWithoutError )
            false -> ValueAnimator.ofInt( heightWithoutError, heightWithError )
        }

        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener()
        {
            val value = it.animatedValue as Int
            rootLayout?.layoutParams = rootLayout?.layoutParams?.apply {
                height = value
            }

            this.layoutParams = layoutParams?.apply() {
                height = value
            }
            errorText?.alpha = ( ( value - heightWithoutError ).toFloat() / ( heightWithError - heightWithoutError ) )
        }

        animator.duration = 300
        animator.start()
    }

    private fun setAttributes(attrs: AttributeSet?)
    {
        // Index values from getIndex are positions within the ProfileSettingsInput styleable,
        // which is what the cases below match on.
        val array = context.obtainStyledAttributes( attrs, R.styleable.ProfileSettingsInput )
        val attrCount = array.indexCount

        for ( i in 0 until attrCount )
        {
            // Attribute indices within the ProfileSettingsInput styleable
            when( val attr = array.getIndex(i))
            {
                0 -> editText?.isEnabled = array.getBoolean(attr, true)
                1 -> editText?.setTextColor(array.getColorStateList(attr))
                2 -> editText?.setText(array.getString(attr))
                3 -> editText?.inputType = array.getInt(attr, 0)
                4 -> editText?.imeOptions = array.getInt(attr, EditorInfo.IME_ACTION_NEXT)
                5 -> titleText?.text = array.getString(attr)
                else -> Log.w( "ProfileSettingsInput", "Unknown attribute for " + ProfileSettingsInput::class.java + ": " + attr );
            }
        }
        // A TypedArray must be recycled once read so the system can reuse it.
        array.recycle()
    }

    // Only acts if an error is currently registered, so repeated calls cannot start extra collapse
    // animations.
    fun clearError()
    {
        // Because showError sets hasError only inside a later layout callback, a clearError call
        // made before that layout has happened returns here and does nothing.
        when (hasError )
        {
            // Has no error, nothing to do
            false -> return
            true -> {}
        }

        divider?.setBackgroundResource( R.color.default_color_inactive )
        editText?.setTextColor( ContextCompat.getColor( context, R.color.default_text_color_normal ) )

        animateHeight( true )
        hasError = false
    }

    fun showError( message: String)
    {
        divider?.setBackgroundResource( R.color.color_error )
        editText?.setTextColor( ContextCompat.getColor( context, R.color.color_error ) )

        // The expand waits for the next global layout so that errorText has been measured with the
        // new message; otherwise animateHeight would read a stale height.
        errorText?.let()
        {
            it.text = message
            it.viewTreeObserver?.let()
            {
                it.addOnGlobalLayoutListener( object: ViewTreeObserver.OnGlobalLayoutListener
                {
                    override fun onGlobalLayout()
                    {
                        // Only the first error triggers the expand; a new message while an error
                        // is already shown keeps the expanded height.
                        if( !hasError )
                            animateHeight()
                        hasError = true
                        // The listener removes itself so that it runs once per showError call.
                        errorText?.viewTreeObserver?.removeOnGlobalLayoutListener( this )
                    }
                })
            }
        }
    }

    companion object
    {
        @JvmStatic
        @BindingAdapter("android:text")
        fun ProfileSettingsInput.bindText( text: String? )
        {
            // Prevent the cursor from jumping to the beginning
            if( text.toString() != this.getText() )
                this.editText?.setText(text)
        }

        @JvmStatic
        @BindingAdapter( "android:title" )
        fun ProfileSettingsInput.bindTitle(
            title: String? )
        {
            this.titleText?.setText( title )
        }

        @JvmStatic
        @BindingAdapter( "isPencilVisible" )
        fun ProfileSettingsInput.bindPencilVisibility(isVisible: Boolean? )
        {
            // A null value is treated as hidden, and GONE also removes the icon from the layout.
            this.pencilIcon?.visibility = if( isVisible == true ) View.VISIBLE else View.GONE
        }

        @BindingAdapter( "afterTextChanged" )
        @JvmStatic
        fun ProfileSettingsInput.bindTextChangedCallback(listener: InverseBindingListener? )
        {
            listener?.let()
            {
                // Each call attaches another watcher and none are removed, so binding the same
                // listener twice would report every edit twice.
                this.editText?.addTextChangedListener( ProfileSettingsInput.TextChangeWatcher( this, it ))
            }
        }

    }
}
