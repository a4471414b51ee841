/*
 * Supplies RU-suffixed resource ids to the shared email builder. The interactor picks it for
 * non-LT builds when the user's language is RU.
 */
package app.support

import android.content.Context
import androidx.annotation.StringRes
import lt.bite.manobite.R

class RuEmailContentsProvider(context: Context) : EmailContentsProvider(context) {

    @StringRes override val subjectBillingAccountResId: Int = R.string.customer_support_message_subject_billing_account_ru

    @StringRes override val subjectMsisdnResId: Int = R.string.customer_support_message_subject_msisdn_ru

    @StringRes override val bodyResId: Int = R.string.customer_support_message_body_ru
}
