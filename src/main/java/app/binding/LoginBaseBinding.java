package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.login.LoginViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.login.logintypeselector.LoginTypeSelector;

/**
 * Base for the activity_login layout binding: the login type selector, the container of the
 * login-method fragments, the bank-link WebView over them, and the view model a subclass binds.
 */
public abstract class LoginBaseBinding extends ViewDataBinding {

    public final DefaultButton loginButton;
    public final DefaultAppBar appBar;
    public final DefaultLoader loader;
    public final FrameLayout container;
    public final GeneralMessageLayout generalMessageLayout;
    public final LoginTypeSelector loginTypeSelector;
    public final TextView registerLink;
    public final WebView loginWebView;
    public final ScrollView scrollView;
    public final ImageView imageView;
    public final TextView loginText;
    public final TextView loginForgotPassLabel;
    protected LoginViewModel viewModel;

    protected LoginBaseBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultButton loginButton
        , DefaultAppBar appBar
        , DefaultLoader loader
        , FrameLayout container
        , GeneralMessageLayout generalMessageLayout
        , LoginTypeSelector loginTypeSelector
        , TextView registerLink
        , WebView loginWebView
        , ScrollView scrollView
        , ImageView imageView
        , TextView loginText
        , TextView loginForgotPassLabel
        ) {
        super(bindingComponent, root, localFieldCount);
        this.loginButton = loginButton;
        this.appBar = appBar;
        this.loader = loader;
        this.container = container;
        this.generalMessageLayout = generalMessageLayout;
        this.loginTypeSelector = loginTypeSelector;
        this.registerLink = registerLink;
        this.loginWebView = loginWebView;
        this.scrollView = scrollView;
        this.imageView = imageView;
        this.loginText = loginText;
        this.loginForgotPassLabel = loginForgotPassLabel;
    }

    public LoginViewModel getViewModel() {
        return viewModel;
    }
}
