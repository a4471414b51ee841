/*
 * Connects the dashboard layout to a DashboardViewModel in both directions, driven by a dirty-flag
 * word. Bit 1 marks a change in the observed dashboard LiveData, bit 2 a new view model from
 * setViewModel, and bit 4 a full invalidation. Any of these bits makes executeBindings copy the
 * current DashboardViewData into the views. Only bit 4 also attaches the click, refresh, tab and
 * inverse listeners. Inverse listeners write the selected tab and the general message from the
 * views back into the current DashboardViewData. The callback methods forward user actions to the
 * view model and do nothing while it is null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import billingaccount.SelectBillingAccountClickListener;
import billingaccount.SelectMsisdnClickListener;
import bottomtab.BottomTabSelectListener;
import bottomtab.DisabledBottomTabSelectListener;
import callback.BottomTabSelectHandler;
import callback.CustomerSupportClickHandler;
import callback.DisabledBottomTabSelectHandler;
import callback.InvoicesClickHandler;
import callback.PayClickHandler;
import callback.RefreshHandler;
import callback.SelectBillingAccountClickHandler;
import callback.SelectMsisdnClickHandler;
import callback.SettingsClickHandler;
import callback.TabSelectionHandler;
import dashboard.DashboardViewData;
import app.dashboard.providers.DashboardViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.MsisdnType;
import lv.bite.manabite.features.dashboard.DashboardSwipeRefreshLayout;
import lv.bite.manabite.features.dashboard.billingaccountandmsisdn.BillingAccountAndMsisdnLayout;
import lv.bite.manabite.features.dashboard.bottomtabs.BottomTabsLayout;
import lv.bite.manabite.features.dashboard.tabs.DashboardTabsViewPager;
import lv.bite.manabite.features.dashboard.top.DashboardTopLayout;
import lv.bite.manabite.features.tabs.TabsViewPager;
import message.GeneralMessage;
import app.di.session.PeldeRioViewData;
import dashboard.DashboardTab;
import features.tabs.TabSelectListener;
import app.dashboard.inject.CustomerSupportClickListener;
import app.dashboard.inject.DashboardTopLayoutListener;
import app.dashboard.inject.DashboardTopLayoutObserver;
import app.dashboard.inject.DashboardTopLayoutUpdater;

/**
 * Implements ten handler listener interfaces itself, so each handler built in the constructor can
 * be given this binding as its listener.
 */
