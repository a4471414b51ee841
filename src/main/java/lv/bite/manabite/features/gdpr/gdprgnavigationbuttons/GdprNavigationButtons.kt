/*
 * A compound view that inflates the GDPR navigation layout, sends taps on its back text or back
 * icon to a registered BackListener, and fills the back label from translations.
 * onTranslationsUpdated stores the translated strings and then writes the back text into the view.
 * setLastPage records its flag and refreshes the same label.
 */
package lv.bite.manabite.features.gdpr.gdprgnavigationbuttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pr.BackListener
import translations.Translations
import translations.TranslationsUpdateListener
import lt.bite.manobite.R

class GdprNavigationButtons(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    View.OnClickListener, TranslationsUpdateListener
{
    private var backButtonListener: BackListener? = null

    private var goToAppText: String? = null
    private var backText: String? = null

    private var backTextView: TextView? = null
    private var backImageView: ImageView? = null

    private var lastPage: Boolean = false

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this view as the root with attachToRoot set to true adds the inflated views as
        // its children, so the ids looked up below are found inside it.
        val view = inflater.inflate(R.layout.layout_gdpr_navigation, this, true)

        backTextView = view.findViewById(R.id.l_gdpr_navigation_tv_back)
        backImageView = view.findViewById(R.id.l_gdpr_navigation_iv_back)

        backTextView?.setOnClickListener(this)
        backImageView?.setOnClickListener(this)
    }

    private fun updateBackText() {
        backTextView?.text = backText
    }

    override fun onTranslationsUpdated(translations: Translations?) {
        // If translations is null, both texts become null and the back label is cleared.
        backText = translations?.get("onboarding_back")
        goToAppText = translations?.get("onboarding_go_to_app")
        updateBackText()
    }

    // Both back views share this handler. A tap before a listener is set does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.l_gdpr_navigation_tv_back,
            R.id.l_gdpr_navigation_iv_back ->
                backButtonListener?.onBackClicked()
        }
    }

    fun setGdprNavigationBackButtonListener(gdprNavigationBackButtonListener: BackListener) {
        this.backButtonListener = gdprNavigationBackButtonListener
    }

    fun setLastPage(lastPage: Boolean) {
        this.lastPage = lastPage
        updateBackText()
    }
}
