/*
 * Stores invoice PDFs as files in an "invoices" folder under the app's private files directory and
 * hands them out for sharing. getPdfFile builds a file path from a billing account and document id
 * and creates the folder if it is missing. writeToFile copies a downloaded stream into that file,
 * and getUriForFile turns the file into a content Uri through FileProvider. deleteAllPdfFiles
 * empties the folder. Failures are logged and become null or a no-op instead of being thrown.
 */
package app.format

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale

class InvoicePdfFiles(private val context: Context, private val logger: Logger) {

    companion object {
        private const val LOG_TAG = "InvoicesPdfFilesUtils"
    }

    /**
     * The path is built from the string form of filesDir, giving "<filesDir>/invoices". This
     * method does not create the folder.
     */
    private fun getPdfFilesDirPath(): String {
        val dirPath = String.format(Locale.getDefault(), "%s/invoices", context.filesDir)
        logger.debug(LOG_TAG, "getPdfFilesDirPath() dirPath=$dirPath")
        return dirPath
    }

    fun deleteAllPdfFiles() {
        logger.debug(LOG_TAG, "deleteAllPdfFiles()")

        // Any exception is logged and swallowed, so this method never throws to its caller.
        try {
            val dir = File(getPdfFilesDirPath())

            var deletedCount = 0
            // If the folder does not exist, nothing is deleted and the logged count stays 0.
            if (dir.exists() && dir.isDirectory) {
                val files = dir.listFiles()
                // listFiles returns null on an I/O error, and the safe call then skips the loop.
                files?.forEach { file ->
                    val filePathName = getPdfFile(file.name, file.name)
                    // Subfolders are skipped and their contents are left alone. Only plain files
                    // directly inside the folder are removed.
                    if (!file.isDirectory) {
                        val deleted = file.delete()
                        deletedCount++
                        if (!deleted) {
                            logger.debug(LOG_TAG, "Failed to delete filePathName=$filePathName")
                        }
                    }
                }
            }

            logger.debug(LOG_TAG, "deleteAppPdfFiles() success: deleted filesCount=$deletedCount")
        } catch (e: Exception) {
            logger.error(LOG_TAG, "deleteAllPdfFiles() error=${e.message}", e)
        }
    }

    fun getPdfFile(billingAccount: String, documentId: String): File {
        val dirPath = getPdfFilesDirPath()
        logger.debug(LOG_TAG, "getPdfFile() dirPath=$dirPath")

        val dir = File(dirPath)
        // mkdirs creates any missing parent folders, and its result is ignored. Every call to
        // getPdfFile therefore makes sure the folder exists as a side effect.
        if (!dir.exists()) dir.mkdirs()

        // For billingAccount "123" and documentId "456", the name is "Invoice_123_456.pdf". The
        // same pair always maps to the same file, so writing it again overwrites the earlier copy.
        val fileName = String.format(
            Locale.getDefault(), "Invoice_%s_%s.pdf",
            billingAccount,
            documentId
        )
        logger.debug(LOG_TAG, "getPdfFile() fileName=$fileName")

        val filePathName = String.format(Locale.getDefault(), "%s/%s", dirPath, fileName)
        logger.debug(LOG_TAG, "getPdfFile() filePathName=$filePathName")

        // Only a File handle is returned. Nothing is written to disk until writeToFile is called.
        return File(filePathName)
    }

    fun getUriForFile(file: File): Uri? {
        return try {
            //Content provider of your application
            var authority = String.format(
                Locale.getDefault(),
                "%s.fileprovider",
                "lt.bite.manobite"
            )
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority. The catch below turns that into a null result.
            FileProvider.getUriForFile(context, authority, file)
        } catch (e: Exception) {
            logger.error(
                LOG_TAG,
                "getUriForFile() error while getting uri for file, error=${e.message}", e
            )
            null
        }
    }

    fun writeToFile(inputStream: InputStream, file: File): File? {
        logger.debug(LOG_TAG, "writeToFile() writing")

        return try {
            // Data is copied in 4 KiB chunks, so memory use stays the same whatever the PDF's
            // size.
            val buffer = ByteArray(4 * 1024)

            // FileOutputStream truncates an existing file, and use closes it even if copying
            // fails. The input stream is not closed here, so the caller still owns it.
            FileOutputStream(file).use { outputStream ->

                var offset = inputStream.read(buffer)
                // offset holds the number of bytes read by each call. read returns -1 at end of
                // stream, which ends the loop.
                while (offset != -1) {
                    outputStream.write(buffer, 0, offset)
                    offset = inputStream.read(buffer)
                }

                outputStream.flush()
                outputStream.close()
            }

            logger.debug(LOG_TAG, "writeToFile() successfully finished writing to file")

            file
        } catch (e: Exception) {
            logger.error(
                LOG_TAG,
                "writeToFile() error while writing to file, error=${e.message}", e
            )
            // On failure, the bytes written so far stay in the file, because it is not deleted
            // here.
            null
        }
    }
}
