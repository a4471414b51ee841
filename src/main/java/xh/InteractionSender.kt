/*
 * Saves an interaction through the store manager under its sanitized URI path. A null interaction,
 * a path that sanitize rejects, or a missing store manager each raise an InteractionException.
 * That exception is reported with its code and args and, when rethrow is true, rethrown as error
 * details; other exceptions are logged and rethrown unchanged.
 */
package xh

import bf.InteractionErrors
import bf.NetworkErrors
import com.quatato.SdkCore
import di.Interaction
import di.toPayload
import ii.InteractionException
import ui.sanitize

fun sendInteraction(interaction: Interaction?, rethrow: Boolean = false) {
    try {
        if (!SdkCore.isConfigured())
            SdkCore.getLogger().log(message = LogMessages.NOT_CONFIGURED)
        else {
            try {
                if (interaction == null)
                    throw InteractionException(InteractionErrors.ERROR_INTERACTION_RESPONSE_WAS_NULL)

                val sanitizedPath = interaction.uri.uri.toString().sanitize()
                        ?: throw InteractionException(InteractionErrors.INVALID_INTERACTION_PATH)
                val store = SdkCore.getStoreManager()
                        ?: throw InteractionException(NetworkErrors.NULL_NETWORK_CONTROLLER)
                store.storeInteraction(sanitizedPath, interaction.toPayload())

            } catch (ex: InteractionException) {
                SdkCore.getLogger().report(ex.code, ex.cause, *ex.args)
                if (rethrow)
                    throw ex.code.toErrorDetails()
            } catch (ex: Exception) {
                SdkCore.getLogger().log(ex)
                if (rethrow)
                    throw ex
            }
        }
    } catch (ex: Throwable) {
        // Rethrows from the inner handlers land here too, so with rethrow true each failure is
        // logged again before it propagates.
        SdkCore.getLogger().log(ex)
        if (rethrow)
            throw ex
    }
}
