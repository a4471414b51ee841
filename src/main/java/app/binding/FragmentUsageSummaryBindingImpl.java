/*
 * Binds the usage summary fragment to a UsageSummaryViewModel. The fragment includes three child
 * bindings (months header, sum, title/date) and a tab pager. The view model setter, the view data
 * LiveData and the three children each set their own bit in dirtyFlags. executeBindings takes a
 * snapshot of the flags and re-reads the view data when the view data, view model or full-rebind
 * bit is set. It then hands the view model to the children and finally runs their pending
 * bindings. Tab selection flows two ways: a user selection calls refresh on the view model through
 * TabSelectionHandler, and the page-change callback copies the pager's selected tab into the
 * current view data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;

import callback.TabSelectionHandler;

import app.usage.UsageSummaryTab;
import app.usage.UsageSummaryTabsViewData;
import app.usage.UsageSummaryViewModel;

import features.tabs.ExpandedPagePagesAdapter;
import features.tabs.TabSelectListener;

import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesViewPager;
import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryTabsViewPager;
import lv.bite.manabite.features.tabs.PageTabsViewPager;
import lv.bite.manabite.features.tabs.TabsViewPager;

public class FragmentUsageSummaryBindingImpl extends FragmentUsageSummaryBinding implements TabSelectionHandler.OnTabSelectListener {

    /**
     * Both tables are filled by the static block at the end of the class, which runs before any
     * constructor.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    // views
    private final LinearLayout summaryContainer;

    // listeners
    private final TabSelectListener tabSelectHandler;
    /**
     * Copies the pager's selected tab into the current view data. Each link from view model to
     * LiveData to value is null-checked, and a missing one drops the update. The cast requires the
     * pager to hold UsageSummaryTab.TabType values.
     */
    private InverseBindingListener selectedTabCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            UsageSummaryTab.TabType selectedTab = (UsageSummaryTab.TabType) tabsPager.getSelectedTab();
            UsageSummaryViewModel viewModel = FragmentUsageSummaryBindingImpl.this.viewModel;
            if (viewModel != null) {
                LiveData<UsageSummaryTabsViewData> viewDataLiveData = viewModel.getViewData();
                if (viewDataLiveData != null) {
                    UsageSummaryTabsViewData viewData = viewDataLiveData.getValue();
                    if (viewData != null) {
                        viewData.setSelectedTab(selectedTab);
                    }
                }
            }
        }
    };

    // state: 0x1 sum, 0x2 view data, 0x4 title date, 0x8 months, 0x10 view model, 0x20 full rebind
    private long dirtyFlags = -1;

    public FragmentUsageSummaryBindingImpl(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // Expects 12 bound views. The static tables place the included layouts at slots 5, 6 and 7
        // and the views located only by id at slots 8 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12,
                includes, viewsWithIds));
    }

    private FragmentUsageSummaryBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // A local field count of 4 matches the four ids onFieldChange handles. Slot 7 is the
        // months layout, 6 the sum layout and 5 the title/date layout, as set in the static block.
        super(bindingComponent, root, 4
                , (GeneralMessageLayout) bindings[11]
                , (ConstraintLayout) bindings[0]
                , (LinearLayout) bindings[8]
                , (SummaryHeaderBinding) bindings[7]
                , (BaseSummaryBinding) bindings[6]
                , (BalanceBinding) bindings[5]
                , (View) bindings[9]
                , (DashboardPagesViewPager) bindings[4]
                , (UsageSummaryTabsViewPager) bindings[3]
                , (LinearLayout) bindings[1]
                , (View) bindings[10]
        );

        // binding
        this.container.setTag(null);

        // Links each included child binding to this one as its container binding.
        setContainedBinding(this.summaryCard);
        setContainedBinding(this.summaryDetails);
        setContainedBinding(this.summaryFooter);

        this.summaryPager.setTag(null);

        this.tabsPager.setTag(null);

        this.summaryContainer = (LinearLayout) bindings[2];
        this.summaryContainer.setTag(null);

        this.tabsContainer.setTag(null);

        // set root view
        setRootTag(root);

        // listeners
        this.tabSelectHandler = new TabSelectionHandler(this, 1);

        // run bindings
        invalidateAll();
    }

    // variable handling

    @Override
    public void invalidateAll() {
        // Sets only bit 0x20 and also invalidates all three children, so each of them rebinds
        // fully. Bit 0x20 passes the 0x32 mask, the 0x30 child test and the listener test in
        // executeBindings.
        synchronized (this) {
            dirtyFlags = 0x20;
        }
        summaryFooter.invalidateAll();
        summaryDetails.invalidateAll();
        summaryCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any flag set or any child reports pending work; the lock is
        // released before the children are asked.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (summaryFooter.hasPendingBindings()) {
            return true;
        }
        if (summaryDetails.hasPendingBindings()) {
            return true;
        }
        if (summaryCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is handled and is cast to UsageSummaryViewModel; any other id returns
        // false.
        if (4 == variableId) {
            setViewModel((UsageSummaryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(UsageSummaryViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 0x10 passes both the 0x32 mask and the 0x30 test, so the new model's view data is
        // re-read and the model is handed to all three children.
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwards the owner to each child so that their LiveData observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.summaryFooter.setLifecycleOwner(lifecycleOwner);
        this.summaryDetails.setLifecycleOwner(lifecycleOwner);
        this.summaryCard.setLifecycleOwner(lifecycleOwner);
    }

    // local field

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        // Local ids map to bits: 0 to 0x1, 1 to 0x2, 2 to 0x4 and 3 to 0x8. In each handler only
        // fieldId 0 counts as a change.
        switch (localFieldId) {
            case 0:
                return onChangeSumData((BaseSummaryBinding) object, fieldId);
            case 1:
                return onChangeViewModelData((androidx.lifecycle.MutableLiveData<UsageSummaryTabsViewData>) object, fieldId);
            case 2:
                return onChangeTitleDateData((BalanceBinding) object, fieldId);
            case 3:
                return onChangeMonthsData((SummaryHeaderBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Bits 0x1, 0x4 and 0x8 lie outside both 0x32 and 0x30. Set alone, they make executeBindings
     * skip the view data and the child setters and only run the children's own bindings.
     */
    private boolean onChangeSumData(BaseSummaryBinding sum, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelData(androidx.lifecycle.MutableLiveData<UsageSummaryTabsViewData> viewModelData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitleDateData(BalanceBinding titleDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeMonthsData(SummaryHeaderBinding months, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }

    // listeners

    @Override
    public final void onTabSelectEvent(int position) {
        // The position argument is unused. Refresh is requested only when a view model is set;
        // otherwise the selection does nothing here.
        UsageSummaryViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.refresh();
        }
    }

    // internals

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change during this pass schedules another pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // local setup
        ArrayList tabs = null;
        UsageSummaryViewModel viewModel = this.viewModel;
        LiveData<UsageSummaryTabsViewData> viewModelLiveData = null;
        boolean contentVisible = false;
        UsageSummaryTab.TabType selectedTab = null;
        UsageSummaryTabsViewData viewModelViewData = null;

        // data binding
        long mask = dirtyFlags & 0x32;
        // The mask keeps the view data (0x2), view model (0x10) and full-rebind (0x20) bits. For
        // example, flags 0x12 give mask 0x12 and a re-read, while flags 0x1 give mask 0 and skip
        // it.
        if (mask != 0) {

            if (viewModel != null) {
                viewModelLiveData = viewModel.getViewData();
            }
            // Slot 1 matches onFieldChange case 1, so a new value in this LiveData sets 0x2 and
            // triggers another pass.
            updateLiveDataRegistration(1, viewModelLiveData);

            if (viewModelLiveData != null) viewModelViewData = viewModelLiveData.getValue();
            // With no view data, tabs and selectedTab stay null and contentVisible stays false,
            // and these defaults are still pushed to the pager and the container.
            if (viewModelViewData != null) {
                tabs = viewModelViewData.getTabs();
                contentVisible = viewModelViewData.isContentVisible();
                selectedTab = viewModelViewData.getSelectedTab();
            }
        }

        // included layouts

        if ((dirtyFlags & 0x30) != 0L) this.summaryCard.setViewModel(viewModel);

        // The three child setters test 0x30, meaning view model or full rebind only. Children
        // therefore receive the model when it is replaced or everything is invalidated, not on a
        // view-data-only change.
        if ((dirtyFlags & 0x30) != 0L) this.summaryDetails.setViewModel(viewModel);

        if ((dirtyFlags & 0x30) != 0L) this.summaryFooter.setViewModel(viewModel);

        // conditionals

        if ((mask) != 0L) ExpandedPagePagesAdapter.setTabs(this.summaryPager, tabs);

        if ((mask) != 0L) PageTabsViewPager.setSelectedTabPosition(this.tabsPager, selectedTab);

        if ((mask) != 0L) PageTabsViewPager.setTabs(this.tabsPager, tabs);

        // The tabs container's visibility follows isContentVisible from the view data.
        if ((mask) != 0L) BindingAdaptersKt.setVisible(this.tabsContainer, contentVisible);

        // set listeners
        if ((dirtyFlags & 0x20) != 0L) {
            // Runs only when 0x20 is set: on the constructor's first pass and after invalidateAll.
            // Ordinary passes therefore do not add the page-change callback again.
            this.tabsPager.setOnTabSelectListener(this.tabSelectHandler);
            TabsViewPager.addPageChangeCallback(this.tabsPager, this.selectedTabCallback);
        }

        // included layouts
        executeBindingsOn(summaryFooter);
        // Children execute after the setViewModel calls above, so they bind against the model
        // handed over in this pass.
        executeBindingsOn(summaryDetails);
        executeBindingsOn(summaryCard);
    }

    // included layouts and view ids
    static {
        // Sized for 12 bindings. Slot 0 (the root) includes the months layout at slot 7, and slot
        // 2 (the summary container) includes the title/date layout at 5 and the sum layout at 6.
        includes = new ViewDataBinding.IncludedLayouts(12);
        includes.setIncludes(0, new String[]{"layout_usage_summary_months"}, new int[]{7}, new int[]{lt.bite.manobite.R.layout.layout_usage_summary_months});
        includes.setIncludes(2, new String[]{"layout_usage_summary_title_date", "layout_usage_summary_sum"}, new int[]{5, 6}, new int[]{lt.bite.manobite.R.layout.layout_usage_summary_title_date, lt.bite.manobite.R.layout.layout_usage_summary_sum});
        viewsWithIds = new SparseIntArray();
        // Views found only by id fill slots 8 to 11 of the bindings array.
        viewsWithIds.put(lt.bite.manobite.R.id.fragment_usage_summary_frame_layout, 8);
        viewsWithIds.put(lt.bite.manobite.R.id.fragment_usage_summary_v_tabs_bottom_line, 9);
        viewsWithIds.put(lt.bite.manobite.R.id.view, 10);
        viewsWithIds.put(lt.bite.manobite.R.id.a_gml_message, 11);
    }
}
