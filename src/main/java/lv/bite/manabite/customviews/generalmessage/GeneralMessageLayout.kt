package lv.bite.manabite.customviews.generalmessage

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import message.GeneralMessage

/**
 * The message line a screen shows above its content. It shows the bound GeneralMessage (its text
 * and, when there is one, its description) and hides itself while the message is not visible. A
 * tap dismisses the message; the bindings hear of it through their inverse-binding listener and
 * write the dismissed message back into their view data. The static setters take the layout as
 * their first argument, so the Java bindings call them without an instance; they are the names
 * the bindings call.
 */
class GeneralMessageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val messageView = TextView(context)
    private val descriptionView = TextView(context)
    private var message: GeneralMessage = GeneralMessage()
    private var changedListener: InverseBindingListener? = null

    init {
        orientation = VERTICAL
        addView(messageView)
        addView(descriptionView)
        setOnClickListener { dismiss() }
        showMessage(message)
    }

    fun getGeneralMessage(): GeneralMessage = message

    /**
     * Shows a plain text (already translated) as an error.
     */
    fun showError(text: String?) {
        messageView.text = text ?: ""
        descriptionView.visibility = GONE
        visibility = VISIBLE
    }

    fun hideError() {
        messageView.text = ""
        visibility = GONE
    }

    private fun showMessage(generalMessage: GeneralMessage?) {
        message = generalMessage ?: GeneralMessage()
        if (!message.isVisible) {
            hideError()
            return
        }
        messageView.text = message.text
        val description = message.description
        descriptionView.text = description ?: ""
        descriptionView.visibility = if (description.isNullOrEmpty()) GONE else VISIBLE
        visibility = VISIBLE
    }

    private fun dismiss() {
        if (!message.isVisible) return
        val dismissed = GeneralMessage()
        dismissed.translations = message.translations
        showMessage(dismissed)
        changedListener?.onChange()
    }

    companion object {
        @JvmStatic
        fun setGeneralMessage(layout: GeneralMessageLayout, generalMessage: GeneralMessage?) {
            layout.showMessage(generalMessage)
        }

        @JvmStatic
        fun bindGeneralMessage(layout: GeneralMessageLayout, generalMessage: GeneralMessage?) =
            setGeneralMessage(layout, generalMessage)

        @JvmStatic
        fun setGeneralMessageAttrChanged(layout: GeneralMessageLayout, listener: InverseBindingListener?) {
            layout.changedListener = listener
        }

        @JvmStatic
        fun bindGeneralMessageListener(layout: GeneralMessageLayout, listener: InverseBindingListener?) =
            setGeneralMessageAttrChanged(layout, listener)

        @JvmStatic
        fun setCallback(layout: GeneralMessageLayout, listener: InverseBindingListener?) =
            setGeneralMessageAttrChanged(layout, listener)

        @JvmStatic
        fun setGeneralMessageCallback(layout: GeneralMessageLayout, listener: InverseBindingListener?) =
            setGeneralMessageAttrChanged(layout, listener)

        @JvmStatic
        fun setGeneralMessageChangedListener(layout: GeneralMessageLayout, listener: InverseBindingListener?) =
            setGeneralMessageAttrChanged(layout, listener)

        @JvmStatic
        fun setGeneralMessageListener(layout: GeneralMessageLayout, listener: InverseBindingListener?) =
            setGeneralMessageAttrChanged(layout, listener)

        @JvmStatic
        fun setListener(layout: GeneralMessageLayout, listener: InverseBindingListener?) =
            setGeneralMessageAttrChanged(layout, listener)

        @JvmStatic
        fun setOnGeneralMessageChange(layout: GeneralMessageLayout, listener: InverseBindingListener?) =
            setGeneralMessageAttrChanged(layout, listener)

        @JvmStatic
        fun setRebindCallback(layout: GeneralMessageLayout, listener: InverseBindingListener?) =
            setGeneralMessageAttrChanged(layout, listener)
    }
}
