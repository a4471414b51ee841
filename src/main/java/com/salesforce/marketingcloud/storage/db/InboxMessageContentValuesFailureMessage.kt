/*
 * A function object that returns a constant message for a failed InboxMessage update.
 */
package com.salesforce.marketingcloud.storage.db

internal object InboxMessageContentValuesFailureMessage : () -> kotlin.String {
    override operator fun invoke(): kotlin.String {
        return "Unable to create ContentValues for InboxMessage.  Update failed"
    }
}
