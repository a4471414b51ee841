package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.injection.screens.VerifyEmailViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Base for the activity_verify_email layout binding. It holds the views and the view model that a
 * subclass binds; the success views start hidden and the activity shows them once the e-mail is
 * verified.
 */
public abstract class VerifyEmailBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final GeneralMessageLayout generalMessage;
    public final TextView successTitle;
    public final TextView successMessage;
    public final DefaultButton successButton;
    public final TextView linkText;
    public final DefaultLoader loader;
    protected VerifyEmailViewModel mViewModel;

    protected VerifyEmailBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , GeneralMessageLayout generalMessage
        , TextView successTitle
        , TextView successMessage
        , DefaultButton successButton
        , TextView linkText
        , DefaultLoader loader
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.generalMessage = generalMessage;
        this.successTitle = successTitle;
        this.successMessage = successMessage;
        this.successButton = successButton;
        this.linkText = linkText;
        this.loader = loader;
    }

    public VerifyEmailViewModel getViewModel() {
        return mViewModel;
    }
}
