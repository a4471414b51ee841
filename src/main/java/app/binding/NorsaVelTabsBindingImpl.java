/*
 * Keeps the tab pager, the pages pager, a loader, a no-tabs view and the general message layout in
 * step with the NorsaVelViewData from the view model's state LiveData. A new view model or a state
 * change sets mDirtyFlags bits, and executeBindings applies one snapshot to all views. Listeners
 * are attached only on the pass after invalidateAll. Two inverse listeners write the shown message
 * and the selected tab straight into the current value, while the TabSelectListener only tells the
 * view model that a tab was picked.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import features.tabs.TabSelectListener;
import java.util.ArrayList;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.EmptyDashboardTabLayout;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesViewPager;
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.NorsaVelTabsViewPager;
import lv.bite.manabite.features.tabs.PageTabsViewPager;
import lv.bite.manabite.features.tabs.TabsViewPager;
import message.GeneralMessage;
import features.tabs.ExpandedPagePagesAdapter;
import app.tariff.NorsaVelViewData;
import app.tariff.NorsaVelViewModel;
import norsavel.NorsaVelTab;
import translations.Translations;

/**
 * Binds NorsaVelViewModel state to the tab pager, the pages pager, the loader and the message
 * layout. Tab selections go back both into the state and to the view model.
 */
