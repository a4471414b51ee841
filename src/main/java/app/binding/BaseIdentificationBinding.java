package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.addbilling.AddBillingAccountOrMsisdnViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.addbillingaccountormsisdn.identificationtypeselector.IdentificationTypeSelector;

/**
 * Base for the add account / add number screen (activity_add_billing_account_or_msisdn): app bar,
 * the container of the identification fragment, the type selector, the continue button, the
 * message line, the loader and the logo.
 */
public abstract class BaseIdentificationBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final FrameLayout container;
    public final IdentificationTypeSelector identificationTypeSelector;
    public final DefaultButton continueButton;
    public final GeneralMessageLayout generalMessageLayout;
    public final DefaultLoader loader;
    public final ImageView imageView;

    protected AddBillingAccountOrMsisdnViewModel presenter;

    protected BaseIdentificationBinding(Object bindingComponent, View root, int localFieldCount,
            DefaultAppBar appBar, FrameLayout container, IdentificationTypeSelector identificationTypeSelector,
            DefaultButton continueButton, GeneralMessageLayout generalMessageLayout, DefaultLoader loader,
            ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.container = container;
        this.identificationTypeSelector = identificationTypeSelector;
        this.continueButton = continueButton;
        this.generalMessageLayout = generalMessageLayout;
        this.loader = loader;
        this.imageView = imageView;
    }

    public AddBillingAccountOrMsisdnViewModel getPresenter() {
        return presenter;
    }
}
