package app.format

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Where the screens load remote images: Glide's request manager for the context.
 */
object ImageLoader {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
