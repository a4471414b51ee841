package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.gdpr2.DorleRexViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.settings.gdpr.accountandmsisdnswitch.AccountAndMsisdnSwitchView;

/**
 * Base for the activity_gdpr_settings layout binding: the account and number switch, the four
 * consent switches with their info icons, the save button, the message line and the loader, and
 * the view model a subclass binds.
 */
public abstract class DorleRexBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final AccountAndMsisdnSwitchView accountAndMsisdnSwitch;
    public final DefaultSwitch firstConsentSwitch;
    public final ImageView firstTooltip;
    public final DefaultSwitch secondConsentSwitch;
    public final ImageView secondTooltip;
    public final DefaultSwitch thirdConsentSwitch;
    public final ImageView thirdTooltip;
    public final DefaultSwitch fourthConsentSwitch;
    public final ImageView fourthTooltip;
    public final DefaultButton saveButton;
    public final GeneralMessageLayout generalMessage;
    public final DefaultLoader loader;
    protected DorleRexViewModel viewModel;

    protected DorleRexBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , AccountAndMsisdnSwitchView accountAndMsisdnSwitch
        , DefaultSwitch firstConsentSwitch
        , ImageView firstTooltip
        , DefaultSwitch secondConsentSwitch
        , ImageView secondTooltip
        , DefaultSwitch thirdConsentSwitch
        , ImageView thirdTooltip
        , DefaultSwitch fourthConsentSwitch
        , ImageView fourthTooltip
        , DefaultButton saveButton
        , GeneralMessageLayout generalMessage
        , DefaultLoader loader
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.accountAndMsisdnSwitch = accountAndMsisdnSwitch;
        this.firstConsentSwitch = firstConsentSwitch;
        this.firstTooltip = firstTooltip;
        this.secondConsentSwitch = secondConsentSwitch;
        this.secondTooltip = secondTooltip;
        this.thirdConsentSwitch = thirdConsentSwitch;
        this.thirdTooltip = thirdTooltip;
        this.fourthConsentSwitch = fourthConsentSwitch;
        this.fourthTooltip = fourthTooltip;
        this.saveButton = saveButton;
        this.generalMessage = generalMessage;
        this.loader = loader;
    }

    public DorleRexViewModel getViewModel() {
        return viewModel;
    }
}
