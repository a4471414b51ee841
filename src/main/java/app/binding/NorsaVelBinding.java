package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.tariff.NorsaVelViewModel;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesViewPager;
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.NorsaVelTabsViewPager;

/**
 * Base for the fragment_tariff_plans layout binding. It holds the views and the view model that a
 * subclass binds.
 */
public abstract class NorsaVelBinding extends ViewDataBinding {

    public final GeneralMessageLayout generalMessageView;
    public final ConstraintLayout rootLayout;
    public final View fTariffPlansVTabsBottomLine;
    public final DashboardPagesViewPager fNorsaVelVpPages;
    public final NorsaVelTabsViewPager fNorsaVelTabs;
    public final ImageView ivShadow;
    public final View view;
    protected NorsaVelViewModel mViewModel;

    protected NorsaVelBinding(Object bindingComponent, View root, int localFieldCount
        , GeneralMessageLayout generalMessageView
        , ConstraintLayout rootLayout
        , View fTariffPlansVTabsBottomLine
        , DashboardPagesViewPager fNorsaVelVpPages
        , NorsaVelTabsViewPager fNorsaVelTabs
        , ImageView ivShadow
        , View view
        ) {
        super(bindingComponent, root, localFieldCount);
        this.generalMessageView = generalMessageView;
        this.rootLayout = rootLayout;
        this.fTariffPlansVTabsBottomLine = fTariffPlansVTabsBottomLine;
        this.fNorsaVelVpPages = fNorsaVelVpPages;
        this.fNorsaVelTabs = fNorsaVelTabs;
        this.ivShadow = ivShadow;
        this.view = view;
    }

    public NorsaVelViewModel getViewModel() {
        return mViewModel;
    }
}
