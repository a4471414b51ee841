/*
 * A function object returning a constant message for a failed InboxMessage read.
 */
package com.salesforce.marketingcloud.storage.db

internal object InboxMessageReadFailureMessage : () -> kotlin.String {
    override operator fun invoke(): kotlin.String {
        return "Failed to read InboxMessage from our local storage."
    }
}
