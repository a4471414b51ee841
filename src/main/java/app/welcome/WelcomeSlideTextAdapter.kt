/*
 * Pages the three welcome slide text blocks and fills them from translations. instantiateItem
 * inflates each page and stores its TextView by position, and destroyItem clears that slot. As a
 * result, onTranslationsUpdated sets text only on pages that are alive at that moment. A page
 * created after an update keeps its layout text until the next update.
 */
package app.welcome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsUpdateListener

/**
 * Pager adapter that handles each of the welcome slide views text.
 */
class WelcomeSlideTextAdapter(private val context: Context) : PagerAdapter(),
    TranslationsUpdateListener {

    /**
     * Holds one slot per page, indexed 0..2 to match getCount; null means the page is not
     * currently instantiated.
     */
    private val slideTextViews = arrayListOf<TextView?>(null, null, null)

    override fun onTranslationsUpdated(translations: Translations?) {
        // A missing key or a null Translations object leaves the text empty.
        slideTextViews[0]?.text = translations?.get("welcome_slide_usage_text") ?: ""
        slideTextViews[1]?.text = translations?.get("welcome_slide_invoices_text") ?: ""
        slideTextViews[2]?.text = translations?.get("welcome_slide_credit_limit_text") ?: ""
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container as ViewPager
        container.removeView(obj as ConstraintLayout)
        // Clearing the slot stops later translation updates from writing to a removed view.
        slideTextViews[position] = null
    }

    override fun getCount(): Int {
        return 3
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_welcome_slides_text, collection, false) as ViewGroup
        val slideText = view.findViewById<TextView>(R.id.l_welcome_slides_text_text)
        slideTextViews[position] = slideText
        collection as ViewPager
        // The view is added at index 0. ViewPager matches pages to objects by identity in
        // isViewFromObject, not by child order.
        collection.addView(view, 0)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
