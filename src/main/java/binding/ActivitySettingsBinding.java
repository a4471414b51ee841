package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.SelectableItemWithImage;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import settings.SettingsViewModel;

/**
 * Base for the activity_settings layout binding: the app bar, one item per settings entry, the
 * message line and the loader, and the view model a subclass binds.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final DefaultLoader loader;
    public final GeneralMessageLayout generalMessageLayout;
    public final SelectableItemWithImage appSettingsItem;
    public final SelectableItemWithImage dorleRexItem;
    public final SelectableItemWithImage fullVersionItem;
    public final SelectableItemWithImage logoutItem;
    public final SelectableItemWithImage passphraseItem;
    public final SelectableItemWithImage paymentSettingsItem;
    public final SelectableItemWithImage profileSettingsItem;
    public final Guideline guideline5;
    public final Guideline guideline6;
    public final ImageView imageView;
    protected SettingsViewModel viewModel;

    protected ActivitySettingsBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , DefaultLoader loader
        , GeneralMessageLayout generalMessageLayout
        , SelectableItemWithImage appSettingsItem
        , SelectableItemWithImage dorleRexItem
        , SelectableItemWithImage fullVersionItem
        , SelectableItemWithImage logoutItem
        , SelectableItemWithImage passphraseItem
        , SelectableItemWithImage paymentSettingsItem
        , SelectableItemWithImage profileSettingsItem
        , Guideline guideline5
        , Guideline guideline6
        , ImageView imageView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.loader = loader;
        this.generalMessageLayout = generalMessageLayout;
        this.appSettingsItem = appSettingsItem;
        this.dorleRexItem = dorleRexItem;
        this.fullVersionItem = fullVersionItem;
        this.logoutItem = logoutItem;
        this.passphraseItem = passphraseItem;
        this.paymentSettingsItem = paymentSettingsItem;
        this.profileSettingsItem = profileSettingsItem;
        this.guideline5 = guideline5;
        this.guideline6 = guideline6;
        this.imageView = imageView;
    }

    public SettingsViewModel getViewModel() {
        return viewModel;
    }
}
