package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import payment.creditcard.PaymentCreditCardViewModel;

/**
 * Base for the layout_payment_credit_card_new binding: the "pay with a new card" row of the card
 * payment page (its label, and the tooltip icon shown while a new card is chosen), bound to the
 * card payment view model.
 */
public abstract class PaymentCreditCardNewBinding extends ViewDataBinding {

    public final ConstraintLayout container;
    public final TextView tooltipText;
    public final ImageView tooltip;
    protected PaymentCreditCardViewModel viewModel;

    protected PaymentCreditCardNewBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout container
        , TextView tooltipText
        , ImageView tooltip
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.tooltipText = tooltipText;
        this.tooltip = tooltip;
    }

    public abstract void setViewModel(PaymentCreditCardViewModel viewModel);
}
