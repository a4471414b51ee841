/*
 * Opens a PDF through the host activity, or calls onError when the fragment has no activity.
 */
package extensions

import android.net.Uri
import androidx.fragment.app.Fragment

fun Fragment.openPdf(
    pdfFileUri: Uri,
    onError: () -> Unit
) {
    val activity = activity
    if (activity != null) {
        activity.openPdf(pdfFileUri, onError)
    } else {
        onError.invoke()
    }
}
