package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.di.factories.EmailLoginViewModel;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;

/**
 * Base for the fragment_email_login layout binding: the e-mail and password inputs, the
 * forgot-password link, and the view model a subclass binds.
 */
public abstract class EmailLoginBinding extends ViewDataBinding {

    public final DefaultInputWithImage emailInputWidget;
    public final DefaultInputWithImage passwordInputWidget;
    public final TextView tvForgotPassword;
    protected EmailLoginViewModel mViewModel;

    protected EmailLoginBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultInputWithImage emailInputWidget
        , DefaultInputWithImage passwordInputWidget
        , TextView tvForgotPassword
        ) {
        super(bindingComponent, root, localFieldCount);
        this.emailInputWidget = emailInputWidget;
        this.passwordInputWidget = passwordInputWidget;
        this.tvForgotPassword = tvForgotPassword;
    }

    public EmailLoginViewModel getViewModel() {
        return mViewModel;
    }
}
