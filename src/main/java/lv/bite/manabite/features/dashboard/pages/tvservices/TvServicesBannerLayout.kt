/*
 * Shows a banner with an image, a title, a subtitle and an optional action button, and hides all
 * of them behind a progress view while the image loads. Static bind functions in the companion set
 * the texts, the button flag and the image URL from outside. Loading an image switches the banner
 * to the loading state. The Glide callbacks, which this class implements itself, switch it back to
 * content on both success and failure. The button's wanted visibility is kept in a field, so
 * returning to content restores it rather than always showing it, and translation updates only
 * change the button label.
 */
package lv.bite.manabite.features.dashboard.pages.tvservices

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.layout_tv_services_banner.view.*
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsUpdateListener
import tvservices.GetItNowClickListener

class TvServicesBannerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), TranslationsUpdateListener,
    RequestListener<Drawable> {

    /**
     * Called from the action button's click handler; while it is null, clicks do nothing.
     */
    var onGetItNowButtonClickListener: GetItNowClickListener? = null

    /**
     * Remembered flag that showContent reads, because showLoading hides the button whatever this
     * value is.
     */
    private var buttonVisible = false

    private val layout: View

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot true, so the banner's views become children of this
        // FrameLayout and the returned view is this layout itself.
        layout = layoutInflater.inflate(R.layout.layout_tv_services_banner, this, true)

        // button click
        layout.l_tv_services_banner_btn_action.setOnClickListener {
            onGetItNowButtonClickListener?.onClick()
        }
    }

    private fun showContent(){
        layout.roundedCornersImageView.visibility = View.VISIBLE
        layout.l_tv_services_banner_tv_title.visibility = View.VISIBLE
        layout.l_tv_services_banner_tv_subtitle.visibility = View.VISIBLE
        layout.l_tv_services_banner_btn_action.visibility = if (buttonVisible) View.VISIBLE else View.GONE
        layout.l_tv_services_banner_glpb.visibility = View.GONE
    }

    /**
     * Switches to the loading state first. Glide then shows the placeholder drawable while
     * fetching and the error drawable on failure, and because this class is the listener, either
     * outcome ends in showContent.
     */
    private fun loadImage(url: String?) {
        showLoading()
        Glide.with(layout.roundedCornersImageView.context).load(url)
            .transform()
            .placeholder(R.drawable.bg_tv_services_empty)
            .error(R.drawable.bg_tv_services)
            .addListener(this@TvServicesBannerLayout)
            .into(layout.roundedCornersImageView)

    }

    private fun showLoading(){
        // INVISIBLE rather than GONE keeps the image view's space in the layout while the progress
        // view is shown.
        layout.roundedCornersImageView.visibility = View.INVISIBLE
        layout.l_tv_services_banner_tv_title.visibility = View.GONE
        layout.l_tv_services_banner_tv_subtitle.visibility = View.GONE
        layout.l_tv_services_banner_btn_action.visibility = View.GONE
        layout.l_tv_services_banner_glpb.visibility = View.VISIBLE
    }

    /**
     * Stores the flag and also applies it at once, so the button's current visibility follows the
     * newest value.
     */
    private fun setButtonVisible(visible: Boolean) {
        buttonVisible = visible
        layout.l_tv_services_banner_btn_action.visibility = if (buttonVisible) View.VISIBLE else View.GONE
    }

    override fun onTranslationsUpdated(t: Translations?) {
        // when texts have been updated at runtime
        layout.l_tv_services_banner_btn_action.text = t?.get("tv_services_no_plan_banner_button")
    }

    /**
     * Returning false lets Glide go on to put the drawable into the image view; this callback only
     * swaps the loading state for the content state.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        showContent()
        return false
    }

    /**
     * Same as success: the content is shown again with the error drawable, and false lets Glide
     * apply it.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        showContent()
        return false
    }

    companion object {

        @JvmStatic
        fun bindButtonVisible(tvServicesBannerLayout: TvServicesBannerLayout, visible: Boolean?) {
            // A null flag counts as hidden, since only true passes the comparison.
            tvServicesBannerLayout.setButtonVisible(visible == true)
        }

        @JvmStatic
        fun bindImageUrl(tvServicesBannerLayout: TvServicesBannerLayout, url: String?) {
            tvServicesBannerLayout.loadImage(url)
        }

        @JvmStatic
        fun bindSubtitle(tvServicesBannerLayout: TvServicesBannerLayout, subtitle: String?) {
            // Sets the text directly on the inflated child; its visibility is left to the loading
            // and content states.
            tvServicesBannerLayout.layout.l_tv_services_banner_tv_subtitle.text = subtitle
        }

        @JvmStatic
        fun bindTitle(tvServicesBannerLayout: TvServicesBannerLayout, title: String?) {
            tvServicesBannerLayout.layout.l_tv_services_banner_tv_title.text = title
        }
    }
}
