/*
 * Binds a usage summary screen to a UsageSummaryTabsViewModel. Its view-data LiveData sets a link
 * text and shows or hides the link and a loader. Two included layouts, an empty state and a
 * total-spent section, receive the same view model and are flushed in the same pass. Three local
 * fields are observed (the total-spent include, the LiveData and the empty-state include), each
 * setting its own dirty bit, and executeBindings tests the bits with masks 26 and 24 to decide
 * what to redo.
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import app.usage.UsageSummaryTabsViewModel;
import app.usage.UsageSummaryViewData;

public class UsageSummaryBinding extends AbstractUsageSummaryBinding {

    /**
     * Slot 1 (the content ConstraintLayout) hosts both includes, which are bound into slots 4 and
     * 5.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    private final FrameLayout container;
    private final GreenLoaderProgressBar progressBar;
    /**
     * Bit 1 means the total-spent include changed, 2 the view data changed, 4 the empty-state
     * include changed, 8 a new view model, 16 a full invalidation.
     */
    private long dirtyFlags;

    public UsageSummaryBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: 0 to 5 come from tags and includes, 6 to 8 from ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    private UsageSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields, matching ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3,
                (Barrier) bindings[8],
                (CardView) bindings[6],
                (UsageSummaryEmptyBinding) bindings[4],
                (ConstraintLayout) bindings[1],
                (LinearLayout) bindings[7],
                (UsageSummaryTotalSpentBinding) bindings[5],
                (TextView) bindings[2]);

        this.dirtyFlags = -1;

        setContainedBinding(usageSummaryEmptyLayout);
        contentLayout.setTag(null);
        setContainedBinding(totalSpentLayout);
        linkText.setTag(null);
        container = (FrameLayout) bindings[0];
        container.setTag(null);
        progressBar = (GreenLoaderProgressBar) bindings[3];
        progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;
        SpannableStringBuilder linkText = null;
        boolean isNotLoading = false;
        boolean isLoading = false;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        LiveData<UsageSummaryViewData> viewData = null;
        UsageSummaryTabsViewModel model = viewModel;

        // 26 is 2+8+16: new view data, a new model or a full invalidation. E.g. a LiveData update
        // gives flags 2, which passes here but fails the 24 check below, so the includes keep
        // their model.
        if ((flags & 26L) != 0) {
            if (model != null) {
                viewData = model.getViewData();
            }
            // Observes the view data as local field 1; null drops the previous observation.
            updateLiveDataRegistration(1, viewData);

            UsageSummaryViewData vdvalue = null;
            if (viewData != null) {
                vdvalue = viewData.getValue();
            }

            // isNotLoading and isLoading are read separately; with no view data both stay false,
            // so the link and the loader are both hidden.
            if (vdvalue != null) {
                isNotLoading = vdvalue.isNotLoading();
                isLoading = vdvalue.isLoading();
                linkText = vdvalue.getLinkToFullVersionText();
            }
        }

        // 24 is 8+16, so the includes get the model only when it is replaced or on a full
        // invalidation.
        if ((flags & 24L) != 0) {
            usageSummaryEmptyLayout.setModel(model);
            totalSpentLayout.setModel(model);
        }

        if ((flags & 26L) != 0) {
            // this.linkText is the view; the bare name is the local text read above.
            TextViewBindingAdapter.setText(this.linkText, linkText);
            BindingAdaptersKt.setVisible(this.linkText, isNotLoading);
            BindingAdaptersKt.setVisible(progressBar, isLoading);
        }

        // Flushes each include's pending bindings on every pass, including passes caused by bits 1
        // or 4, which no mask here tests.
        ViewDataBinding.executeBindingsOn(usageSummaryEmptyLayout);
        ViewDataBinding.executeBindingsOn(totalSpentLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (usageSummaryEmptyLayout.hasPendingBindings()) {
            return true;
        }
        if (totalSpentLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 16 passes both masks.
            dirtyFlags = 16;
        }
        usageSummaryEmptyLayout.invalidateAll();
        totalSpentLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // fieldId 0 from any source means the whole object changed; other ids return
                // false.
                return onChangeTotalSpent((UsageSummaryTotalSpentBinding) object, fieldId);
            case 1:
                return onChangeData((androidx.lifecycle.MutableLiveData<UsageSummaryViewData>) object, fieldId);
            case 2:
                return onChangeEmptyState((UsageSummaryEmptyBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTotalSpent(UsageSummaryTotalSpentBinding field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeData(androidx.lifecycle.MutableLiveData<UsageSummaryViewData> field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeEmptyState(UsageSummaryEmptyBinding field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Both includes get the same owner so they can observe their own LiveData.
        usageSummaryEmptyLayout.setLifecycleOwner(owner);
        totalSpentLayout.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean variableSet = true;
        // Variable id 4 is the view model; other ids return false.
        if (4 == variableId) {
            setViewModel((UsageSummaryTabsViewModel) obj);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(UsageSummaryTabsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(9);
        INCLUDES.setIncludes(1, new String[]{"layout_usage_summary_empty", "layout_usage_summary_total_spent"}, new int[]{4, 5}, new int[]{R.layout.layout_usage_summary_empty, R.layout.layout_usage_summary_total_spent});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.fragment_usage_summary_cv, 6);
        VIEWS_WITH_IDS.put(R.id.fragment_usage_summary_main_layout, 7);
        VIEWS_WITH_IDS.put(R.id.barrier, 8);
    }
}
