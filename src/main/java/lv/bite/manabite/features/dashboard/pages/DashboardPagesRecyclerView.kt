package lv.bite.manabite.features.dashboard.pages

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class DashboardPagesRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    // Handles the touch but reports it as unconsumed so the parent can process it as well.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        // Returning false on ACTION_DOWN sends the rest of that gesture to the parent instead of
        // this view.
        return false
    }
}
