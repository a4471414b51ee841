/*
 * Binds offer content to views: renders an HTML string into a text view with tappable links, and
 * loads image URLs with Glide, fitted center-inside, under a placeholder.
 */
package offers2

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import lt.bite.manobite.R
import com.bumptech.glide.load.resource.bitmap.CenterInside

fun AppCompatTextView.setHtmlText(html: String?, context: Context) {
  text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
  } else {
    Html.fromHtml(html)
  }
  // Needed so taps on links from the HTML open them instead of being ignored.
  movementMethod = LinkMovementMethod.getInstance()
  setLinkTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
}

fun Context.loadImage(url: String?, view: ImageView) {
  Glide.with(this)
      .load(url)
      .placeholder(R.drawable.ic_device_placeholder_empty)
      .transform(CenterInside())
      .into(view)
}

/**
 * Same as Context.loadImage but also sets a separate drawable shown when the load fails.
 */
fun loadImageWithPlaceholder(context: Context, url: String?, view: ImageView) {
  Glide.with(context)
      .load(url)
      .placeholder(R.drawable.ic_device_placeholder_empty)
      .transform(CenterInside())
      .error(R.drawable.ic_device_placeholder)
      .into(view)
}
