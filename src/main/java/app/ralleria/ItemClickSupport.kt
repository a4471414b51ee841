/*
 * Attaches one item-click handler to a RecyclerView's child views. It stores itself as a tag on
 * that view, so from returns the same instance for that RecyclerView. Setting a listener installs
 * the handler on the children already present. The attach-state listener installs it on children
 * attached later, so new and recycled rows are covered. Each click is reported with the adapter
 * position of the row's ViewHolder.
 */
package app.ralleria

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lt.bite.manobite.R

class ItemClickSupport private constructor(private val mRecyclerView: RecyclerView) {

    private var onItemClickListener: OnItemClickListener? = null

    private val onClickListener = View.OnClickListener { view ->
        val listener = onItemClickListener
        // The listener is read once into a local, so the null check and the call see the same
        // value.
        if (listener != null) {
            val holder = mRecyclerView.getChildViewHolder(view)
            // adapterPosition is NO_POSITION (-1) while the holder's position is pending during a
            // layout update. It is passed through unchanged.
            listener.onItemClick(mRecyclerView, holder.adapterPosition, view)
        }
    }

    private val onLongClickListener = View.OnLongClickListener {
        false
    }

    private val callback: ItemClickCallback? = null

    private val attachStateListener: RecyclerView.OnChildAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {

        override fun onChildViewAttachedToWindow(view: View) {
            // Views attached after a listener is set get the click handler here.
            if (onItemClickListener != null) {
                view.setOnClickListener(onClickListener)
            }
            if (callback != null) {
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }

    init {
        // The tag is what lets from find this instance again.
        mRecyclerView.setTag(R.id.item_click_support, this)
        mRecyclerView.addOnChildAttachStateChangeListener(attachStateListener)
    }

    fun setOnItemClickListener(listener: OnItemClickListener): ItemClickSupport {
        onItemClickListener = listener
        // Covers only the children attached right now. Later ones get the handler in
        // onChildViewAttachedToWindow.
        for (i in 0 until mRecyclerView.childCount) {
            mRecyclerView.getChildAt(i).setOnClickListener(onClickListener)
        }
        return this
    }


    interface OnItemClickListener {
        fun onItemClick(recyclerView: RecyclerView, position: Int, v: View)
    }

    interface ItemClickCallback

    companion object {

        fun from(view: RecyclerView): ItemClickSupport {
            // The nullable cast turns a missing tag into null. A new instance is then created, and
            // its init stores the tag.
            var support: ItemClickSupport? = view.getTag(R.id.item_click_support) as ItemClickSupport?
            if (support == null) {
                support = ItemClickSupport(view)
            }
            return support
        }
    }
}
