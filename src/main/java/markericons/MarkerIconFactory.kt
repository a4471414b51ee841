package markericons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * Map marker icons drawn from drawable resources.
 */
object MarkerIconFactory {

    /**
     * Draws the drawable at its own size into a bitmap for a marker; a drawable without a size is
     * drawn 1 x 1.
     */
    @JvmStatic
    fun fromDrawable(context: Context?, drawableId: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(context!!, drawableId)!!
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
