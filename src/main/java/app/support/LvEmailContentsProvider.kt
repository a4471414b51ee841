/*
 * Supplies LV-suffixed resource ids to the shared email builder. The interactor picks it for
 * non-LT builds whenever the user's language is not RU.
 */
package app.support

import android.content.Context
import androidx.annotation.StringRes
import lt.bite.manobite.R

class LvEmailContentsProvider(context: Context) : EmailContentsProvider(context) {

    @StringRes override val subjectBillingAccountResId: Int = R.string.customer_support_message_subject_billing_account_lv

    @StringRes override val subjectMsisdnResId: Int = R.string.customer_support_message_subject_msisdn_lv

    @StringRes override val bodyResId: Int = R.string.customer_support_message_body_lv
}
