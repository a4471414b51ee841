/*
 * Moves a tab title sideways by setting its ConstraintLayout horizontal bias from a position
 * value. Positions below -1 give 1 and positions above 1 give 0. In between, the bias falls
 * linearly from 1 at -1, through 0.5 at 0, to 0 at 1. transformPage finds the title inside a page
 * and applies the same rule.
 */
package features.tabs

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import lt.bite.manobite.R

class TabTitleScaler : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val tvTitle = page.findViewById<TextView>(R.id.i_dashboard_tab_tv_title)!!
        applyScale(tvTitle, position)
    }

    fun applyScale(tvTitle: TextView, position: Float) {
        // The title's parent must be a ConstraintLayout, or this cast throws. Assigning the params
        // back requests a new layout with the changed bias.
        val params = tvTitle.layoutParams as ConstraintLayout.LayoutParams
        var weight: Float

        if (position < -1f) {
            weight = 1f
        } else if (position > 1f) {
            weight = 0f
        } else {
            weight = 0.5f

            if (position < 0) {
                val scale = Math.abs(position) / 2
                weight += scale
            } else if (position > 0f) {
                val scale = position / 2f
                weight -= scale
            }
        }

        params.horizontalBias = weight
        tvTitle.layoutParams = params
    }
}
