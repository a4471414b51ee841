/*
 * Abstract base binding for a layout with an image, a container, an icon and three text views,
 * plus a nullable bindable PaymentCreditCardViewModel. The constructor passes the observed-field
 * count on to ViewDataBinding and stores each view once in a final field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import payment.creditcard.PaymentCreditCardViewModel;

public abstract class ItemBaseBinding extends ViewDataBinding {


    @Nullable
    @Bindable
    protected PaymentCreditCardViewModel viewModel;

    public final ImageView imageView;

    public final ConstraintLayout container;

    public final AppCompatImageView iconView;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final TextView tertiaryText;

    protected ItemBaseBinding(Object bindingComponent, View root, int localFieldCount,
                              ImageView imageView,
                              ConstraintLayout container,
                              AppCompatImageView iconView,
                              TextView primaryText,
                              TextView secondaryText,
                              TextView tertiaryText) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.iconView = iconView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

}
