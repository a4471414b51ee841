package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.customersupport.retailstores.CustomerSupportRetailStoresDetailsViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.customersupport.customviews.CustomerSupportRetailStoreWorkingHoursCollapsedButton;
import lv.bite.manabite.features.customersupport.customviews.CustomerSupportRetailStoreWorkingHoursExpandedButton;

/**
 * Base for the activity_customer_support_retail_stores_details layout binding: the store's name,
 * address with travel time and distance, today's and the week's opening hours, the phone and
 * directions buttons and the services, and the view model a subclass binds.
 */
public abstract class CustomerSupportRetailStoresDetailsViewDataBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final GeneralMessageLayout generalMessage;
    public final DefaultLoader loader;
    public final TextView storeName;
    public final TextView storeAddress;
    public final TextView timeAndDistance;
    public final CustomerSupportRetailStoreWorkingHoursCollapsedButton workingHoursCollapsedBackground;
    public final CustomerSupportRetailStoreWorkingHoursExpandedButton workingHoursExpanded;
    public final Button phoneButton;
    public final Button businessPhoneButton;
    public final Button directionsButton;
    public final LinearLayout servicesContainer;
    protected CustomerSupportRetailStoresDetailsViewModel mViewModel;

    protected CustomerSupportRetailStoresDetailsViewDataBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , GeneralMessageLayout generalMessage
        , DefaultLoader loader
        , TextView storeName
        , TextView storeAddress
        , TextView timeAndDistance
        , CustomerSupportRetailStoreWorkingHoursCollapsedButton workingHoursCollapsedBackground
        , CustomerSupportRetailStoreWorkingHoursExpandedButton workingHoursExpanded
        , Button phoneButton
        , Button businessPhoneButton
        , Button directionsButton
        , LinearLayout servicesContainer
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.generalMessage = generalMessage;
        this.loader = loader;
        this.storeName = storeName;
        this.storeAddress = storeAddress;
        this.timeAndDistance = timeAndDistance;
        this.workingHoursCollapsedBackground = workingHoursCollapsedBackground;
        this.workingHoursExpanded = workingHoursExpanded;
        this.phoneButton = phoneButton;
        this.businessPhoneButton = businessPhoneButton;
        this.directionsButton = directionsButton;
        this.servicesContainer = servicesContainer;
    }

    public CustomerSupportRetailStoresDetailsViewModel getViewModel() {
        return mViewModel;
    }
}
