/*
 * Renders one billing account row: a label built from the name and description, and an icon and
 * text colour that follow isSelected. Taps on the row are forwarded to the selection callback.
 */
package billing2

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.BillingAccountItemBinding
import lt.bite.manobite.R
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount

class BillingAccountViewHolder constructor(private val binding: BillingAccountItemBinding,
                                           private var onBillingAccountSelectListener: BillingAccountSelectCallback) :
    RecyclerView.ViewHolder(binding.root) {

		fun bind(billingAccount: BillingAccount) {
        // Flushes pending bindings right away so the reused row's bound values are applied before
        // the manual changes below.
        binding.executePendingBindings()
        var text = billingAccount.name ?: ""
        if (text.isNotEmpty()) {
            text += " "
        }
        // Examples: name "Home" with description "Main" gives "Home (Main)"; no name gives just
        // "Main"; name "Home" with no description keeps "Home " with its trailing space.
        text = if (billingAccount.description?.isNotEmpty() == true && text.isNotEmpty()) {
            "$text(${billingAccount.description})"
        } else if (text.isEmpty()) {
            "$text${billingAccount.description ?: ""}"
        } else {
            text
        }
        binding.accountName.text = text

        val iconResId = if (billingAccount.isSelected) {
            R.drawable.ic_selected
        } else {
            R.drawable.ic_not_selected
        }
        binding.selectedIcon.setImageResource(iconResId)

        val colorId = if (billingAccount.isSelected) {
            R.color.colorPrimary
        } else {
            R.color.default_color_inactive
        }
        binding.accountName.setTextColor(ContextCompat.getColor(binding.root.context, colorId))

        // Set again on every bind so a recycled row reports the account it now shows, not an
        // earlier one.
        binding.root.setOnClickListener {
            onItemClicked(this, billingAccount, it)
        }
    }

    private fun onItemClicked(holder: BillingAccountViewHolder, billingAccount: BillingAccount, view: View) {
        holder.onBillingAccountSelectListener.onResult(billingAccount)
    }
}
