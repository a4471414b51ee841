/*
 * Shows a password-strength indicator: a coloured, translated title above a progress bar whose
 * drawable and fill follow the Strength passed to onPasswordStrengthChanged. Each call loads
 * translations on an io thread. It then switches to the main thread and calls
 * showProgressBarTitle, and either setProgressBar or hides the bar. showProgressBarTitle posts its
 * work to the title view. The first time the title becomes visible, animateValidation grows this
 * layout and its root from the second child's height to both children's heights, fading the title
 * and bar in. init injects the logger and translations provider before any method can run.
 */
package lv.bite.manabite.customviews

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import app.logging.Logger
import lt.bite.manobite.R
import lv.bite.manabite.app.ManaBiteApplication
import translations.TranslationsProvider
import app.validation.PasswordStrengthChecker.Companion.Strength

class PasswordStrengthLayout(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    // Injected by the app component
    @Inject
    lateinit var logger: Logger
    @Inject
    lateinit var translationsProvider: TranslationsProvider

    // Views
    private var rootLayout: ConstraintLayout
    private var titleTextView: TextView
    private var progressBar: ProgressBar

    // Translations
    var translationsDisposable: Disposable? = null

    init {
        // Injection must come first because every method logs through the lateinit logger, which
        // throws if it is read before being set.
        ManaBiteApplication.createAppInjector().inject(this)
        // Inflate layout
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search the newly attached hierarchy, and the !! makes a missing id fail here at
        // construction rather than later.
        val v = inflater.inflate(R.layout.layout_password_strength, this, true)
        titleTextView = v.findViewById<TextView>(R.id.l_password_strength_tv_title)!!
        rootLayout = v.findViewById<ConstraintLayout>(R.id.l_password_strength_cl_root)!!
        progressBar = v.findViewById<ProgressBar>(R.id.l_password_strength_pb_strength)!!
    }

    fun onPasswordStrengthChanged(passwordStrength: Strength?) {
        logger.debug("PasswordStrengthLayout", "onPasswordStrengthChanged(), passwordStrength=$passwordStrength")
        // Cancelling the earlier subscription stops a slower, older translations result from
        // overwriting the UI after a newer strength has arrived.
        translationsDisposable?.dispose()
        translationsDisposable =
            translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { translations ->
                    when(passwordStrength) {
                        // WEAK and UNSET hide the bar with INVISIBLE, so it keeps its space in the
                        // layout.
                        Strength.WEAK -> {
                            showProgressBarTitle(translations.get("password_strength_too_weak"),
                                R.color.color_error)
                            progressBar.visibility = INVISIBLE
                        }
                        Strength.MINIMUM -> {
                            showProgressBarTitle(translations.get("password_strength_minimum"),
                                R.color.default_progress_bar_color_min)
                            // MINIMUM fills the bar to 45 and MAXIMUM to 100, each with its own
                            // drawable.
                            setProgressBar(R.drawable.reset_password_progress_bar_min,45)
                        }
                        Strength.MAXIMUM -> {
                            showProgressBarTitle(translations.get("password_strength_decent"),
                                R.color.colorPrimary)
                            setProgressBar(R.drawable.reset_password_progress_bar_max, 100)
                        }
                        Strength.UNSET -> {
                            // UNSET shows an empty title, which still triggers the first-show
                            // animation if the title is not yet visible.
                            showProgressBarTitle("", R.color.color_error)
                            progressBar.visibility = INVISIBLE
                        }
                        // A null strength leaves the title and bar exactly as they were.
                        null -> return@subscribe
                    }
                }
    }

    private fun setProgressBar(progressBarDrawableId: Int, progress: Int) {
        logger.debug("PasswordStrengthLayout", "setProgressBar()")
        progressBar.progressDrawable = ContextCompat.getDrawable(context, progressBarDrawableId)
        progressBar.progress = progress
        progressBar.visibility = VISIBLE
    }

    private fun showProgressBarTitle(title: String?, textColor: Int) {
        logger.debug("PasswordStrengthLayout", "showProgressBarTitle()")
        titleTextView.text = title
        // The visibility check, animation and colour change run later from the view's message
        // queue rather than inside the subscriber callback.
        titleTextView.post {
            // Only the first show animates; once the title is VISIBLE, later calls only change its
            // text and colour.
            if (titleTextView.visibility != VISIBLE) {
                animateValidation()
            }
            titleTextView.visibility = VISIBLE
            titleTextView.setTextColor(ContextCompat.getColor(context, textColor))
        }
    }

    private fun animateValidation() {
        logger.debug("PasswordStrengthLayout", "animateValidation()")
        // Grow from the second child's height to the height of both children
        val startHeight = getChildAt(1).measuredHeight
        val endHeight = getChildAt(1).measuredHeight + getChildAt(0).measuredHeight
        val animator: ValueAnimator = ValueAnimator.ofInt(startHeight, endHeight)
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            // On each frame, the inner root and this layout get the same height, and reassigning
            // layoutParams makes the parent lay them out again at the new size.
            val layoutParams = rootLayout.layoutParams
            layoutParams.height = value
            rootLayout.layoutParams = layoutParams
            this.layoutParams = this.layoutParams.apply {
                height = value
            }
            val progress = (value - startHeight).toFloat() / (endHeight - startHeight)
            titleTextView.alpha = progress
            progressBar.alpha = progress
        }
        animator.duration = 300L
        animator.start()
    }

    companion object
}
