/*
 * A one-page ViewPager adapter that shows a single heading. The heading is either the fingerprint
 * or the PIN translation, depending on the fingerprint flag. Both setFingerprintEnabled and
 * onTranslationsUpdated store their input and then call updateTitles. updateTitles rebuilds the
 * heading and notifies the pager, which recreates the page through POSITION_NONE.
 */
package app.fenlalin.inject

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import translations.Translations
import translations.TranslationsUpdateListener
import lt.bite.manobite.R

class TitleSlidesAdapter(private val context: Context) : PagerAdapter(), TranslationsUpdateListener {

	/**
	 * One slot, so getCount is 1 and only position 0 exists.
	 */
	private val headings = arrayListOf<String?>(null)

	private var fingerprintEnabled = false
	private var fingerprintHeading: String? = null
	private var pinHeading: String? = null

	override fun isViewFromObject(view: View, `object`: Any): Boolean {
		return view == `object`
	}

	override fun getCount(): Int {
		return headings.size
	}

	//// This allows to remove/add fragment with data update in UI
	override fun getItemPosition(`object`: Any): Int {
		return POSITION_NONE
	}

	override fun instantiateItem(collection: ViewGroup, position: Int): Any {
		val inflater = LayoutInflater.from(context)
		val layout = inflater.inflate(R.layout.layout_onboarding_slides_title, collection, false) as ViewGroup

		val heading = layout.findViewById<TextView>(R.id.l_onboarding_slides_title_tv_text)

		// A null heading shows as empty text until translations arrive.
		heading.text = headings[position]

		(collection as ViewPager).addView(layout, 0)

		return layout
	}

	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		(container as ViewPager).removeView(`object` as ConstraintLayout)
	}

	private fun updateTitles(){
		// For example, if the flag is set before translations load, the heading is null; it fills
		// in on the next onTranslationsUpdated.
		headings[0] = if(fingerprintEnabled) { fingerprintHeading } else { pinHeading }
		notifyDataSetChanged()
	}

	fun setFingerprintEnabled(isEnabled: Boolean) {
		fingerprintEnabled = isEnabled
		updateTitles()
	}

	override fun onTranslationsUpdated(translations: Translations?) {
		// A null Translations object or a missing key leaves the heading null.
		fingerprintHeading = translations?.get("onboarding_heading_fingerprint") as String?
		pinHeading = translations?.get("onboarding_headng_bite_pin") as String?
		updateTitles()
	}
}
