/*
 * Draws one saved-card row: the card name, the tail of its number, a selected indicator and a
 * delete control. Both taps report the card id through the functions the adapter supplies. bind
 * runs again whenever the holder is reused, so every view state and click listener is set anew on
 * each call.
 */
package payment.creditcard

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.PaymentCreditCardItemBinding
import app.datasources.CreditCard
import lt.bite.manobite.R
import translations.Translations

class PaymentCreditCardViewHolder(private val texts: Translations,
                                  private val binding: PaymentCreditCardItemBinding,
                                  private val onCreditCardSelectFunction: (Int) -> Unit,
                                  private val onDeleteCreditCardClickFunction: (Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    fun bind(creditCard: CreditCard, selectedCardId: Int?) {

        // Runs any pending data binding work now, before the direct view updates below.
        binding.executePendingBindings()

        bindCardContent(creditCard, selectedCardId)
        bindDeleteButton(creditCard)
    }

    private fun bindDeleteButton(creditCard: CreditCard) {

        val deleteButton = binding.deleteLayout
        deleteButton.label.text = texts["payment_credit_card_delete"]
        // Each bind replaces the listener, so a reused holder deletes the card it currently shows
        // and not one it showed earlier.
        deleteButton.frameLayout.setOnClickListener {
            onDeleteClick(creditCard, it)
        }
    }

    private fun onDeleteClick(creditCard: CreditCard, view: View) {
        onDeleteCreditCardClickFunction.invoke(creditCard.id)
    }

    private fun bindCardContent(creditCard: CreditCard, selectedCardId: Int?) {

        val binding = binding.savedCardLayout

        bindSelectedLabel(creditCard, selectedCardId)

        binding.iconView.visibility = if (isSelectedCard(creditCard, selectedCardId)) View.VISIBLE else View.GONE

        binding.primaryText.text = creditCard.name
        // takeLast(5) keeps the last five characters, so "4111 1111 1111 1234" shows as " 1234". A
        // number shorter than five characters is shown whole.
        binding.secondaryText.text = creditCard.number.takeLast(5)
        binding.container.setOnClickListener {
            onSelectClick(creditCard, it)
        }
    }

    private fun onSelectClick(creditCard: CreditCard, view: View) {
        onCreditCardSelectFunction.invoke(creditCard.id)
    }

    private fun isSelectedCard(creditCard: CreditCard, selectedCardId: Int?): Boolean {
        // A null selected id matches no card. With no selection, every row uses the unselected
        // colour and hides the icon.
        return selectedCardId != null && selectedCardId == creditCard.id
    }

    private fun bindSelectedLabel(creditCard: CreditCard, selectedCardId: Int?) {
        val secondaryTextView = binding.savedCardLayout.tertiaryText
        // The selected row's label uses colorPrimary and all others use default_text_color_normal.
        // The label text is the same in both cases.
        val colorId = if (isSelectedCard(creditCard, selectedCardId)) R.color.colorPrimary else R.color.default_text_color_normal
        secondaryTextView.setTextColor(ContextCompat.getColor(secondaryTextView.context, colorId))
        secondaryTextView.text = texts["payment_credit_card_use_saved_card"]
    }
}
