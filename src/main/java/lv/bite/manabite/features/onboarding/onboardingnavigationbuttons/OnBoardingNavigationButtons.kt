/*
 * Inflates a bar of back and next controls, each a text label plus an icon, and routes their
 * clicks to separately set back and next listeners. Label strings come from translation updates
 * and are cached. The last-page flag picks which cached string the next label shows, so both
 * onTranslationsUpdated and setLastPage end in updateLabels. The back controls can be hidden or
 * shown as a pair.
 */
package lv.bite.manabite.features.onboarding.onboardingnavigationbuttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.callbacks.BackNavigationListener
import callbacks.NextNavigationListener
import translations.Translations
import translations.TranslationsUpdateListener
import lt.bite.manobite.R

class OnBoardingNavigationButtons @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), View.OnClickListener, TranslationsUpdateListener {

    private var backTextView: TextView? = null
    private var nextTextView: TextView? = null
    private var backImageView: ImageView? = null
    private var nextImageView: ImageView? = null

    private var backText: String? = null
    private var nextText: String? = null
    private var goToAppText: String? = null
    private var lastPage = false

    private var nextListener: NextNavigationListener? = null
    private var backListener: BackNavigationListener? = null

    /**
     * Rebuilds the labels from the cached strings. For example, after setLastPage(true) the next
     * label shows the onboarding_go_to_app text, and before any translations arrive the labels are
     * set to null.
     */
    private fun updateLabels() {
        nextTextView?.text = if (lastPage) goToAppText else nextText
        backTextView?.text = backText
    }

    /**
     * Hides both back controls together, so neither can be clicked until showBackButtons runs.
     */
    fun hideBackButtons() {
        backTextView?.visibility = GONE
        backImageView?.visibility = GONE
    }

    /**
     * A null translations object clears all three cached strings.
     */
    override fun onTranslationsUpdated(translations: Translations?) {
        nextText = translations?.get("onboarding_next")
        backText = translations?.get("onboarding_back")
        goToAppText = translations?.get("onboarding_go_to_app")
        updateLabels()
    }

    fun showBackButtons() {
        backTextView?.visibility = VISIBLE
        backImageView?.visibility = VISIBLE
    }


    /**
     * The text and icon on the same side share one listener. Clicks from any other view, or on a
     * side with no listener set, do nothing.
     */
    override fun onClick(buttonClicked: View?) {
        val clickedViewId = buttonClicked?.id
        if ((clickedViewId == R.id.l_onboarding_navigation_buttons_tv_next)
            || (clickedViewId == R.id.l_onboarding_navigation_buttons_iv_next)
        ) {
            nextListener?.onNextClicked()
        } else if ((clickedViewId == R.id.l_onboarding_navigation_buttons_tv_back) ||
            (clickedViewId == R.id.l_onboarding_navigation_buttons_iv_back)
        ) {
            backListener?.onBackClicked()
        }
    }

    fun setLastPage(lastPage: Boolean) {
        this.lastPage = lastPage
        updateLabels()
    }

    fun setOnBoardingNavigationBackButtonListener(onBoardingNavigationBackButtonListener: BackNavigationListener) {
        this.backListener = onBoardingNavigationBackButtonListener
    }

    fun setOnBoardingNavigationNextButtonListener(onBoardingNavigationNextButtonListener: NextNavigationListener) {
        this.nextListener = onBoardingNavigationNextButtonListener
    }

    /**
     * Inflating with attachToRoot true returns this layout itself, so the lookups search its
     * inflated children. The labels stay unset until translations or setLastPage arrive.
     */
    init {
        val mInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflatedView = mInflater.inflate(
            R.layout.layout_onboarding_navigation_buttons,
            this, true
        )
        backTextView = inflatedView.findViewById(R.id.l_onboarding_navigation_buttons_tv_back)
        nextTextView = inflatedView.findViewById(R.id.l_onboarding_navigation_buttons_tv_next)
        backImageView = inflatedView.findViewById(R.id.l_onboarding_navigation_buttons_iv_back)
        nextImageView = inflatedView.findViewById(R.id.l_onboarding_navigation_buttons_iv_next)
        backTextView?.setOnClickListener(this)
        nextTextView?.setOnClickListener(this)
        backImageView?.setOnClickListener(this)
        nextImageView?.setOnClickListener(this)
    }
}
