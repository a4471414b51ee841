package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.forgotpassword.ForgotPasswordViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Base for the activity_forgot_password layout binding: the e-mail form (llParent) and the
 * link-sent part (llEmailSentParent), and the view model a subclass binds.
 */
public abstract class ForgotPasswordBaseBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final DefaultButton openMailButton;
    public final DefaultButton sendLinkButton;
    public final TextView descriptionView;
    public final DefaultInputWithImage emailInputWidget;
    public final ConstraintLayout llParent;
    public final ConstraintLayout llEmailSentParent;
    public final TextView tvEmailSent;
    public final TextView emailLoginView;
    public final TextView tvRegisterNewAccount;
    public final TextView headingView;
    public final GeneralMessageLayout generalMessage;
    public final ImageView logoImage;
    protected ForgotPasswordViewModel viewModel;

    protected ForgotPasswordBaseBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , DefaultButton openMailButton
        , DefaultButton sendLinkButton
        , TextView descriptionView
        , DefaultInputWithImage emailInputWidget
        , ConstraintLayout llParent
        , ConstraintLayout llEmailSentParent
        , TextView tvEmailSent
        , TextView emailLoginView
        , TextView tvRegisterNewAccount
        , TextView headingView
        , GeneralMessageLayout generalMessage
        , ImageView logoImage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.openMailButton = openMailButton;
        this.sendLinkButton = sendLinkButton;
        this.descriptionView = descriptionView;
        this.emailInputWidget = emailInputWidget;
        this.llParent = llParent;
        this.llEmailSentParent = llEmailSentParent;
        this.tvEmailSent = tvEmailSent;
        this.emailLoginView = emailLoginView;
        this.tvRegisterNewAccount = tvRegisterNewAccount;
        this.headingView = headingView;
        this.generalMessage = generalMessage;
        this.logoImage = logoImage;
    }

    public ForgotPasswordViewModel getViewModel() {
        return viewModel;
    }
}
