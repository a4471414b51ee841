/*
 * Fills one row from an Msisdn. The name goes in the subtitle and the formatted number in the
 * title. It also sets a selection image, a tariff-type icon and an eSIM icon whose drawable
 * depends on selection. Tapping the row sends only the number string to ZensaNexListener.
 */
package zensanex

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemZensaNexBinding
import app.format.TextFormatter
import lt.bite.manobite.R
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.MsisdnType

class ZensaNexViewHolder(
    private val stringFormatUtils: TextFormatter,
    private val binding: ItemZensaNexBinding,
    private val onZensaNexListener: ZensaNexListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(msisdn: Msisdn) {
        // Runs any pending data-binding updates at once, before the views are set by hand below.
        binding.executePendingBindings()

        bindName(msisdn)

        bindNumber(msisdn)

        bindSelection(msisdn)

        bindIcon(msisdn)

        bindEsimIcon(msisdn)

        // A new listener replaces the old one on every bind, so a recycled row reports the msisdn
        // it was bound to last.
        binding
            .root
            .setOnClickListener {
                onMsisdnClick(
                    msisdn,
                    it
                )
            }
    }

    private fun bindEsimIcon(msisdn: Msisdn) {
        binding
            .imageFirst
            .apply {
                // The icon must be hidden for non-eSIM cards. Otherwise a recycled row that showed
                // an eSIM would keep showing its icon.
                if (msisdn.cardType == Msisdn.CardType.ESIM) {
                    isVisible = true
                    setImageResource(if (msisdn.isSelected) R.drawable.ic_esim_active else R.drawable.ic_esim_inactive)
                } else
                    isVisible = false
            }
    }

    private fun bindIcon(msisdn: Msisdn) {
        // MBB, LTE and IOT share the internet icon. VOICE and any type not listed get the phone
        // icon.
        val msisdnIcon = when (msisdn.tariffType) {
            MsisdnType.MBB -> R.drawable.ic_internet
            MsisdnType.LTE -> R.drawable.ic_internet
            MsisdnType.VOICE -> R.drawable.ic_phone_msisdn
            MsisdnType.TV -> R.drawable.ic_go_3
            MsisdnType.IOT -> R.drawable.ic_internet
            else -> R.drawable.ic_phone_msisdn
        }
        binding.imageSecond.setImageResource(msisdnIcon)
    }

    private fun bindNumber(msisdn: Msisdn) {
        binding.titleText.text = stringFormatUtils.formatPhoneNumber(msisdn.msisdn)
    }

    private fun bindName(msisdn: Msisdn) {
        binding
            .subtitleText
            .apply {
                // The text is set even when the view is hidden, so an empty or null name clears
                // the previous row's text.
                isVisible = !msisdn.name.isNullOrEmpty()
                text = msisdn.name
            }
    }

    private fun bindSelection(msisdn: Msisdn) {
        binding.imageThird.setImageResource(
            if (msisdn.isSelected)
                R.drawable.ic_selected
            else
                R.drawable.ic_not_selected
        )
    }

    private fun onMsisdnClick(msisdn: Msisdn, view: View) {
        onZensaNexListener.onMsisdnSelected(msisdn.msisdn)
    }
}
