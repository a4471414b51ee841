/*
 * Passes the fingerprint flag to whichever known adapter the ViewPager holds, then notifies it.
 * With no adapter or an unrecognized type, it does nothing.
 */
package app.fenlalin.inject

import androidx.viewpager.widget.ViewPager
import app.onboarding.OnboardingSlidesAdapter

fun setFingerprintEnabled(viewPager: ViewPager, isEnabled: Boolean) {
	val adapterVal = viewPager.adapter?: return

	val updateDataObservedAdapter = when (adapterVal){
		is FingerprintSlidesAdapter -> adapterVal.apply { setFingerprintEnabled(isEnabled) }
		is TitleSlidesAdapter -> adapterVal.apply { setFingerprintEnabled(isEnabled) }
		is OnboardingSlidesAdapter -> adapterVal.apply { setFingerprintAllowed(isEnabled) }
		else -> null
	}?: return

	// TitleSlidesAdapter already notifies inside setFingerprintEnabled, so it receives this call
	// as a second notification.
	updateDataObservedAdapter.notifyDataSetChanged()
}
