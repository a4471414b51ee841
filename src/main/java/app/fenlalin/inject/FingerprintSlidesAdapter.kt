/*
 * A one-page ViewPager adapter that shows a looping Lottie animation. setFingerprintEnabled
 * selects the fingerprint or PIN raw resource. showPage plays the created view at the given index
 * and pauses all the others.
 */
package app.fenlalin.inject

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import lt.bite.manobite.R

class FingerprintSlidesAdapter(private val context: Context) : PagerAdapter() {

	/**
	 * Both lists start with a single null slot, so getCount is 1. instantiateItem indexes both
	 * lists by position, so they must stay the same length.
	 */
	private val animationIds = arrayListOf<Int?>(null)
	private val animationViews: ArrayList<LottieAnimationView?> =
		arrayListOf(null)

	override fun isViewFromObject(view: View, `object`: Any): Boolean {
		return view == `object`
	}

	override fun getCount(): Int {
		return animationIds.size
	}

	override fun instantiateItem(collection: ViewGroup, position: Int): Any {
		val animationView = LottieAnimationView(context)

		// While no animation has been selected, the view is created without one.
		animationIds[position]?.let{
			animationView.setAnimation(it)
		}

		animationView.repeatCount = LottieDrawable.INFINITE
		// Kept so showPage can play or pause the view; destroyItem clears the slot again.
		animationViews[position] = animationView

		(collection as ViewPager).addView(animationView, 0)

		return animationView
	}

	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		(container as ViewPager).removeView(`object` as LottieAnimationView)
		animationViews[position] = null
	}

	private fun selectAnimation(isFingerprintEnabled: Boolean) {
		val rawResourceId = if (isFingerprintEnabled){
			R.raw.fingerprint
		} else {
			R.raw.pin
		}

		// Only views created later by instantiateItem read this id.
		animationIds[0] = rawResourceId
	}

	fun showPage(pageIndex: Int) {
		animationViews.forEachIndexed { viewIndex, view ->
			if (viewIndex == pageIndex) {
				view?.playAnimation()
			} else {
				view?.pauseAnimation()
			}
		}
	}

	fun setFingerprintEnabled(isFingerprintEnabled: Boolean) {
		selectAnimation(isFingerprintEnabled)
	}
}
