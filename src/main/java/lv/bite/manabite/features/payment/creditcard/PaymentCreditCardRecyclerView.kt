/*
 * RecyclerView that installs its own LinearLayoutManager and a PaymentCreditCardAdapter when
 * constructed. Its two setters pass the card-select and card-delete listeners on to that adapter.
 */
package lv.bite.manabite.features.payment.creditcard

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import payment.creditcard.OnCreditCardSelectListener
import payment.creditcard.OnDeleteCreditCardListener
import payment.creditcard.PaymentCreditCardAdapter

class PaymentCreditCardRecyclerView(context: Context, attributeSet: AttributeSet?) :
    RecyclerView(context, attributeSet) {

    init {
        layoutManager = LinearLayoutManager(context)
        setAdapter(PaymentCreditCardAdapter())
    }

    /**
     * The cast relies on the adapter still being the one set in init; replacing it with another
     * adapter type makes both setters throw ClassCastException.
     */
    fun setOnPaymentCreditCardSelectListener(onPaymentCreditCardSelectListener: OnCreditCardSelectListener) {
        (adapter as PaymentCreditCardAdapter).onCreditCardSelectListener = onPaymentCreditCardSelectListener
    }

    fun setOnPaymentDeleteCreditCardListener(onPaymentDeleteCreditCardListener: OnDeleteCreditCardListener) {
        (adapter as PaymentCreditCardAdapter).onDeleteCreditCardListener = onPaymentDeleteCreditCardListener
    }
}
