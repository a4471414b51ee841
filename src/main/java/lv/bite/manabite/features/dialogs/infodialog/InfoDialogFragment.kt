/*
 * Shows a single message in a frameless dialog with a transparent background and a close icon.
 * newInstance stores the message under "EXTRA_MESSAGE" in the arguments. onCreateView inflates the
 * layout and keeps it in parentView. onViewCreated then copies the message into the text view and
 * wires the close icon to dismiss. parentView is lateinit, so setMessage and setOnCloseListener
 * depend on onCreateView having run first.
 */
package lv.bite.manabite.features.dialogs.infodialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import app.logging.Logger
import dagger.android.support.DaggerAppCompatDialogFragment
import javax.inject.Inject
import lt.bite.manobite.R

class InfoDialogFragment : DaggerAppCompatDialogFragment() {

    companion object {

        fun newInstance(message: String): InfoDialogFragment {
            val arguments = Bundle()
            arguments.putString("EXTRA_MESSAGE", message)

            // The message travels in the arguments Bundle, so it is still there when the system
            // recreates the fragment.
            return InfoDialogFragment().apply { this.arguments = arguments }
        }
    }

    @Inject
    lateinit var logger: Logger

    private lateinit var parentView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logger.debug("InfoDialogFragment", "onCreateView()")
        setDialogBackground()
        // Without an attachToRoot flag, the layout is attached to container whenever container is
        // non-null.
        parentView = inflater.inflate(R.layout.dialog_custom, container)
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logger.debug("InfoDialogFragment", "onViewCreated()")
        super.onViewCreated(view, savedInstanceState)
        setMessage()
        setOnCloseListener()
    }

    private fun setDialogBackground() {
        logger.debug("InfoDialogFragment", "setDialogBackground()")
        // dialog can be null, for example when the fragment is not shown as a dialog; run is then
        // skipped. requestWindowFeature has to happen before the dialog's content is set.
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)
    }

    private fun setMessage() {
        logger.debug("InfoDialogFragment", "setMessage()")
        // The `!!` throws if the layout lacks this id.
        val view = parentView.findViewById<TextView>(R.id.d_custom_tv_message)!!
        // With no message argument, the text from the layout stays.
        arguments?.getString("EXTRA_MESSAGE")?.let { view.text = it }
    }

    private fun setOnCloseListener() {
        logger.debug("InfoDialogFragment", "setOnCloseListener()")
        parentView.findViewById<AppCompatImageView>(R.id.d_custom_iv_close)!!
            .setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
