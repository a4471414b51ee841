package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

/**
 * Base binding for one row of the billing account list (item_billing_account_select): the account
 * name and the selected/not selected icon, which BillingAccountViewHolder fills.
 */
public abstract class BillingAccountItemBinding extends ViewDataBinding {

    public final ImageView selectedIcon;
    public final TextView accountName;

    protected BillingAccountItemBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView selectedIcon, TextView accountName) {
        super(bindingComponent, root, localFieldCount);
        this.selectedIcon = selectedIcon;
        this.accountName = accountName;
    }

    public static BillingAccountItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (BillingAccountItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_billing_account_select, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
