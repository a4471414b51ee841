package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesBannerLayout;
import lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesCardLayout;
import tvservices2.TvServicesInformationViewModel;

/**
 * Base for the fragment_tv_services_information layout binding: the banner and the card of the
 * first TV service.
 */
public abstract class TvServicesInformationViewBinding extends ViewDataBinding {

    public final TvServicesBannerLayout tvServicesBanner;
    public final TvServicesCardLayout tvServicesCard;
    protected TvServicesInformationViewModel mViewModel;

    protected TvServicesInformationViewBinding(Object bindingComponent, View root, int localFieldCount
        , TvServicesBannerLayout tvServicesBanner
        , TvServicesCardLayout tvServicesCard
        ) {
        super(bindingComponent, root, localFieldCount);
        this.tvServicesBanner = tvServicesBanner;
        this.tvServicesCard = tvServicesCard;
    }

    public TvServicesInformationViewModel getViewModel() {
        return mViewModel;
    }
}