@SuppressWarnings("unchecked")
public class DashboardFragmentBinding extends DashboardBinding implements
        BottomTabSelectHandler.OnBottomTabSelectListener, TabSelectionHandler.OnTabSelectListener,
        PayClickHandler.OnPayClickListener, CustomerSupportClickHandler.OnCustomerSupportClickListener,
        DisabledBottomTabSelectHandler.OnDisabledBottomTabSelectListener,
        SelectMsisdnClickHandler.OnSelectMsisdnClickListener,
        SelectBillingAccountClickHandler.OnSelectBillingAccountClickListener,
        SettingsClickHandler.OnSettingsClickListener, InvoicesClickHandler.OnInvoicesClickListener,
        RefreshHandler.OnRefreshListener {

    /**
     * No included layouts, so mapBindings has no sub-layouts to resolve for this screen.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Gives slots 8 to 12 of the 13-slot bindings array to views looked up by id. The constructor
     * casts each slot to a fixed view type, so a slot must hold the view that cast expects.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.a_dashboard_abl_app_bar, 8);
        sViewsWithIds.put(R.id.view, 9);
        sViewsWithIds.put(R.id.a_dashboard_v_tabs_bottom_line, 10);
        sViewsWithIds.put(R.id.a_dashboard_fl_pages, 11);
        sViewsWithIds.put(R.id.a_dashboard_iv_bottom_shadow, 12);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @NonNull
    private final TabSelectListener onTabSelect;
    @NonNull
    private final DashboardTopLayoutUpdater onPayClick;
    @NonNull
    private final CustomerSupportClickListener onCustomerSupportClick;
    @NonNull
    private final DisabledBottomTabSelectListener onDisabledBottomTabSelect;
    @NonNull
    private final SelectMsisdnClickListener onSelectMsisdnClick;
    @NonNull
    private final SelectBillingAccountClickListener onSelectBillingAccountClick;
    @NonNull
    private final DashboardTopLayoutObserver onSettingsClick;
    @NonNull
    private final DashboardTopLayoutListener onInvoicesClick;
    @NonNull
    private final SwipeRefreshLayout.OnRefreshListener onRefresh;
    @NonNull
    private final BottomTabSelectListener onBottomTabSelect;
    /**
     * Inverse binding for the bottom tabs. It reads the tab the layout reports as selected and
     * stores it on the current DashboardViewData in place. A null view model, LiveData or LiveData
     * value skips the write. It is attached only on a full rebind (bit 4).
     */
    private InverseBindingListener bottomTabListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            DashboardTab.TabType tabType = bottomTabsLayout.getSelectedBottomTab();
            DashboardViewModel dashboardViewModel = viewModel;
            if (dashboardViewModel != null) {
                LiveData<DashboardViewData> vmLiveData = dashboardViewModel.getDashboardLiveData();
                if (vmLiveData != null) {
                    DashboardViewData vmDashboardViewData = vmLiveData.getValue();
                    if (vmDashboardViewData != null) {
                        vmDashboardViewData.setSelectedTab(tabType);
                    }
                }
            }
        }
    };
    /**
     * Same null-guarded write-back, copying the message the message layout now holds into the
     * current DashboardViewData.
     */
    private InverseBindingListener generalMessageListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
            DashboardViewModel dashboardViewModel = viewModel;
            if (dashboardViewModel != null) {
                LiveData<DashboardViewData> vmLiveData = dashboardViewModel.getDashboardLiveData();
                if (vmLiveData != null) {
                    DashboardViewData vmDashboardViewData = vmLiveData.getValue();
                    if (vmDashboardViewData != null) {
                        vmDashboardViewData.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };
    /**
     * Pager counterpart of bottomTabListener, writing to the same selectedTab property.
     * getSelectedTab returns Object, so the cast throws ClassCastException if the pager reports
     * anything other than a DashboardTab.TabType; a null passes the cast and is stored.
     */
    private InverseBindingListener tabSelectListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            Object selectedTab = tabsPager.getSelectedTab();
            DashboardViewModel dashboardViewModel = viewModel;
            if (dashboardViewModel != null) {
                LiveData<DashboardViewData> vmLiveData = dashboardViewModel.getDashboardLiveData();
                if (vmLiveData != null) {
                    DashboardViewData vmDashboardViewData = vmLiveData.getValue();
                    if (vmDashboardViewData != null) {
                        vmDashboardViewData.setSelectedTab((DashboardTab.TabType) selectedTab);
                    }
                }
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 4 before
     * any pass runs. Every read and write of this field below happens inside synchronized(this).
     */
    private long dirtyFlags = -1L;

    public DashboardFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves 13 views under root into an array whose slot 0 is the root ConstraintLayout,
        // then hands the array to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, sViewsWithIds));
    }

    private DashboardFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters: each index is cast to the type expected at that position. For
        // example, bindings[1] becomes the DashboardSwipeRefreshLayout and bindings[3] the
        // DashboardTabsViewPager, and a slot holding a different view fails with
        // ClassCastException. The 1 is one observed local field, the dashboard LiveData registered
        // as id 0 in executeBindings.
        super(bindingComponent, root, 1, (AppBarLayout) bindings[8], (BillingAccountAndMsisdnLayout) bindings[4],
                (BottomTabsLayout) bindings[7], (DefaultLoader) bindings[6], (DashboardTopLayout) bindings[2],
                (LinearLayout) bindings[11], (GeneralMessageLayout) bindings[5], (ImageView) bindings[12],
                (DashboardSwipeRefreshLayout) bindings[1], (View) bindings[10], (DashboardTabsViewPager) bindings[3],
                (View) bindings[9]);
        // Clears the tags the bound views carried for mapBindings, now that the views are held in
        // fields.
        this.billingAccountLayout.setTag(null);
        this.bottomTabsLayout.setTag(null);
        this.loader.setTag(null);
        this.topLayout.setTag(null);
        this.generalMessageLayout.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        this.tabsPager.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Each handler receives this binding and its own number, from 1 to 10 with none repeated.
        // The callback methods below ignore the int argument they are called with.
        this.onBottomTabSelect = new BottomTabSelectHandler(this, 9);
        this.onTabSelect = new TabSelectionHandler(this, 6);
        this.onPayClick = new PayClickHandler(this, 4);
        this.onCustomerSupportClick = new CustomerSupportClickHandler(this, 2);
        this.onDisabledBottomTabSelect = new DisabledBottomTabSelectHandler(this, 10);
        this.onSelectMsisdnClick = new SelectMsisdnClickHandler(this, 8);
        this.onSelectBillingAccountClick = new SelectBillingAccountClickHandler(this, 7);
        this.onSettingsClick = new SettingsClickHandler(this, 5);
        this.onInvoicesClick = new InvoicesClickHandler(this, 3);
        this.onRefresh = new RefreshHandler(this, 1);
        // Sets bit 4 and requests the first pass, which both fills the views and attaches the
        // listeners. All handler fields are already assigned here, so that pass finds them set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change flagged while this pass runs then
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // locals
        boolean mVmIsExpandableVisibleKt = false;
        // Defaults used when the view model, its LiveData or its value is null: every view then
        // receives false or null. For example, with no view model setRefreshing gets false and
        // setVisible gets false for the loader.
        MsisdnType mVmSelectedMsisdnMsisdnTypeLayoutKtAppValuesMsisdn = null;
        ArrayList<DashboardTab> mVmTabsDataChange = null;
        boolean topLayoutBooleanLayoutKtShownAppValuesDashboard = false;
        GeneralMessage mVmGeneralMessageDataChange = null;
        DashboardViewData.SelectedMsisdn mVmSelectedMsisdnDataChange = null;
        DashboardViewData.SelectedBillingAccount mVmSelectedBillingAccountDataChange = null;
        DashboardTab.TabType mVmSelectedTabDataChange = null;
        String billingAccountLayoutStringLayoutKtNameAppValuesSelectWithName = null;
        boolean topLayoutBooleanLayoutKtSupportEnabledAppValuesDashboard = false;
        String billingAccountLayoutStringLayoutKtNumberAppValuesSelect = null;
        String billingAccountLayoutStringLayoutKtNameAppValuesSelect = null;
        boolean billingAccountLayoutBooleanLayoutKtAccountVisible = false;
        DashboardViewData viewModelData = null;
        boolean mVmIsMsisdnTypeVisibleKt = false;
        boolean swipeRefreshLayoutBoolean = false;
        DashboardViewModel viewModel = this.viewModel;
        String billingAccountLayoutStringLayoutKtNumberAppValuesSelectWithNumber = null;
        PeldeRioViewData topLayoutPeldeRioAppValuesDataChange = null;

        // Bits 1, 2 and 4 all mean the dashboard data may differ, so any of them re-reads it. For
        // example, flags 2 after setViewModel gives 2 & 7 = 2, which is non-zero.
        if ((dirtyFlags & 7) != 0) {


            LiveData<DashboardViewData> vmDashboard = null;
            if (viewModel != null) {
                vmDashboard = viewModel.getDashboardLiveData();
            }
            // Registers local field 0 on whatever LiveData the current view model returns, so
            // onFieldChange follows the right source after setViewModel swaps models.
            this.updateLiveDataRegistration(0, vmDashboard);


            if (vmDashboard != null) {
                viewModelData = vmDashboard.getValue();
            }


            // Each property is read once here, and the view updates below use only these locals.
            if (viewModelData != null) {
                mVmSelectedTabDataChange = viewModelData.getSelectedTab();
                topLayoutBooleanLayoutKtSupportEnabledAppValuesDashboard = viewModelData.isSupportEnabled();
                swipeRefreshLayoutBoolean = viewModelData.isRefreshing();
                topLayoutBooleanLayoutKtShownAppValuesDashboard = viewModelData.isTopLayoutShown();
                mVmIsExpandableVisibleKt = viewModelData.isExpandableVisible();
                mVmIsMsisdnTypeVisibleKt = viewModelData.isMsisdnTypeVisible();
                mVmSelectedMsisdnDataChange = viewModelData.getSelectedMsisdn();
                topLayoutPeldeRioAppValuesDataChange = viewModelData.getPeldeRio();
                mVmTabsDataChange = viewModelData.getTabs();
                billingAccountLayoutBooleanLayoutKtAccountVisible = viewModelData.isBillingAccountVisible();
                mVmSelectedBillingAccountDataChange = viewModelData.getSelectedBillingAccount();
                mVmGeneralMessageDataChange = viewModelData.getGeneralMessage();
            }


            // Nested values are read only when their parent exists; otherwise the MSISDN name,
            // number and type, like the billing account name and number below, stay null.
            if (mVmSelectedMsisdnDataChange != null) {
                billingAccountLayoutStringLayoutKtNumberAppValuesSelect = mVmSelectedMsisdnDataChange.getNumber();
                billingAccountLayoutStringLayoutKtNameAppValuesSelect = mVmSelectedMsisdnDataChange.getName();
                mVmSelectedMsisdnMsisdnTypeLayoutKtAppValuesMsisdn = mVmSelectedMsisdnDataChange.getMsisdnType();
            }


            if (mVmSelectedBillingAccountDataChange != null) {
                billingAccountLayoutStringLayoutKtNameAppValuesSelectWithName = mVmSelectedBillingAccountDataChange.getName();
                billingAccountLayoutStringLayoutKtNumberAppValuesSelectWithNumber = mVmSelectedBillingAccountDataChange.getNumber();
            }
        }


        // Same mask as the read branch, so reading and applying always happen in the same pass.
        if ((dirtyFlags & 7) != 0) {

            BillingAccountAndMsisdnLayout.setAccountVisible(this.billingAccountLayout,
                    billingAccountLayoutBooleanLayoutKtAccountVisible);
            BillingAccountAndMsisdnLayout.setBillingAccountName(this.billingAccountLayout,
                    billingAccountLayoutStringLayoutKtNameAppValuesSelectWithName);
            BillingAccountAndMsisdnLayout.setBillingAccountNumber(this.billingAccountLayout,
                    billingAccountLayoutStringLayoutKtNumberAppValuesSelectWithNumber);
            BillingAccountAndMsisdnLayout.setMsisdnName(this.billingAccountLayout,
                    billingAccountLayoutStringLayoutKtNameAppValuesSelect);
            BillingAccountAndMsisdnLayout.setMsisdnNumber(this.billingAccountLayout,
                    billingAccountLayoutStringLayoutKtNumberAppValuesSelect);
            BillingAccountAndMsisdnLayout.setMsisdnType(this.billingAccountLayout,
                    mVmSelectedMsisdnMsisdnTypeLayoutKtAppValuesMsisdn, mVmIsMsisdnTypeVisibleKt);
            // The bottom tabs get the tab list before the selected tab, while the pager below gets
            // the selected tab before its list. Both receive the same two values.
            BottomTabsLayout.updateTabs(this.bottomTabsLayout, mVmTabsDataChange);
            BottomTabsLayout.setSelectedTab(this.bottomTabsLayout, mVmSelectedTabDataChange);
            // The loader's visibility follows isExpandableVisible from the data.
            BindingAdaptersKt.setVisible(this.loader, mVmIsExpandableVisibleKt);
            DashboardTopLayout.setDashboardData(this.topLayout, topLayoutPeldeRioAppValuesDataChange);
            DashboardTopLayout.setSupportEnabledOrFalse(this.topLayout, topLayoutBooleanLayoutKtSupportEnabledAppValuesDashboard);
            DashboardTopLayout.setShownOrFalse(this.topLayout, topLayoutBooleanLayoutKtShownAppValuesDashboard);
            GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, mVmGeneralMessageDataChange);
            this.swipeRefreshLayout.setRefreshing(swipeRefreshLayoutBoolean);
            DashboardTabsViewPager.selectTab(this.tabsPager, mVmSelectedTabDataChange);
            DashboardTabsViewPager.updateTabs(this.tabsPager, mVmTabsDataChange);
        }


        // Listener wiring runs only on a full invalidation, and bits 1 or 2 alone leave the
        // listeners in place. The callbacks still reach a new view model because they read
        // this.viewModel at call time.
        if ((dirtyFlags & 4) != 0) {

            this.billingAccountLayout.setOnSelectBillingAccountClickListener(this.onSelectBillingAccountClick);
            this.billingAccountLayout.setOnSelectMsisdnClickListener(this.onSelectMsisdnClick);
            this.bottomTabsLayout.setOnBottomTabSelectListener(this.onBottomTabSelect);
            this.bottomTabsLayout.setOnDisabledBottomTabSelectListener(this.onDisabledBottomTabSelect);
            // The inverse listeners are attached through static adapter methods, so view-side
            // changes to the bottom tab, message and pager selection flow back into
            // DashboardViewData.
            BottomTabsLayout.setTabClickListener(this.bottomTabsLayout, this.bottomTabListener);
            this.topLayout.setOnCustomerSupportClickListener(this.onCustomerSupportClick);
            this.topLayout.setOnInvoicesClickListener(this.onInvoicesClick);
            this.topLayout.setOnPayClickListener(this.onPayClick);
            this.topLayout.setOnSettingsClickListener(this.onSettingsClick);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, this.generalMessageListener);
            this.swipeRefreshLayout.setOnRefreshListener(this.onRefresh);
            this.tabsPager.setOnTabSelectListener(this.onTabSelect);
            TabsViewPager.addPageChangeCallback(this.tabsPager, this.tabSelectListener);
        }
    }

    /**
     * True while any dirty bit is set: from construction until the first pass, and after every
     * flagged change until the next pass clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 4 rather than OR-ing it in. Any bits 1 and 2 dropped here are covered anyway,
     * because the & 7 branch also runs for 4.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Only local field 0, the dashboard LiveData registered in executeBindings, is handled; every
     * other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object _mallLocal, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelData((MutableLiveData<DashboardViewData>) _mallLocal, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 means the LiveData value itself changed. It sets bit 1 and returns true so the
     * base class schedules a rebind; other ids return false.
     */
    private boolean onChangeViewModelData(MutableLiveData<DashboardViewData> viewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Variable id 4 is the view model; any other id returns false so the caller knows it was not
     * handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((DashboardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 2, notifies observers of property 4 and requests a rebind. The next pass moves the
     * LiveData registration to the new model, and passing null resets every view to the defaults.
     */
    public void setViewModel(@Nullable DashboardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Both bottom-tab and pager selections call onTabSelected without arguments. The selected tab
     * itself reaches DashboardViewData through the inverse listeners, not through this callback.
     */
    @Override
    public final void onBottomTabSelected(int index, DashboardTab.TabType selectedTab) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onTabSelected();
        }
    }

    /**
     * Like the other callbacks here, it ignores its int argument and does nothing while no view
     * model is set.
     */
    @Override
    public final void onSelectMsisdnClickEvent(int resourceId) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onSelectMsisdnClicked();
        }
    }

    @Override
    public final void onInvoicesClickEvent(int invoicesFlag) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onInvoicesClicked();
        }
    }

    @Override
    public final void onPayClickEvent(int payFlag) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onPayClicked();
        }
    }

    @Override
    public final void onCustomerSupportClickEvent(int index) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onCustomerSupportClicked();
        }
    }

    @Override
    public final void onSettingsClickEvent(int settingsFlag) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onSettingsClicked();
        }
    }

    @Override
    public final void onBillingAccountClickEvent(int billingAccountFlag) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onSelectBillingAccountClicked();
        }
    }

    /**
     * The only callback in this binding that passes data on: the tab type of the disabled tab that
     * was selected.
     */
    @Override
    public final void onDisabledBottomTabSelectEvent(int index, DashboardTab.TabType tabType) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onDisabledBottomTabSelectEvent(tabType);
        }
    }

    @Override
    public final void onTabSelectEvent(int index) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onTabSelected();
        }
    }

    /**
     * Pull-to-refresh maps to onUpdate. This binding turns the spinner off when a pass applies
     * isRefreshing as false.
     */
    @Override
    public final void onRefreshEvent(int refreshFlag) {
        DashboardViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onUpdate();
        }
    }
}
