/*
 * App bar that inflates a layout holding a back button, a title and a right-side text view, and
 * forwards back-button taps to a BackButtonListener. The constructor inflates the layout, binds
 * the three views and then applies XML attributes, of which only back-button visibility is read.
 * The title and right-side view are set afterwards only through the static helpers in the
 * companion object. Each helper takes the app bar as its first argument and is callable from Java
 * as a static method.
 */
package lv.bite.manabite.customviews.defaultappbar

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import appbar.BackButtonListener
import com.google.android.material.appbar.AppBarLayout
import lt.bite.manobite.R

class DefaultAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppBarLayout(context, attrs), View.OnClickListener {
    /**
     * Declared non-null: the !! calls in init make construction throw if the layout lacks any of
     * these ids.
     */
    private val backButton: ImageButton
    private val titleView: TextView
    private val iconRightView: TextView

    private var backButtonListener: BackButtonListener? = null

    init {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.layout_default_app_bar, this, true)

        backButton = view.findViewById<ImageButton>(R.id.l_default_app_bar_ibtn_back)!!
        // Taps on the back button go to onClick.
        backButton.setOnClickListener(this)

        titleView = view.findViewById<TextView>(R.id.l_default_app_bar_tv_title)!!

        iconRightView = view.findViewById<TextView>(R.id.l_default_app_bar_tv_icon_right)!!

        // Runs after the views are bound, because it writes to backButton.
        setAttributes(attrs)
    }

    private fun setAttributes(attrs: AttributeSet?) {
        val attributes: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DefaultAppBar
        )

        // indexCount covers only the attributes actually set, so when none is given the back
        // button keeps the visibility from the layout.
        val count = attributes.indexCount
        for (index in 0 until count) {
            when (val attribute = attributes.getIndex(index)) {
                // first attribute of the DefaultAppBar styleable: back button visibility
                0 -> {
                    val visible = attributes.getBoolean(attribute, true)
                    // GONE rather than INVISIBLE, so a hidden button leaves no space.
                    backButton.visibility = if (visible) VISIBLE else GONE
                }
                else -> Log.w(
                    "SelectableItemWithImage",
                    "Unknown attribute for " + DefaultAppBar::class.java + ": " + attribute
                )
            }
        }

        // Frees the TypedArray, which must not be read after this call.
        attributes.recycle()
    }

    override fun onClick(v: View?) {
        // Does nothing until a listener has been set.
        backButtonListener?.onBackButtonClick()
    }

    fun setOnBackButtonClickListener(onBackButtonClickListener: BackButtonListener) {
        // Replaces any earlier listener; only one is held.
        backButtonListener = onBackButtonClickListener
    }

    companion object {
        @JvmStatic
        fun setRightIcon(defaultAppBar: DefaultAppBar, icon: Drawable?) {
            // Places the icon in the relative end slot, so it moves to the left in right-to-left
            // layouts; a null icon clears it.
            defaultAppBar.iconRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                icon,
                null
            )
        }

        @JvmStatic
        fun setRightText(defaultAppBar: DefaultAppBar, text: String?) {
            defaultAppBar.iconRightView.text = text
        }

        @JvmStatic
        fun setRightVisible(defaultAppBar: DefaultAppBar, visible: Boolean?) {
            // Null is treated like false and hides the view.
            defaultAppBar.iconRightView.visibility = if (visible == true) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun setRightClickListener(defaultAppBar: DefaultAppBar, action: (() -> Unit)?) {
            val iconRightView = defaultAppBar.iconRightView
            // A null action removes any existing click listener.
            if (action != null) {
                iconRightView.setOnClickListener { action.invoke() }
            } else {
                iconRightView.setOnClickListener(null)
            }
        }

        @JvmStatic
        fun setTitle(defaultAppBar: DefaultAppBar, title: String?) {
            // A null title leaves the title empty.
            defaultAppBar.titleView.text = title
        }
    }
}