public class NorsaVelTabsBindingImpl extends NorsaVelBinding implements TabSelectListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views 7, 8 and 9 are found by id and fill those slots of the ten-slot array; the rest
        // are found by tag.
        sViewsWithIds.put(R.id.iv_shadow, 7);
        sViewsWithIds.put(R.id.f_tariff_plans_v_tabs_bottom_line, 8);
        sViewsWithIds.put(R.id.view, 9);
    }
    // Writes the message shown by the layout back into the current state
    @NonNull
    private InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Registered through setGeneralMessageListener on the first pass. It stores the
            // layout's current message into the value in place, without setValue, so observers of
            // the state are not told.
            GeneralMessage generalMessage = NorsaVelTabsBindingImpl.this.generalMessageView.getGeneralMessage();
            NorsaVelViewModel viewModel = NorsaVelTabsBindingImpl.this.mViewModel;
            if (viewModel != null) {
                LiveData state = viewModel.getState();
                if (state != null) {
                    NorsaVelViewData data = (NorsaVelViewData) state.getValue();
                    if (data != null) {
                        data.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };
    // Writes the selected tab back into the current state
    @NonNull
    private InverseBindingListener tabSelectedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Registered as a page change callback on the tab pager, so this runs whenever its
            // page changes.
            Object selectedTab = NorsaVelTabsBindingImpl.this.fNorsaVelTabs.getSelectedTab();
            NorsaVelViewModel viewModel = NorsaVelTabsBindingImpl.this.mViewModel;
            if (viewModel != null) {
                LiveData state = viewModel.getState();
                if (state != null) {
                    NorsaVelViewData data = (NorsaVelViewData) state.getValue();
                    if (data != null) {
                        // The selected tab must be a NorsaVelTab.TabType or null, or this cast
                        // throws ClassCastException.
                        data.setSelectedTab((NorsaVelTab.TabType) selectedTab);
                    }
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final GreenLoaderProgressBar progressBar;
    @NonNull
    private final Group groupLoading;
    @NonNull
    private final EmptyDashboardTabLayout tabLayout;
    // listeners
    private final TabSelectListener tabSelectListener;

    public NorsaVelTabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NorsaVelTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the state LiveData, tracked as field 0.
        super(bindingComponent, root, 1
            , (GeneralMessageLayout) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[8]
            , (DashboardPagesViewPager) bindings[4]
            , (NorsaVelTabsViewPager) bindings[3]
            , (ImageView) bindings[7]
            , (View) bindings[9]
            );
        // Each view's tag is cleared once the view has been found during mapping.
        this.generalMessageView.setTag(null);
        this.rootLayout.setTag(null);
        this.fNorsaVelVpPages.setTag(null);
        this.fNorsaVelTabs.setTag(null);
        this.progressBar = (GreenLoaderProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.groupLoading = (Group) bindings[2];
        this.groupLoading.setTag(null);
        this.tabLayout = (EmptyDashboardTabLayout) bindings[5];
        this.tabLayout.setTag(null);
        setRootTag(root);
        // listeners
        tabSelectListener = new TabSelectListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask, so this pass both fills the views and attaches the
                // listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((NorsaVelViewModel) variable);
        }
        else {
            // Any other id is declined with false.
            variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable NorsaVelViewModel ViewModel) {
        // Stored before 0x2 is set, so the next pass reads this model; with null, every bound view
        // is emptied.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only field 0, the state LiveData, is observed.
                return onStateChanged((androidx.lifecycle.MutableLiveData<NorsaVelViewData>) object, fieldId);
        }
        return false;
    }
    private boolean onStateChanged(androidx.lifecycle.MutableLiveData<NorsaVelViewData> state, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true tells the base class to schedule a rebind for the changed
                    // state.
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared under the lock, so changes made during this pass set new bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NorsaVelViewModel viewModel = mViewModel;
        boolean loading = false;
        GeneralMessage generalMessage = null;
        ArrayList tabs = null;
        NorsaVelTab.TabType selectedTab = null;
        boolean tabsVisible = false;
        boolean noTabsVisible = false;
        String noTabsText = null;

        // A state change alone gives 0x1: 0x1 & 0x7 is non-zero, so every view is refreshed, while
        // 0x1 & 0x4 is zero, so the listeners stay as they are.
        if ((dirtyFlags & 0x7L) != 0) {
                LiveData state = null;
                if (viewModel != null) {
                    state = viewModel.getState();
                }
                // Moves the observation to the current state, or drops it when the state is null.
                updateLiveDataRegistration(0, state);

                NorsaVelViewData data = null;
                if (state != null) {
                    data = (NorsaVelViewData) state.getValue();
                }

                Translations translations = null;
                // Without a value, the tabs, the message and the selection stay null and every
                // visibility flag stays false.
                if (data != null) {
                    translations = data.getTexts();
                    tabs = data.getTabs();
                    tabsVisible = data.isTabsLoaded();
                    generalMessage = data.getGeneralMessage();
                    selectedTab = data.getSelectedTab();
                    loading = data.isInitialTabsPending();
                    noTabsVisible = data.isTabsEmpty();
                }
                if (translations != null) {
                    // Stays null when the value has no Translations.
                    noTabsText = translations.get("rate_plan_no_tabs_available");
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            GeneralMessageLayout.setGeneralMessage(this.generalMessageView, generalMessage);
            // The same tab list feeds both the pages pager and the tab pager.
            ExpandedPagePagesAdapter.setTabs(this.fNorsaVelVpPages, tabs);
            PageTabsViewPager.setSelectedTabPosition(this.fNorsaVelTabs, selectedTab);
            PageTabsViewPager.setTabs(this.fNorsaVelTabs, tabs);
            BindingAdaptersKt.setVisible(this.progressBar, loading);
            // groupLoading follows isTabsLoaded, while the loader above follows
            // isInitialTabsPending.
            BindingAdaptersKt.setVisible(this.groupLoading, tabsVisible);
            EmptyDashboardTabLayout.setText(this.tabLayout, noTabsText);
            // The no-tabs view is shown only when the tab list is empty, and its text comes from
            // the rate_plan_no_tabs_available key.
            BindingAdaptersKt.setVisible(this.tabLayout, noTabsVisible);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessageView, generalMessageListener);
            // The tab pager gets two listeners: the select listener calls the view model, and the
            // page change callback writes the selected tab into the state.
            this.fNorsaVelTabs.setOnTabSelectListener(tabSelectListener);
            TabsViewPager.addPageChangeCallback(this.fNorsaVelTabs, tabSelectedListener);
        }
    }

    @Override
    public final void onTabSelected(int sourceId) {
        // Source id 1, set in the constructor, is the only TabSelectListener source, so the id is
        // not checked; a null view model drops the event.
        NorsaVelViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // No tab is passed here; the chosen tab reaches the state only through
            // tabSelectedListener when the page changes.
            viewModel.onTabSelected();
        }
    }
}
