/*
 * Holds the state of the bank selection screen: the banks on offer, the chosen bank (Bank.NONE at
 * first), the highlighted title and the translations. The view model changes these fields in place
 * and posts the same object again.
 */
package bankselect

import android.text.SpannableStringBuilder
import banks.Bank
import lt.bite.manobite.BuildConfig
import translations.Translations

data class BankSelectViewData(
    var quataLia: ArrayList<Bank> = ArrayList(),
    var selectedBank: Bank = Bank.NONE,
    var title: SpannableStringBuilder = SpannableStringBuilder(),
    val texts: Translations = Translations()
) {

    val isDebugBuild: Boolean
        get() = BuildConfig.BUILD_TYPE == "debug"

    fun hasTitle(): Boolean {
        return title.isNotEmpty()
    }

    companion object
}
