/*
 * Swipe-refresh layout created from XML attributes that tints its progress spinner with the app's
 * primary color as soon as it is constructed.
 */
package lv.bite.manabite.features.dashboard

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import lt.bite.manobite.R

class DashboardSwipeRefreshLayout(context: Context, attrs: AttributeSet) :
    SwipeRefreshLayout(context, attrs) {

    init {
        setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary))
    }
}
