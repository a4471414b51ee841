package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.navigation.SplashViewModel;
import lv.bite.manabite.customviews.DefaultLoader;

/**
 * Base for the activity_splash layout binding. It holds the loader, the guideline and the view
 * model that a subclass binds.
 */
public abstract class LoaderViewDataBinding extends ViewDataBinding {

    public final DefaultLoader loader;
    public final Guideline guideline;
    protected SplashViewModel mViewModel;

    protected LoaderViewDataBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultLoader loader
        , Guideline guideline
        ) {
        super(bindingComponent, root, localFieldCount);
        this.loader = loader;
        this.guideline = guideline;
    }

    public SplashViewModel getViewModel() {
        return mViewModel;
    }
}
