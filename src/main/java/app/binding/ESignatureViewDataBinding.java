package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import esignature2.ESignatureAuthorizeViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Base for the activity_esignature_authorize layout binding: the description, the fragment
 * container, the continue button, the two step indicators the screen hides while the code is
 * shown, and the view model a subclass binds.
 */
public abstract class ESignatureViewDataBinding extends ViewDataBinding {

    public final DefaultButton continueButton;
    public final DefaultAppBar appBar;
    public final DefaultLoader loader;
    public final FrameLayout container;
    public final GeneralMessageLayout generalMessageLayout;
    public final TextView descriptionText;
    public final ProgressBar authorizeDotsPb;
    public final ProgressBar authorizeProgressPb;
    protected ESignatureAuthorizeViewModel viewModel;

    protected ESignatureViewDataBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultButton continueButton
        , DefaultAppBar appBar
        , DefaultLoader loader
        , FrameLayout container
        , GeneralMessageLayout generalMessageLayout
        , TextView descriptionText
        , ProgressBar authorizeDotsPb
        , ProgressBar authorizeProgressPb
        ) {
        super(bindingComponent, root, localFieldCount);
        this.continueButton = continueButton;
        this.appBar = appBar;
        this.loader = loader;
        this.container = container;
        this.generalMessageLayout = generalMessageLayout;
        this.descriptionText = descriptionText;
        this.authorizeDotsPb = authorizeDotsPb;
        this.authorizeProgressPb = authorizeProgressPb;
    }

    public ESignatureAuthorizeViewModel getViewModel() {
        return viewModel;
    }
}
