/*
 * Holds typed references to the views of a billing account screen so that a subclass can fill them
 * from a RegisterViewModel. The constructor hands the binding component, the root view and the
 * observed-field count to ViewDataBinding and then keeps the ten view references. No data is bound
 * in this class.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import app.di.factory.RegisterViewModel;

public abstract class BillingAccountBinding extends ViewDataBinding {

    public final TextView descriptionText;
    public final DefaultLoader loader;
    public final TextView titleText;
    public final TextView footerText;
    public final TextView subtitleText;
    public final GeneralMessageLayout generalMessage;
    public final TextView statusText;
    public final DefaultButton actionButton;
    public final DefaultAppBar appBar;
    public final ImageView iconImage;
    /**
     * It stays null here; only a subclass assigns it, and nothing in this class reads it.
     */
    protected RegisterViewModel viewModel;

    protected BillingAccountBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultButton actionButton
        , DefaultAppBar appBar
        , DefaultLoader loader
        , GeneralMessageLayout generalMessage
        , TextView titleText
        , TextView subtitleText
        , TextView descriptionText
        , TextView footerText
        , ImageView iconImage
        , TextView statusText
        ) {
        // super must run first. localFieldCount sizes the base class's table of observed fields,
        // so a subclass passes the number of LiveData or observables it registers.
        super(bindingComponent, root, localFieldCount);
        // All ten view fields are final, so each is set exactly once here. A subclass must pass
        // the views in parameter order, which differs from the field order.
        this.actionButton = actionButton;
        this.appBar = appBar;
        this.loader = loader;
        this.generalMessage = generalMessage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.statusText = statusText;
    }
}
