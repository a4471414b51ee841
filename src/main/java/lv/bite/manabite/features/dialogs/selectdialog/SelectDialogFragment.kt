/*
 * Shows a titled list of strings from which the user picks one row and then confirms. newInstance
 * packs the title, the cancel and ok labels, the initial position and the list into the arguments.
 * onCreate seeds selectedPosition from these, onCreateView inflates the binding and adds one
 * SelectDialogItemLayout per string, and onViewCreated sets the texts and click handlers. Each row
 * reports its index back through onIndexSelected, which clears every check mark and stores the
 * index. The ok label then passes that index to selectedListener and dismisses.
 */
package lv.bite.manabite.features.dialogs.selectdialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import app.binding.ScrollableFormBindingBase
import app.logging.Logger
import dagger.android.support.DaggerAppCompatDialogFragment
import javax.inject.Inject
import lt.bite.manobite.R
import selectdialog.IndexSelectionListener

class SelectDialogFragment : DaggerAppCompatDialogFragment(), IndexSelectionListener {

    companion object {

        fun newInstance(
            title: String,
            cancel: String,
            choose: String,
            list: List<String>,
            position: Int
        ): SelectDialogFragment {
            val arguments = Bundle()
            // The title is stored under the "EXTRA_MESSAGE" key, which setTexts reads back.
            arguments.putString("EXTRA_MESSAGE", title)
            arguments.putString("EXTRA_CANCEL", cancel)
            arguments.putString("EXTRA_OK", choose)
            arguments.putInt("EXTRA_POSITION", position)
            // Copied into an ArrayList because the Bundle only stores string lists of that type.
            arguments.putStringArrayList("EXTRA_LIST", ArrayList(list))

            return SelectDialogFragment().apply { this.arguments = arguments }
        }
    }

    @Inject
    lateinit var logger: Logger

    /**
     * lateinit: tapping ok before setSelectedListener or setSelectedCallback has been called
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedListener: IndexSelectionListener
    lateinit var viewDataBinding: ScrollableFormBindingBase
    /**
     * Starts at the initial position, changes on each row tap and is only read when ok is tapped.
     */
    private var selectedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        logger.debug("SelectDialogFragment", "onCreate()")
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the arguments or the key are missing.
        selectedPosition = arguments?.getInt("EXTRA_POSITION") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logger.debug("SelectDialogFragment", "onCreateView()")
        // attachToRoot is false because the root is returned from onCreateView, and the fragment
        // attaches it.
        viewDataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_selector,
            container,
            false
        )
        viewDataBinding.bindFragment(this)
        viewDataBinding.refreshBindings()
        // The rows are built before the view is returned, so they exist when onViewCreated runs.
        initDateLines()
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logger.debug("SelectDialogFragment", "onViewCreated()")
        super.onViewCreated(view, savedInstanceState)
        setDialogBackground()
        setTexts()
        setOnCancelListener()
        setOnOkListener()
    }

    fun setSelectedListener(listener: IndexSelectionListener) {
        selectedListener = listener
    }

    /**
     * Wraps a lambda in an IndexSelectionListener so callers can pass a plain function.
     */
    fun setSelectedCallback(listener: (Int) -> Unit) {
        selectedListener = object : IndexSelectionListener {
            override fun onIndexSelected(index: Int) {
                listener.invoke(index)
            }
        }
    }

    /**
     * Each row calls this before showing its own check mark, so only the tapped row stays marked.
     * For example, with an initial position of 2, tapping row 0 hides all marks, stores 0 and then
     * row 0 shows its mark.
     */
    override fun onIndexSelected(index: Int) {
        logger.debug("SelectDialogFragment", "onSelected()")
        hideAllCheckMarks()
        selectedPosition = index
    }

    private fun setDialogBackground() {
        logger.debug("SelectDialogFragment", "setDialogBackground()")
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun setTexts() {
        logger.debug("SelectDialogFragment", "setTexts()")
        val title: TextView = viewDataBinding.dSelectorTitle
        arguments?.getString("EXTRA_MESSAGE")?.let { title.text = it }
        // The cancel label goes into titleText and the ok label into subtitleText; these two views
        // are the buttons wired below.
        viewDataBinding.titleText.text = arguments?.getString("EXTRA_CANCEL", "")
        viewDataBinding.subtitleText.text = arguments?.getString("EXTRA_OK", "")
    }

    private fun setOnCancelListener() {
        logger.debug("SelectDialogFragment", "setOnCloseListener()")
        // Cancel dismisses without calling the listener.
        viewDataBinding.titleText.setOnClickListener { dismiss() }
    }

    private fun setOnOkListener() {
        logger.debug("SelectDialogFragment", "setOnCloseListener()")
        viewDataBinding.subtitleText.setOnClickListener {
            // Passes the last tapped index, or the initial position if no row was tapped.
            selectedListener.onIndexSelected(selectedPosition)
            dismiss()
        }
    }

    private fun initDateLines() {
        logger.debug("SelectDialogFragment", "initDateLines()")
        // With no list argument, no rows are added. Each row gets its list index as its position
        // and the initial position to decide its check mark.
        arguments?.getStringArrayList("EXTRA_LIST")?.forEachIndexed { index, name ->
            viewDataBinding.contentLayout.addView(
                context?.let {
                    SelectDialogItemLayout(
                        it,
                        null,
                        name,
                        index,
                        arguments?.getInt("EXTRA_POSITION", 0)
                    )
                }?.apply { addOnClickListener(this@SelectDialogFragment) }
            )
        }
    }

    private fun hideAllCheckMarks() {
        logger.debug("SelectDialogFragment", "hideAllCheckMarks()")
        val max = viewDataBinding.contentLayout.childCount
        // The range includes childCount; getChildAt returns null for that index, and `?.` skips
        // it.
        for (i in 0..max) {
            viewDataBinding.contentLayout.getChildAt(i)
                ?.findViewById<AppCompatImageView>(R.id.item_date_with_check_check_mark)
                ?.run { visibility = View.INVISIBLE }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
