/*
 * Holds typed references to a TV services page: a header, a logo, a footer and two view pagers,
 * one for dashboard pages and one for TV tabs. It also has a TvServicesViewModel slot for a
 * subclass to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.features.dashboard.pages.DashboardPagesViewPager;
import lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesTabsViewPager;
import tvservices.TvServicesViewModel;

public abstract class FragmentTvServicesBinding extends ViewDataBinding {

    public final DashboardPagesViewPager pagesPager;
    public final TvServicesTabsViewPager tvTabsPager;
    public final View header;
    public final ImageView logo;
    public final View footer;
    protected TvServicesViewModel viewModel;

    protected FragmentTvServicesBinding(Object bindingComponent, View root, int localFieldCount
        , View header
        , DashboardPagesViewPager pagesPager
        , TvServicesTabsViewPager tvTabsPager
        , ImageView logo
        , View footer
        ) {
        // super runs first; the remaining parameters are stored one to one, with no pager adapters
        // set here.
        super(bindingComponent, root, localFieldCount);
        this.header = header;
        this.pagesPager = pagesPager;
        this.tvTabsPager = tvTabsPager;
        this.logo = logo;
        this.footer = footer;
    }
}
