/*
 * Binds a dashboard invoices tab to the uiState LiveData of an InvoicesViewModel. Each rebind
 * reads the current InvoicesViewData and pushes its title, invoice list, empty-state text and
 * three visibility flags into the mapped views. A long of dirty bits, guarded by locking on this
 * instance, records why a rebind is pending: 0x1 for a new LiveData value, 0x2 for a new view
 * model, 0x4 for a full invalidation. setViewModel or a LiveData change sets its bit and requests
 * a rebind. executeBindings then clears the bits and, because every view here depends on uiState,
 * refreshes all views whenever any bit was set.
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.invoice.ui.Invoice;
import app.invoice.ui.InvoicesAdapter;
import app.invoice.ui.InvoicesViewData;
import app.invoice.ui.InvoicesViewModel;
import lv.bite.manabite.customviews.EmptyDashboardTabLayout;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesRecyclerView;
import translations.Translations;

import java.util.ArrayList;

public class DashboardInvoicesBinding extends DashboardInvoicesBindingBase  {

    /**
     * Both stay null, so mapBindings finds views only by their binding tags: there are no included
     * layouts and no separate id-to-slot table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludesDashboard;
    private static final SparseIntArray sViewsDashboard;
    static {
        sIncludesDashboard = null;
        sViewsDashboard = null;
    }
    // views
    private final EmptyDashboardTabLayout emptyTabLayout;
    private final ConstraintLayout rootContainer;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x4 before
     * any bind runs.
     */
    private long mDirtyFlags = -1L;

    public DashboardInvoicesBinding(DataBindingComponent bindingComponent,
                                    View root) {
        // Collects the layout's six bound views into slots 0 to 5, which the private constructor
        // casts to concrete view types, so slot order must match the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludesDashboard, sViewsDashboard));
    }

    private DashboardInvoicesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, matching the single LiveData registered
        // under local id 0 in executeBindings.
        super(bindingComponent, root, 1
                , (CardView) bindings[2]
                , (GreenLoaderProgressBar) bindings[1]
                , (DashboardPagesRecyclerView) bindings[4]
                , (TextView) bindings[3]
        );
        // Clearing each tag removes the marker mapBindings used to locate the view, leaving the
        // tag free once mapping is done.
        this.messageCard.setTag(null);
        this.loader.setTag(null);
        this.pagesInvoicesRecyclerView.setTag(null);
        this.titleText.setTag(null);
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.emptyTabLayout = (EmptyDashboardTabLayout) bindings[5];
        this.emptyTabLayout.setTag(null);
        setRootTag(root);

        // Schedules the first full bind; without it the views keep their layout defaults until the
        // view model or its data changes.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is owed, including the 0x4 left by invalidateAll before the
        // first bind.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; dropping 0x1 and 0x2 loses nothing, because 0x4 alone
            // passes the 0x7 mask in executeBindings and forces a full refresh.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the uiState LiveData registered in executeBindings; any other id is not
        // observed here and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((androidx.lifecycle.MutableLiveData<InvoicesViewData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(androidx.lifecycle.MutableLiveData<InvoicesViewData> ViewModel, int fieldId) {
        // Field id 0 means the LiveData value itself changed; setting 0x1 makes the next pass
        // re-read uiState.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 is the view model variable, the same id setViewModel reports through
        // notifyPropertyChanged; any other id returns false.
        if (4 == variableId) {
            setViewModel((InvoicesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null: executeBindings then finds no LiveData, so every setVisible call gets false
     * and the title, list and empty-tab text get null.
     */
    public void setViewModel(InvoicesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a change arriving mid-bind sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelUiStateTextsEmptyViewMessageInvoicesPreview = null;
        boolean viewModelUiStateIsLoading = false;
        boolean viewModelUiStateIsEmptyState = false;
        boolean viewModelUiStateIsMessageShown = false;
        ArrayList<Invoice> viewModelUiStateInvoices = null;
        SpannableStringBuilder viewModelUiStateTitle = null;
        Translations viewModelUiStateTexts = null;
        InvoicesViewModel viewModel = mViewModel;
        LiveData<InvoicesViewData> viewModelUiStateJavaLangObject = null;
        InvoicesViewData viewModelUiStateJavaLangObjectF = null;

        // The 0x7 mask covers all three reasons; for example, flags of 0x1 after a uiState post
        // give 0x1 & 0x7 = 1, so every field below is re-read.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.uiState
                viewModelUiStateJavaLangObject = viewModel.getUiState();
            }
            // Moves the observer on local id 0 to whatever LiveData the current view model
            // returns, so a replaced view model stops triggering rebinds; null leaves nothing
            // observed.
            updateLiveDataRegistration(0, viewModelUiStateJavaLangObject);


            if (viewModelUiStateJavaLangObject != null) {
                // read viewModel.uiState.getValue()
                viewModelUiStateJavaLangObjectF = viewModelUiStateJavaLangObject.getValue();
            }


            // With no value, all three flags stay false and the title, invoices and texts stay
            // null, and the block below applies those defaults.
            if (viewModelUiStateJavaLangObjectF != null) {
                // read viewModel.uiState.getValue().title
                viewModelUiStateTitle = viewModelUiStateJavaLangObjectF.getTitle();
                // read viewModel.uiState.getValue().isLoading
                viewModelUiStateIsLoading = viewModelUiStateJavaLangObjectF.isLoading();
                // read viewModel.uiState.getValue().texts
                viewModelUiStateTexts = viewModelUiStateJavaLangObjectF.getTexts();
                // read viewModel.uiState.getValue().invoices
                viewModelUiStateInvoices = viewModelUiStateJavaLangObjectF.getInvoices();
                // read viewModel.uiState.getValue().isMessageShown
                viewModelUiStateIsMessageShown = viewModelUiStateJavaLangObjectF.isMessageShown();
                // read viewModel.uiState.getValue().isEmptyState
                viewModelUiStateIsEmptyState = viewModelUiStateJavaLangObjectF.isEmptyState();
            }




            // The empty-tab message is looked up by key, so it stays null whenever texts is null.
            if (viewModelUiStateTexts != null) {
                // read viewModel.uiState.getValue().texts.empty_view_message_invoices_preview
                viewModelUiStateTextsEmptyViewMessageInvoicesPreview = viewModelUiStateTexts.get("empty_view_message_invoices_preview");
            }
        }
        // The three setVisible calls take independent flags, so nothing here keeps the message
        // card, loader and empty tab mutually exclusive.
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdaptersKt.setVisible(this.messageCard, viewModelUiStateIsMessageShown);
            BindingAdaptersKt.setVisible(this.loader, viewModelUiStateIsLoading);
            InvoicesAdapter.bindInvoices(this.pagesInvoicesRecyclerView, viewModelUiStateInvoices);
            TextViewBindingAdapter.setText(this.titleText, viewModelUiStateTitle);
            lv.bite.manabite.customviews.EmptyDashboardTabLayout.setText(this.emptyTabLayout, viewModelUiStateTextsEmptyViewMessageInvoicesPreview);
            BindingAdaptersKt.setVisible(this.emptyTabLayout, viewModelUiStateIsEmptyState);
        }
    }
}
