/*
 * Binds a notices screen to a NoticesViewModel by pushing the model's NoticesViewData into four
 * views: the root, a loader, an empty-state tab layout and a pages list. Setting the view model,
 * or a new value arriving in its notices LiveData, only sets a bit in dirtyFlags and asks for a
 * rebind. executeBindings later takes a snapshot of those bits and clears them. If any of the
 * three bits is set, it re-reads the whole view data and updates every bound view. On each such
 * pass the LiveData is registered again as local field 0, so onFieldChange hears changes from
 * whichever view model is current.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.notice.Notice;
import app.notices.NoticesViewData;
import app.notices.NoticesViewModel;
import app.notices.NoticesAdapter;

import lv.bite.manabite.customviews.EmptyDashboardTabLayout;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesRecyclerView;

import translations.Translations;

public class DashboardNoticesBinding extends FragmentNoticesBinding {

    /**
     * No included layouts and no views located by id alone, so both tables handed to mapBindings
     * are null.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    // views
    private final ConstraintLayout rootLayout;

    /**
     * Shows the empty-state message; both its text and its visibility come from the view data in
     * executeBindings.
     */
    private final EmptyDashboardTabLayout tabLayout;

    // state: 0x1 view data changed, 0x2 view model changed, 0x4 full rebind
    private long dirtyFlags = -1;

    public DashboardNoticesBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // Expects 4 bound views. The private constructor reads slot 0 as the root, 1 as the
        // loader, 2 as the tab layout and 3 as the pages list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                includes, viewsWithIds));
    }

    private DashboardNoticesBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // One local field: the notices LiveData, registered as id 0 in executeBindings.
        super(bindingComponent, root, 1
                , (GreenLoaderProgressBar) bindings[1]
                , (DashboardPagesRecyclerView) bindings[3]
        );

        // binding
        this.loader.setTag(null);

        this.pagesView.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        this.tabLayout = (EmptyDashboardTabLayout) bindings[2];
        this.tabLayout.setTag(null);

        // set root view
        setRootTag(root);

        // run bindings
        invalidateAll();
    }

    // variable handling

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags with 0x4, the full-rebind bit; it falls inside mask
        // 0x7, so every view is rebound. The constructor calls this last, after all view fields
        // are assigned.
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings zeroes dirtyFlags; it is true from the start because the
     * field begins at -1, with all bits set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Only variable id 4 is handled and is cast to NoticesViewModel; any other id returns false,
     * so the caller can tell it was not consumed.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((NoticesViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(NoticesViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 0x2 schedules a pass; the LiveData registration moves to the new model only inside
        // executeBindings.
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    // local field

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        // Only local field 0, the notices LiveData, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelData((androidx.lifecycle.MutableLiveData<NoticesViewData>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelData(androidx.lifecycle.MutableLiveData<NoticesViewData> viewModelData, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Returning true tells the base class
        // that a rebind is needed.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // internals

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change arriving during this pass sets fresh
        // bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // local setup
        boolean loading = false;
        String emptyMessage = null;
        List<Notice> notices = null;
        Translations texts = null;
        boolean empty = false;
        NoticesViewModel viewModel = this.viewModel;
        LiveData<NoticesViewData> viewModelLiveData = null;
        NoticesViewData viewModelViewData = null;

        // data binding
        long mask = dirtyFlags & 0x7L;
        // The mask covers all three bits, so any cause re-reads everything. For example, after
        // setViewModel the flags are 0x2, the mask is 0x2, and all five view updates run.
        if (mask != 0) {

            if (viewModel != null) {
                viewModelLiveData = viewModel.getNoticesLiveData();
            }
            // With a null view model the registration gets null, and every output keeps its
            // default: loading false, notices, texts and message null, empty false.
            updateLiveDataRegistration(0, viewModelLiveData);

            if (viewModelLiveData != null) viewModelViewData = viewModelLiveData.getValue();
            if (viewModelViewData != null) {
                texts = viewModelViewData.getTexts();
                notices = viewModelViewData.getNotices();
                empty = viewModelViewData.isEmpty();
                loading = viewModelViewData.isLoading();
            }

            // The empty message is looked up by a fixed key; it stays null when the view data has
            // no Translations.
            if (texts != null) emptyMessage = texts.get("empty_view_message_notices");
        }

        // conditionals

        if ((mask) != 0L) BindingAdaptersKt.setVisible(this.loader, loading);

        // All five updates share the same mask test, so they are always pushed together. For
        // example, data with loading true and empty false sends true to the loader's visibility
        // and false to the tab layout's visibility.
        if ((mask) != 0L) NoticesAdapter.updateNotices(this.pagesView, notices);

        if ((mask) != 0L) BindingAdaptersKt.applyTranslations(this.pagesView, texts);

        if ((mask) != 0L) EmptyDashboardTabLayout.setText(this.tabLayout, emptyMessage);

        if ((mask) != 0L) BindingAdaptersKt.setVisible(this.tabLayout, empty);
    }
}
