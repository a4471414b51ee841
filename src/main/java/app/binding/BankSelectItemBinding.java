package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;
import lv.bite.manabite.customviews.AuthorizationButton;

/**
 * Base for the item_bank_link_button layout binding: one bank's button in the bank list.
 */
public abstract class BankSelectItemBinding extends ViewDataBinding {

    public final AuthorizationButton button;

    protected BankSelectItemBinding(Object bindingComponent, View root, int localFieldCount
        , AuthorizationButton button
        ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
    }

    public static BankSelectItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_bank_link_button, parent, attachToParent);
    }
}
