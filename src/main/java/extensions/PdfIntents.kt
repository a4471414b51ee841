/*
 * Offers the PDF uri to a chooser of viewer apps with read permission granted, and calls onError
 * if building or starting the intent throws.
 */
package extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri

fun Activity.openPdf(
    pdfFileUri: Uri,
    onError: () -> Unit
) {
    try {
        val openPdfIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(pdfFileUri, "application/pdf")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // A null title leaves the chooser with its default title.
        val intentChooser = Intent.createChooser(openPdfIntent, null)
        startActivity(intentChooser)
    } catch (e: Exception) {
        onError.invoke()
    }
}
