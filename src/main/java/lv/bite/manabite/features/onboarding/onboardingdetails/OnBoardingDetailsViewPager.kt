/*
 * Wraps the fixed-transformer pager so that an onboarding slides adapter receives the stored
 * slides listener when the adapter is attached.
 */
package lv.bite.manabite.features.onboarding.onboardingdetails

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import app.onboarding.OnboardingSlidesAdapter
import app.onboarding.SlidesListener
import lv.bite.manabite.customviews.FixedTransformerViewPager

class OnBoardingDetailsViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FixedTransformerViewPager(context, attrs) {

    private var fingerprintButtonClickListener: SlidesListener? = null

    /**
     * The listener is handed over only here, so set it before calling setAdapter; otherwise the
     * adapter gets null or an older listener, and later changes do not reach an adapter already
     * attached.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        if (adapter is OnboardingSlidesAdapter) {
            adapter.setSlidesListener(fingerprintButtonClickListener)
        }
    }


    fun setOnBoardingDetailsFingerprintButtonClickListener(
        fingerprintButtonClickListener: SlidesListener
    ) {
        this.fingerprintButtonClickListener = fingerprintButtonClickListener
    }
}
