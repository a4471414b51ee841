package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.customersupport.retailstores.CustomerSupportRetailStoresDetailsViewData;
import app.customersupport.retailstores.CustomerSupportRetailStoresDetailsViewModel;
import callback.BackButtonListener;
import callback.ClickHandler;
import customersupport.retailstores.CustomerSupportRetailStore;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.customersupport.customviews.CustomerSupportRetailStoreWorkingHoursCollapsedButton;
import lv.bite.manabite.features.customersupport.customviews.CustomerSupportRetailStoreWorkingHoursExpandedButton;
import translations.Translations;

/**
 * Binds CustomerSupportRetailStoresDetailsViewModel.getViewStateLiveData to the store details
 * screen: name, address, travel time and distance, today's hours (collapsed) or the week's hours
 * (expanded), the regular and business phone buttons as the flavour allows, and the message line
 * and loader. Clicks on back, the hours, the phones and directions go to the view model.
 */
public class ActivityCustomerSupportRetailStoresDetailsBinding extends CustomerSupportRetailStoresDetailsViewDataBinding
        implements ClickHandler.Listener, BackButtonListener.BackButtonHandler {

    private static final String[] DAY_TITLES = {
            "store_details_monday", "store_details_tuesday", "store_details_wednesday",
            "store_details_thursday", "store_details_friday", "store_details_saturday",
            "store_details_sunday"
    };

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_app_bar, 1);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_general_message, 2);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_loader, 3);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_name, 4);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_address, 5);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_time_and_distance, 6);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_hours_collapsed, 7);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_hours_expanded, 8);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_phone, 9);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_business_phone, 10);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_directions, 11);
        sViewsWithIds.put(R.id.a_customer_support_retail_stores_details_services, 12);
    }

    private final BackButtonListener backClickListener;
    private final ClickHandler collapsedClickListener;
    private final ClickHandler expandedClickListener;
    private final ClickHandler phoneClickListener;
    private final ClickHandler businessPhoneClickListener;
    private final ClickHandler directionsClickListener;

    public ActivityCustomerSupportRetailStoresDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // 13 slots: root 0, then the twelve views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityCustomerSupportRetailStoresDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (GeneralMessageLayout) bindings[2]
            , (DefaultLoader) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (CustomerSupportRetailStoreWorkingHoursCollapsedButton) bindings[7]
            , (CustomerSupportRetailStoreWorkingHoursExpandedButton) bindings[8]
            , (Button) bindings[9]
            , (Button) bindings[10]
            , (Button) bindings[11]
            , (LinearLayout) bindings[12]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        backClickListener = new BackButtonListener(this, 1);
        collapsedClickListener = new ClickHandler(this, 2);
        expandedClickListener = new ClickHandler(this, 3);
        phoneClickListener = new ClickHandler(this, 4);
        businessPhoneClickListener = new ClickHandler(this, 5);
        directionsClickListener = new ClickHandler(this, 6);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((CustomerSupportRetailStoresDetailsViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    public void setViewModel(CustomerSupportRetailStoresDetailsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void onBackButtonClick(int sourceId) {
        CustomerSupportRetailStoresDetailsViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onBackButtonClicked();
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        CustomerSupportRetailStoresDetailsViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 2:
                viewModel.onWorkingHoursCollapsed();
                break;
            case 3:
                viewModel.onWorkingHoursExpanded();
                break;
            case 4:
                viewModel.onPhoneClicked();
                break;
            case 5:
                viewModel.onBusinessPhoneClicked();
                break;
            case 6:
                viewModel.onDirectionClicked();
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerSupportRetailStoresDetailsViewModel viewModel = mViewModel;
        MutableLiveData<CustomerSupportRetailStoresDetailsViewData> viewLiveData = null;
        CustomerSupportRetailStoresDetailsViewData viewData = null;
        CustomerSupportRetailStore store = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewLiveData = viewModel.getViewStateLiveData();
            }
            updateLiveDataRegistration(0, viewLiveData);
            if (viewLiveData != null) {
                viewData = viewLiveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
                store = viewData.getRetailStore();
            }
            boolean collapsed = viewData == null || viewData.getCollapsed();
            DefaultAppBar.setTitle(this.appBar, texts != null ? texts.get("store_details_screen_title") : null);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.getLoading());
            this.storeName.setText(store != null ? store.getDescription() : null);
            this.storeAddress.setText(store != null ? store.getAddress() + ", " + store.getCity() : null);
            this.timeAndDistance.setText(viewData != null ? viewData.getTimeAndDistance() : null);
            this.phoneButton.setText(store != null ? store.getPhone() : null);
            this.businessPhoneButton.setText(store != null ? store.getPhoneBusiness() : null);
            this.directionsButton.setText(texts != null ? texts.get("store_details_directions") : null);
            BindingAdaptersKt.setVisible(this.phoneButton, store != null && viewData.getShowNumber());
            BindingAdaptersKt.setVisible(this.businessPhoneButton, store != null && viewData.getShowBusinessNumber());
            BindingAdaptersKt.setVisible(this.workingHoursCollapsedBackground, collapsed);
            BindingAdaptersKt.setVisible(this.workingHoursExpanded, !collapsed);
            if (store != null && texts != null) {
                CustomerSupportRetailStoreWorkingHoursCollapsedButton.setTitleText(this.workingHoursCollapsedBackground, texts.get("store_details_working_hours"));
                CustomerSupportRetailStoreWorkingHoursCollapsedButton.setHoursText(this.workingHoursCollapsedBackground, store.getTodayOpeningHours(texts));
                // Odd rows name the day, even rows give its hours.
                String[] rows = new String[DAY_TITLES.length * 2];
                for (int i = 0; i < DAY_TITLES.length; i++) {
                    rows[2 * i] = texts.get(DAY_TITLES[i]);
                    rows[2 * i + 1] = store.getOpeningHoursForDayTitle(texts, DAY_TITLES[i]);
                }
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow1(this.workingHoursExpanded, rows[0]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow2(this.workingHoursExpanded, rows[1]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow3(this.workingHoursExpanded, rows[2]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow4(this.workingHoursExpanded, rows[3]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow5(this.workingHoursExpanded, rows[4]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow6(this.workingHoursExpanded, rows[5]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow7(this.workingHoursExpanded, rows[6]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow8(this.workingHoursExpanded, rows[7]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow9(this.workingHoursExpanded, rows[8]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow10(this.workingHoursExpanded, rows[9]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow11(this.workingHoursExpanded, rows[10]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow12(this.workingHoursExpanded, rows[11]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow13(this.workingHoursExpanded, rows[12]);
                CustomerSupportRetailStoreWorkingHoursExpandedButton.setHoursRow14(this.workingHoursExpanded, rows[13]);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Once, on the first full pass: the listeners read the view model when they fire.
            this.appBar.setOnBackButtonClickListener(this.backClickListener);
            this.workingHoursCollapsedBackground.setOnClickListener(this.collapsedClickListener);
            this.workingHoursExpanded.setOnClickListener(this.expandedClickListener);
            this.phoneButton.setOnClickListener(this.phoneClickListener);
            this.businessPhoneButton.setOnClickListener(this.businessPhoneClickListener);
            this.directionsButton.setOnClickListener(this.directionsClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewStateLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
