/*
 * Shrinks ViewPager pages by distance from centre: position 0 keeps scale 1, while position ±1
 * gives 0.8.
 */
package app.ui.animation

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class ScalePageTransformer: ViewPager.PageTransformer {

  override fun transformPage(page: View, position: Float) {
    page.scaleX = -abs(position) / 5 + 1
    page.scaleY = -abs(position) / 5 + 1
  }

}
