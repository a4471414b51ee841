package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import smartid.SmartIdAuthorizeViewModel;

/**
 * Base for the activity_smartid_authorize layout binding: the description above the fragment
 * container (header), the continue button below it (footer), and the view model a subclass binds.
 */
public abstract class AbstractSmartIdAuthorizeBinding extends ViewDataBinding {

    public final DefaultButton footerView;
    public final DefaultAppBar appBar;
    public final DefaultLoader loader;
    public final FrameLayout container;
    public final GeneralMessageLayout generalMessageLayout;
    public final TextView headerView;
    public final ImageView logoImage;
    protected SmartIdAuthorizeViewModel viewModel;

    protected AbstractSmartIdAuthorizeBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultButton footerView
        , DefaultAppBar appBar
        , DefaultLoader loader
        , FrameLayout container
        , GeneralMessageLayout generalMessageLayout
        , TextView headerView
        , ImageView logoImage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.footerView = footerView;
        this.appBar = appBar;
        this.loader = loader;
        this.container = container;
        this.generalMessageLayout = generalMessageLayout;
        this.headerView = headerView;
        this.logoImage = logoImage;
    }

    public SmartIdAuthorizeViewModel getViewModel() {
        return viewModel;
    }
}
