/*
 * Top-level helpers push values into Android views: they load an image with Glide, hand items or
 * translations to a RecyclerView or ViewPager adapter, and set visibility. The helpers share no
 * state. Each adapter helper does nothing when the adapter does not implement the expected
 * interface.
 */
package app.binding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import translations.TranslationsUpdateListener
import translations.Translations

fun loadImage(imageView: ImageView, url: String?, error: Drawable, centerCrop: Boolean?) {
    // A null or empty url starts no request, so the view keeps its current image and the error
    // drawable is not shown.
    if (!url.isNullOrEmpty()) {
        val request = Glide.with(imageView.context).load(url)
        // centerCrop is nullable, and only an explicit true applies cropping.
        if (centerCrop == true) {
            request.apply(RequestOptions().centerCrop())
        }

        request
            .error(error)
            .into(imageView)
    }
}

fun <T> setRecyclerViewProperties(recyclerView: RecyclerView, items: T) {
    // The cast is unchecked, so items must be of the type the adapter's setItems expects.
    if (recyclerView.adapter is BindableAdapter<*>) {
        (recyclerView.adapter as BindableAdapter<T>).setItems(items)
    }
}

fun applyTranslations(view: View, translations: Translations?) {
    // If neither the adapter nor the view is TranslationsUpdateListener, the early return skips the update.
    val translationsListener: TranslationsUpdateListener = when (view) {
        is ViewPager -> if (view.adapter is TranslationsUpdateListener) view.adapter as TranslationsUpdateListener else return
        is RecyclerView -> if (view.adapter is TranslationsUpdateListener) view.adapter as TranslationsUpdateListener else return
        else -> view as? TranslationsUpdateListener ?: return
    }

    translationsListener.onTranslationsUpdated(translations)
}

fun <T> setRecyclerViewItems(recyclerView: RecyclerView, items: T?) {
    // Other adapter types are ignored. The cast is unchecked, so items must match what the adapter
    // holds.
    if (recyclerView.adapter is DataHolder<*>) {
        (recyclerView.adapter as DataHolder<T>).setData(items)
    }
}

fun setVisible(view: View, visible: Boolean) {
    // GONE also removes the view from layout, unlike INVISIBLE in setInvisible, which keeps its
    // space.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

fun setInvisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
