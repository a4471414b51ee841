package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.register.RegisterViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.register.registertypeselector.RegisterTypeSelector;

/**
 * Base for the activity_register layout binding. It holds the views and the view model that a
 * subclass binds.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {

    public final View rootLayout;
    public final DefaultAppBar appBar;
    public final GeneralMessageLayout generalMessage;
    public final RegisterTypeSelector typeSelector;
    public final ScrollView scrollView;
    public final TextView loginButton;
    public final DefaultLoader loader;
    protected RegisterViewModel mViewModel;

    protected ActivityRegisterBinding(Object bindingComponent, View root, int localFieldCount
        , View rootLayout
        , DefaultAppBar appBar
        , GeneralMessageLayout generalMessage
        , RegisterTypeSelector typeSelector
        , ScrollView scrollView
        , TextView loginButton
        , DefaultLoader loader
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.generalMessage = generalMessage;
        this.typeSelector = typeSelector;
        this.scrollView = scrollView;
        this.loginButton = loginButton;
        this.loader = loader;
    }

    public RegisterViewModel getViewModel() {
        return mViewModel;
    }
}
