/*
 * Builds support emails from three string resources that each subclass supplies. The subject is
 * formatted with either a billing account or a msisdn, and the body is formatted with the user's
 * email address.
 */
package app.support

import android.content.Context
import androidx.annotation.StringRes

abstract class EmailContentsProvider(private val context: Context) {

    @get:StringRes protected abstract val subjectBillingAccountResId: Int

    @get:StringRes protected abstract val subjectMsisdnResId: Int

    @get:StringRes protected abstract val bodyResId: Int

    fun createBillingAccountEmail(billingAccount: String, email: String) = EmailContents(
        subject = context.getString(subjectBillingAccountResId, billingAccount),
        body = context.getString(bodyResId, email))

    /**
     * Uses the same body resource as the billing-account variant, so only the subject differs.
     */
    fun createMsisdnEmail(msisdn: String, email: String) = EmailContents(
        subject = context.getString(subjectMsisdnResId, msisdn),
        body = context.getString(bodyResId, email))
}
