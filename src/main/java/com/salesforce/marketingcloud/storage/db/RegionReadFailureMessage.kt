/*
 * A function object returning a constant message for a failed region read.
 */
package com.salesforce.marketingcloud.storage.db

internal object RegionReadFailureMessage : () -> kotlin.String {
    override operator fun invoke(): kotlin.String {
        return "Unable to read region from DB"
    }
}
