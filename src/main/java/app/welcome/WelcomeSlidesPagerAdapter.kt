/*
 * Pages the welcome Lottie animations, one per raw resource in slides. Each page's view is stored
 * by position when instantiated and cleared when destroyed. playAnimationAt plays the chosen page
 * and pauses every other stored view. Pages that are not instantiated are skipped by the null-safe
 * calls.
 */
package app.welcome

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import lt.bite.manobite.R

/**
 * Pager adapter that handles each of the welcome slide views lifecycle and animations.
 */
class WelcomeSlidesPagerAdapter(private val context: Context) : PagerAdapter() {

    private val slides = arrayListOf(
        R.raw.welcome_slide_1,
        R.raw.welcome_slide_2,
        R.raw.welcome_slide_3
    )

    /**
     * Must have one entry per element of slides, because the same position indexes both lists.
     */
    private val slideViews = arrayListOf<LottieAnimationView?>(null, null, null)

    /**
     * For example, with pages 0 and 1 alive and itemPosition 1, page 1 plays and page 0 pauses. A
     * position outside 0..2 pauses every live page.
     */
    fun playAnimationAt(itemPosition: Int) {
        slideViews.forEachIndexed { index, animationView ->
            if (index == itemPosition) {
                animationView?.playAnimation()
            } else {
                animationView?.pauseAnimation()
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container as ViewPager
        container.removeView(obj as LottieAnimationView)
        slideViews[position] = null
    }

    override fun getCount(): Int {
        return slides.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val lottieView = LottieAnimationView(context)
        lottieView.setAnimation(slides[position])
        // The animation loops until it is paused. Nothing here starts playback; only
        // playAnimationAt does.
        lottieView.repeatCount = LottieDrawable.INFINITE
        slideViews[position] = lottieView
        collection as ViewPager
        collection.addView(lottieView, 0)
        return lottieView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
