/*
 * One selectable row of the select dialog, showing a name and a check mark that is visible when
 * the row's position equals the given selected position. The init block injects the logger,
 * inflates the row layout into this view, then finds the views, sets the title and mark, and binds
 * the click handler. This order matters because the later steps use the fields that initViews
 * sets. A click reports the position to the listener given by addOnClickListener and then shows
 * this row's mark. The listener must be added before the first click, since it is lateinit.
 */
package lv.bite.manabite.features.dialogs.selectdialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.logging.Logger
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication
import selectdialog.IndexSelectionListener

/**
 * There is no (Context, AttributeSet) constructor, so the row can only be created from code.
 */
@SuppressLint("ViewConstructor")
class SelectDialogItemLayout(
    context: Context,
    attrs: AttributeSet?,
    private val name: String,
    private val position: Int,
    private val selectedPosition: Int?
) : ConstraintLayout(context, attrs) {

    companion object

    @Inject
    lateinit var logger: Logger

    private val parentLayout: View
    private lateinit var title: TextView
    private lateinit var checkMark: AppCompatImageView
    private lateinit var onClickListener: IndexSelectionListener

    init {
        // Injection comes first because every later step logs through logger.
        ManaBiteApplication.createAppInjector().inject(this)
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns the root, so parentLayout is this layout itself.
        parentLayout = inflater.inflate(
            R.layout.item_date_with_check,
            this,
            true
        )
        initViews()
        setTitle()
        setCheckMarkVisibility()
        bindClickListener()
    }

    private fun initViews() {
        logger.debug("SelectDialogItemLayout", "initViews()")
        title =
            parentLayout.findViewById<TextView>(R.id.item_date_with_check_title)!!
        checkMark =
            parentLayout.findViewById<AppCompatImageView>(R.id.item_date_with_check_check_mark)!!
    }

    private fun setCheckMarkVisibility() {
        logger.debug("SelectDialogItemLayout", "setCheckMarkVisibility()")
        // Compares an Int with an Int?: a null selectedPosition never matches, so the mark stays
        // hidden. With position 1 and selectedPosition 1 the mark is visible.
        checkMark.visibility = when (position) {
            selectedPosition -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    private fun bindClickListener() {
        logger.debug("SelectDialogItemLayout", "setOnClickListener()")
        parentLayout.setOnClickListener {
            // The listener runs first because the fragment hides every mark; this row's mark is
            // shown after that.
            onClickListener.onIndexSelected(position)
            checkMark.visibility = View.VISIBLE
        }
    }

    private fun setTitle() {
        logger.debug("SelectDialogItemLayout", "setTitle()")
        title.text = name
    }

    fun addOnClickListener(onClickListener: IndexSelectionListener) {
        logger.debug("SelectDialogItemLayout", "addOnClickListener()")
        this.onClickListener = onClickListener
    }
}
