/*
 * Binds a tabbed TV services layout to a TvServicesViewModel. The view model's state live data
 * supplies the tab list, the selected tab and the loading flags; these fill a page pager and a tab
 * pager and switch a loader against a content group. Setting the view model, or a change in the
 * state, sets dirty bits and requests a rebind, and executeBindings snapshots and clears the bits,
 * reads the state once and applies it. When the user changes tabs, tabSelectedListener writes the
 * selected tab back into the current state value.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;

import features.tabs.ExpandedPagePagesAdapter;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesViewPager;
import lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesTabsViewPager;
import lv.bite.manabite.features.tabs.PageTabsViewPager;
import lv.bite.manabite.features.tabs.TabsViewPager;
import tvservices.TvServicesTab;
import tvservices.TvServicesViewData;
import tvservices.TvServicesViewModel;

public class DashboardTabsBinding extends FragmentTvServicesBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without bindings are found by id. The numbers are their slots in the 8-slot array,
        // after the root at 0 and the bound views at 1 to 4.
        sViewsWithIds.put(R.id.iv_shadow, 5);
        sViewsWithIds.put(R.id.f_tv_services_v_tabs_bottom_line, 6);
        sViewsWithIds.put(R.id.view, 7);
    }

    // views
    private final ConstraintLayout mRoot;
    /**
     * The loader and group are kept here because the superclass has no fields for them; they are
     * driven by opposite loading flags.
     */
    private final GreenLoaderProgressBar mLoader;
    private final Group mGroup;
    // holder values
    private long mDirtyFlags = -1L;

    public DashboardTabsBinding(androidx.databinding.DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private DashboardTabsBinding(androidx.databinding.DataBindingComponent dataBindingComponent, View view,
                                 Object[] objects) {
        // One local field is observed: the state live data in slot 0.
        super(dataBindingComponent, view, 1
                , (View) objects[6]
                , (DashboardPagesViewPager) objects[4]
                , (TvServicesTabsViewPager) objects[3]
                , (ImageView) objects[5]
                , (View) objects[7]
        );
        this.pagesPager.setTag(null);
        this.tvTabsPager.setTag(null);
        this.mRoot = (ConstraintLayout) objects[0];
        this.mRoot.setTag(null);
        this.mLoader = (GreenLoaderProgressBar) objects[1];
        this.mLoader.setTag(null);
        this.mGroup = (Group) objects[2];
        this.mGroup.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the pages view model; any other id is rejected with false.
        if (4 == variableId) {
            setPagesViewModel((TvServicesViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPagesViewModel(TvServicesViewModel PagesViewModel) {
        this.viewModel = PagesViewModel;
        synchronized (this) {
            // Bit 0x2 marks a new view model, so the next pass calls getState on it and registers
            // the result.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Leaves only bit 0x4, which both refreshes the views and attaches the page change
            // callback.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePagesLiveData((androidx.lifecycle.MutableLiveData<TvServicesViewData>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePagesLiveData(androidx.lifecycle.MutableLiveData<TvServicesViewData> PagesLiveData, int fieldId) {
        // Field id 0 on the state sets bit 0x1; returning true lets the base class queue a rebind,
        // and other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes arriving during this pass mark the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TvServicesViewModel pagesViewModel = this.viewModel;
        ArrayList tabsServicesTabsServicesArrayListPagesViewData = null;
        TvServicesTab.TvServicesTabType pagesViewDataSelectedTab = null;
        boolean pagesViewDataNotLoading = false;
        boolean pagesViewDataLoading = false;

        // Each of 0x1, 0x2 and 0x4 falls inside the 0x7 mask, so any pass with a bit set re-reads
        // the state.
        if ((dirtyFlags & 0x7L) != 0) {


            LiveData<TvServicesViewData> pagesLiveData = null;
            if (pagesViewModel != null) {
                // read pagesViewModel.getState()
                pagesLiveData = pagesViewModel.getState();
            }
            // Re-registering each pass moves the observer to the current view model's state live
            // data.
            updateLiveDataRegistration(0, pagesLiveData);

            TvServicesViewData pagesViewData = null;
            if (pagesLiveData != null) {
                // read pagesViewModel.getState().getValue()
                pagesViewData = pagesLiveData.getValue();
            }


            // With no view model, state or value, the tabs stay null and both loading flags stay
            // false, so neither the loader nor the group is bound as visible.
            if (pagesViewData != null) {
                // read pagesViewModel.getState().getValue().getTabs()
                tabsServicesTabsServicesArrayListPagesViewData = pagesViewData.getTabs();
                // read pagesViewModel.getState().getValue().isNotLoading()
                pagesViewDataNotLoading = pagesViewData.isNotLoading();
                // read pagesViewModel.getState().getValue().getSelectedTab()
                pagesViewDataSelectedTab = pagesViewData.getSelectedTab();
                // read pagesViewModel.getState().getValue().isLoading()
                pagesViewDataLoading = pagesViewData.getLoading();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The same tab list object is bound to both the page pager and the tab pager.
            ExpandedPagePagesAdapter.setTabs(this.pagesPager, tabsServicesTabsServicesArrayListPagesViewData);
            PageTabsViewPager.setSelectedTabPosition(this.tvTabsPager, pagesViewDataSelectedTab);
            PageTabsViewPager.setTabs(this.tvTabsPager, tabsServicesTabsServicesArrayListPagesViewData);
            // isLoading drives the loader and isNotLoading drives the content group.
            BindingAdaptersKt.setVisible(this.mLoader, pagesViewDataLoading);
            BindingAdaptersKt.setVisible(this.mGroup, pagesViewDataNotLoading);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The callback is added only when bit 0x4 is set, never on a state change alone.
            TabsViewPager.addPageChangeCallback(this.tvTabsPager, tabSelectedListener);
        }
    }

    // writes the tab selected in the pager back into the view data
    private androidx.databinding.InverseBindingListener tabSelectedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the pager's selected tab and casts it to TvServicesTabType. A null view model,
            // state or value at any step skips the write.
            Object newValue = tvTabsPager.getSelectedTab();
            TvServicesViewModel viewModel = DashboardTabsBinding.this.viewModel;

            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                LiveData<TvServicesViewData> pagesLiveData = viewModel.getState();

                boolean pagesLiveDataNotNull = pagesLiveData != null;
                if (pagesLiveDataNotNull) {
                    TvServicesViewData pagesViewData = pagesLiveData.getValue();

                    boolean pagesViewDataNotNull = pagesViewData != null;
                    if (pagesViewDataNotNull) {
                        // Changes the current value in place; no new value is posted to the live
                        // data.
                        pagesViewData.setSelectedTab((TvServicesTab.TvServicesTabType) newValue);
                    }
                }
            }
        }
    };
}
