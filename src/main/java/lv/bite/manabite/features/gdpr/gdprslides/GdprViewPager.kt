/*
 * A ViewPager for the GDPR slides that holds agree and disagree listeners and hands them to a
 * GdprSlidesAdapter when one is set. Any other adapter is set without them.
 */
package lv.bite.manabite.features.gdpr.gdprslides

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import app.gdpr.ui.AgreeListener
import app.gdpr.ui.DisagreeListener
import app.gdpr.ui.GdprSlidesAdapter
import lv.bite.manabite.customviews.FixedTransformerViewPager

class GdprViewPager(context: Context, attrs: AttributeSet?) :
    FixedTransformerViewPager(context, attrs) {

    private var agreeButtonClickListener: AgreeListener? = null
    private var disagreeButtonClickListener: DisagreeListener? = null

    /**
     * The stored listeners are read only here, so they must be registered before setAdapter. A
     * listener set later does not reach an adapter that is already attached.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)

        if (adapter is GdprSlidesAdapter) {
            adapter.setAgreeListener(agreeButtonClickListener)
            adapter.setDisagreeListener(disagreeButtonClickListener)
        }
    }

    fun setAgreeButtonClickListener(onAgreeButtonClickListener: AgreeListener) {
        this.agreeButtonClickListener = onAgreeButtonClickListener
    }

    fun setDisagreeButtonClickListener(onDisagreeButtonClickListener: DisagreeListener) {
        this.disagreeButtonClickListener = onDisagreeButtonClickListener
    }
}
