package recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Snaps the list's pages with snapHelper and reports the position of the snapped page each time
 * the list comes to rest on a new one.
 */
fun RecyclerView.attach(snapHelper: SnapHelper, onPageSelected: (Int) -> Unit) {
    snapHelper.attachToRecyclerView(this)
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var page = RecyclerView.NO_POSITION

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val layoutManager = recyclerView.layoutManager ?: return
            val snapView = snapHelper.findSnapView(layoutManager) ?: return
            val position = layoutManager.getPosition(snapView)
            if (position != page) {
                page = position
                onPageSelected(position)
            }
        }
    })
}
