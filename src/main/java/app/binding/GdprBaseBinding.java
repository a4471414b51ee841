package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import app.gdpr.GdprViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.gdpr.gdprgnavigationbuttons.GdprNavigationButtons;
import lv.bite.manabite.features.gdpr.gdprslides.GdprViewPager;

/**
 * Base for the activity_gdpr layout binding: the slides pager, its dot indicator, the navigation
 * buttons, the message line and the loader, and the view model a subclass binds.
 */
public abstract class GdprBaseBinding extends ViewDataBinding {

    public final DefaultLoader loader;
    public final TabLayout tabLayout;
    public final GeneralMessageLayout generalMessage;
    public final GdprNavigationButtons navigationButtons;
    public final GdprViewPager viewPager;
    protected GdprViewModel viewModel;

    protected GdprBaseBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultLoader loader
        , TabLayout tabLayout
        , GeneralMessageLayout generalMessage
        , GdprNavigationButtons navigationButtons
        , GdprViewPager viewPager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.loader = loader;
        this.tabLayout = tabLayout;
        this.generalMessage = generalMessage;
        this.navigationButtons = navigationButtons;
        this.viewPager = viewPager;
    }

    public GdprViewModel getViewModel() {
        return viewModel;
    }
}
