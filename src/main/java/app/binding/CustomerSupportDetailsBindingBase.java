package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the item_customer_support_details_service layout binding: a store service's icon and
 * name.
 */
public abstract class CustomerSupportDetailsBindingBase extends ViewDataBinding {

    public final ImageView image;
    public final TextView text;

    protected CustomerSupportDetailsBindingBase(Object bindingComponent, View root, int localFieldCount
        , ImageView image
        , TextView text
        ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.text = text;
    }
}
