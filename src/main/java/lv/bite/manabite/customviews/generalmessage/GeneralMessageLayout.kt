package lv.bite.manabite.customviews.generalmessage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import message.GeneralMessage

/**
 * The message line of a screen: shows the text of its GeneralMessage (info, error or success) and
 * is gone while the message is not visible. Bindings set the message and may listen for it
 * changing (two-way binding of generalMessage).
 */
class GeneralMessageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textView = TextView(context)
    private var generalMessageChanged: InverseBindingListener? = null

    var generalMessage: GeneralMessage? = null
        private set

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = View.GONE
    }

    fun getText(): CharSequence = textView.text

    private fun show(message: GeneralMessage?) {
        generalMessage = message
        if (message != null && message.isVisible) {
            textView.text = message.text
            visibility = View.VISIBLE
        } else {
            textView.text = null
            visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun setGeneralMessage(layout: GeneralMessageLayout, message: GeneralMessage?) {
            layout.show(message)
        }

        @JvmStatic
        fun setGeneralMessageAttrChanged(layout: GeneralMessageLayout, listener: InverseBindingListener?) {
            layout.generalMessageChanged = listener
        }
    }
}
