/*
 * Pages a ViewPager through a list of GDPR questions, inflating one slide per question that shows
 * its text, image and shared agree and disagree buttons. setGdprQuestions and
 * onTranslationsUpdated store new state and call notifyDataSetChanged. Because getItemPosition
 * reports POSITION_NONE, each such call rebuilds every slide, so new text reaches pages already on
 * screen. The adapter is the click listener for every slide's buttons and forwards each tap to
 * whichever agree or disagree listener is set at that moment.
 */
package app.gdpr.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.gdpr.GdprQuestion
import translations.TranslationsUpdateListener
import translations.Translations
import lt.bite.manobite.R
import lv.bite.manabite.customviews.DefaultButton
import kotlin.collections.emptyList

class GdprSlidesAdapter(private val context: Context) : PagerAdapter(), TranslationsUpdateListener, View.OnClickListener {

  private var gdprQuestions: List<GdprQuestion> = emptyList()
  private var agreeButtonText: String? = null
  private var disagreeButtonText: String? = null
  private var disagreeListener: DisagreeListener? = null

  private var agreeListener: AgreeListener? = null

  fun setGdprQuestions(gdprQuestions: List<GdprQuestion>) {
    // List equality compares elements, so an equal list made of other instances is neither stored
    // nor redrawn.
    if (this.gdprQuestions != gdprQuestions) {
      this.gdprQuestions = gdprQuestions
      notifyDataSetChanged()
    }
  }

  fun setAgreeListener(agreeListener: AgreeListener?) {
    this.agreeListener = agreeListener
  }

  override fun onTranslationsUpdated(texts: Translations?) {
    // A null Translations clears both button labels to null.
    agreeButtonText = texts?.get("gdpr_intro_agree")
    disagreeButtonText = texts?.get("gdpr_intro_disagree")
    for (gdprQuestion in gdprQuestions) {
      // Writes into the shared GdprQuestion objects themselves; a missing token or null texts
      // gives an empty string. Questions set later keep their own text until the next update.
      gdprQuestion.text = texts?.get(gdprQuestion.textToken).orEmpty()
    }
    notifyDataSetChanged()
  }

  fun setDisagreeListener(disagreeListener: DisagreeListener?) {
    this.disagreeListener = disagreeListener
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    (container as ViewPager).removeView(obj as ConstraintLayout)
  }

  override fun getCount(): Int = gdprQuestions.size

  override fun getItemPosition(`object`: Any): Int {
    // Marks every page as gone, so the pager destroys and re-instantiates all slides on each
    // notifyDataSetChanged.
    return POSITION_NONE
  }

  /**
   * Returns the inflated layout as the page key, which isViewFromObject then matches against the
   * view, and destroyItem casts back to ConstraintLayout.
   */
  override fun instantiateItem(collection: ViewGroup, position: Int): Any {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val layout = inflater.inflate(R.layout.layout_gdpr_slides, collection, false) as ViewGroup
    layout.findViewById<TextView>(R.id.l_gdpr_slides_questions_tv_text).text =
      gdprQuestions[position].text
    layout.findViewById<AppCompatImageView>(R.id.l_gdpr_image)
      .setImageResource(gdprQuestions[position].image)
    layout.findViewById<DefaultButton>(R.id.l_gdpr_slides_agree_btn_action)
      .setText(agreeButtonText)
    layout.findViewById<TextView>(R.id.l_gdpr_slides_disagree_btn_action).text =
      disagreeButtonText

    layout.findViewById<DefaultButton>(R.id.l_gdpr_slides_agree_btn_action)
      .setOnClickListener(this)
    layout.findViewById<TextView>(R.id.l_gdpr_slides_disagree_btn_action)
      .setOnClickListener(this)

    (collection as ViewPager).addView(layout, 0)
    return layout
  }

  override fun isViewFromObject(view: View, obj: Any): Boolean {
    return view == obj
  }

  /**
   * A null view, another id or an unset listener makes the tap a no-op.
   */
  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.l_gdpr_slides_agree_btn_action -> agreeListener?.onAgree()
      R.id.l_gdpr_slides_disagree_btn_action -> disagreeListener?.onDisagree()
    }
  }

}
