/*
 * Binds a usage-summary total to a title text view in both directions. The text shown comes from
 * the total amount inside the model's view-data LiveData, and edits to the text are copied back
 * into that same usage summary object. An image view forwards clicks to the model's tooltip
 * handler. setModel and LiveData changes set dirty bits and request a rebind. executeBindings then
 * clears the bits, re-registers on the LiveData and updates the text, attaching the click listener
 * and text watcher only on a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import lt.bite.manobite.R;

public class UsageSummaryTotalSpentBindingImpl extends UsageSummaryTotalSpentBinding implements callback.ClickHandler.Listener {

    /**
     * There are no included layouts. The bottom text is found by id and placed in slot 3 of the
     * four slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener clickListener;
    /**
     * Watches the title text and pushes each new value into the current usage summary.
     */
    private InverseBindingListener copyTextListener;
    // 0x1: view data, 0x2: model, 0x4: rebind all
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_usage_summary_total_spent_bottom_text, 3);
    }

    public UsageSummaryTotalSpentBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private UsageSummaryTotalSpentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field is observed: index 0, the view-data LiveData.
        super(bindingComponent, view, 1
                , (ImageView) bindings[2]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[3]
                , (ConstraintLayout) bindings[0]
        );
        // Copies the title text into the summary via setTotalAmount. A null anywhere along the
        // model, LiveData, value or summary chain drops the change, and the LiveData is not given
        // a new value.
        this.copyTextListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String totalAmount = TextViewBindingAdapter.getTextString(UsageSummaryTotalSpentBindingImpl.this.titleText);
                app.usage.UsageSummaryTabsViewModel viewModel = UsageSummaryTotalSpentBindingImpl.this.mModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    LiveData liveData = viewModel.getViewData();
                    if (liveData != null) {
                        app.usage.UsageSummaryViewData viewData = (app.usage.UsageSummaryViewData) liveData.getValue();
                        if (viewData != null) {
                            app.usage.UsageSummaryDetailed usageSummary = viewData.getUsageSummary();
                            if (usageSummary != null) {
                                usageSummary.setTotalAmount(totalAmount);
                            }
                        }
                    }
                }
            }
        };
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        this.container.setTag(null);
        setRootTag(view);
        // listeners
        this.clickListener = new callback.ClickHandler(this, 1);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 alone triggers a full rebind, since both the 0x7 mask and the 0x4 check in
            // executeBindings include it.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted. Any other id returns false.
        if (4 == variableId) {
            setModel((app.usage.UsageSummaryTabsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(app.usage.UsageSummaryTabsViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x2 makes executeBindings read the new model's LiveData and register on it.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    private boolean onSummaryDataChanged(MutableLiveData<app.usage.UsageSummaryViewData> viewDataMutableLiveData, int fieldId) {
        // Only fieldId 0 marks the data dirty. Any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the only local field, registered through updateLiveDataRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onSummaryDataChanged((MutableLiveData) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change during the pass sets fresh bits
        // rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        app.usage.UsageSummaryTabsViewModel Model = this.mModel;
        // 0x7 covers all three bits, so any change re-reads the total. For example, a LiveData
        // update leaves flags at 0x1: the text is refreshed, but the listener and watcher are not
        // attached again.
        long summaryDataDirtyFlags = 0x7L & dirtyFlags;
        String totalAmount;
        if (summaryDataDirtyFlags != 0L) {
            LiveData summaryData;
            if (Model != null) {
                summaryData = Model.getViewData();
            } else {
                summaryData = null;
            }
            // Moves the observer to the model's current LiveData. A null model clears the
            // registration.
            updateLiveDataRegistration(0, summaryData);
            app.usage.UsageSummaryViewData summaryDataGetValue;
            if (summaryData != null) {
                summaryDataGetValue = (app.usage.UsageSummaryViewData) summaryData.getValue();
            } else {
                summaryDataGetValue = null;
            }
            app.usage.UsageSummaryDetailed usageSummary;
            if (summaryDataGetValue != null) {
                usageSummary = summaryDataGetValue.getUsageSummary();
            } else {
                usageSummary = null;
            }
            if (usageSummary != null) {
                totalAmount = usageSummary.getTotalAmount();
            } else {
                // A missing view data or summary leaves the total null.
                totalAmount = null;
            }
        } else {
            totalAmount = null;
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            this.imageView.setOnClickListener(this.clickListener);
            // Only the after-change hook gets a listener; the before-change and on-change hooks
            // are null.
            TextViewBindingAdapter.setTextWatcher(this.titleText, null, null, null, this.copyTextListener);
        }
        if (summaryDataDirtyFlags != 0L) {
            // Runs on any change, so a null total clears the text.
            TextViewBindingAdapter.setText(this.titleText, totalAmount);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        app.usage.UsageSummaryTabsViewModel mModel = this.mModel;
        // Calls onTooltipClicked whenever a model is set. The clicked view and sourceId are not
        // used.
        boolean mModelJavaLangObjectNull = mModel != null;
        // mModel.onTooltipClicked
        if (mModelJavaLangObjectNull) {

            mModel.onTooltipClicked();
        }
    }
}
