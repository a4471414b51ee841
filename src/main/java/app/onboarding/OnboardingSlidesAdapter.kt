/*
 * Supplies the onboarding ViewPager with pages built from one layout, keeping one description and
 * one button label per slide in parallel lists. The lists start with a single null entry, so there
 * is one slide. Slot 0 gets the fingerprint texts from refresh once translations have arrived and
 * fingerprint is allowed. Both setFingerprintAllowed and onTranslationsUpdated end in refresh,
 * which calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every existing
 * page is then destroyed and rebuilt from the current lists. Taps on slide 0 reach the
 * SlidesListener only while fingerprint is allowed.
 */
package app.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import lt.bite.manobite.R
import lv.bite.manabite.customviews.DefaultButton
import translations.Translations
import translations.TranslationsUpdateListener

class OnboardingSlidesAdapter(
    private val context: Context
) : PagerAdapter(), TranslationsUpdateListener {
    /**
     * Each index equals a slide position, and getCount uses this list's size, so actionLabels must
     * always have the same length.
     */
    private val descriptions = arrayListOf<String?>(null)
    private val actionLabels = arrayListOf<String?>(null)
    private var notificationsActionText: String? = null
    private var fingerprintDescription: String? = null
    private var fingerprintActionText: String? = null

    private var fingerprintAllowed = false
    private var slidesListener: SlidesListener? = null

    override fun isViewFromObject(view: View, element: Any) = view == element

    override fun getCount() = descriptions.size

    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val ob = LayoutInflater.from(context)
            .inflate(R.layout.layout_onboarding_slides_details, collection, false) as ViewGroup
        val description =
            ob.findViewById<TextView>(R.id.l_onboarding_slides_details_tv_description)
        val button =
            ob.findViewById<DefaultButton>(R.id.l_onboarding_slides_details_btn_action)
        button.setText(actionLabels[position])
        description.text = descriptions[position]
        button.setOnClickListener { onActionClicked(position, it) }

        // When fingerprint is not allowed, slide 0 shows neither text nor button, even if older
        // fingerprint text is still in slot 0.
        if (position == 0 && !fingerprintAllowed) {
            button.visibility = View.GONE
            description.visibility = View.GONE
        }

        (collection as ViewPager).addView(ob, 0)
        return ob
    }

    /**
     * The page root inflated in instantiateItem must be a ConstraintLayout, or this cast throws.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as ConstraintLayout)
    }

    private fun onActionClicked(position: Int, view: View) {
        if (position == 0 && fingerprintAllowed) slidesListener?.onSlideActionClicked()
    }

    private fun refresh() {
        if (fingerprintAllowed) {
            descriptions[0] = fingerprintDescription
            actionLabels[0] = fingerprintActionText
        }

        notifyDataSetChanged()
    }

    fun setFingerprintAllowed(fingerprintAllowed: Boolean) {
        this.fingerprintAllowed = fingerprintAllowed
        refresh()
    }

    @JvmName("setSlidesListener")
    fun setSlidesListener(slidesListener: SlidesListener?) {
        this.slidesListener = slidesListener
    }

    override fun onTranslationsUpdated(translations: Translations?) {
        notificationsActionText = translations?.get("onboarding_activate_notifications")
        fingerprintDescription = translations?.get("onboarding_description_fingerprint")
        fingerprintActionText = translations?.get("onboarding_activate_fingerprint")

        refresh()
    }
}
