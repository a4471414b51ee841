package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

/**
 * Base for the item_payment_credit_card_saved binding: one saved card row, made of the card
 * (layout_payment_credit_card_saved) above its delete button (layout_payment_credit_card_saved_delete).
 */
public abstract class PaymentCreditCardItemBinding extends ViewDataBinding {

    public final AbstractFrameTextBinding deleteLayout;
    public final ItemBaseBinding savedCardLayout;

    protected PaymentCreditCardItemBinding(Object bindingComponent, View root, int localFieldCount
        , AbstractFrameTextBinding deleteLayout
        , ItemBaseBinding savedCardLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.deleteLayout = deleteLayout;
        this.savedCardLayout = savedCardLayout;
    }

    public static PaymentCreditCardItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<PaymentCreditCardItemBinding>inflateInternal(inflater, R.layout.item_payment_credit_card_saved, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
