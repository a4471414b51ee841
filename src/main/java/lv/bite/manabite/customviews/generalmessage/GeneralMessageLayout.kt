package lv.bite.manabite.customviews.generalmessage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import message.GeneralMessage

/**
 * The message line a screen shows above its content ([GeneralMessage]): its text on a colour
 * that tells info, error and success apart, hidden while the message is not shown. A tap dismisses
 * it; the two-way binding then reads the dismissed message back through [getGeneralMessage].
 */
class GeneralMessageLayout(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    private var generalMessage: GeneralMessage = GeneralMessage()

    private var listener: InverseBindingListener? = null

    init {
        setTextColor(Color.WHITE)
        setPadding(32, 24, 32, 24)
        visibility = View.GONE
        setOnClickListener {
            generalMessage = GeneralMessage().apply { translations = generalMessage.translations }
            show(generalMessage)
            listener?.onChange()
        }
    }

    fun getGeneralMessage(): GeneralMessage = generalMessage

    /** Shows the given text as an error; [hideError] hides it. */
    fun showError(message: String) = show(GeneralMessage().apply { showError(message) })

    fun hideError() = show(GeneralMessage())

    private fun show(message: GeneralMessage) {
        generalMessage = message
        visibility = if (message.isVisible) View.VISIBLE else View.GONE
        text = message.text
        setBackgroundColor(
            when (message.type) {
                GeneralMessage.Type.ERROR -> Color.rgb(0xB0, 0x1C, 0x1C)
                GeneralMessage.Type.SUCCESS -> Color.rgb(0x1B, 0x6E, 0x2E)
                else -> Color.rgb(0x33, 0x4E, 0x7A)
            }
        )
    }

    companion object {
        @JvmStatic
        fun setGeneralMessage(view: GeneralMessageLayout, message: GeneralMessage?) {
            view.show(message ?: GeneralMessage())
        }

        @JvmStatic
        fun setGeneralMessageListener(view: GeneralMessageLayout, listener: InverseBindingListener?) {
            view.listener = listener
        }
    }
}
