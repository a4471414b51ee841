/*
 * Concrete binding for one circular usage diagram: a progress bar with inner text, an unlimited
 * image, a provided-amount text and a bottom text under a ConstraintLayout. The id table places
 * views in mapBindings slots, and the constructor hands them to CircularProgressItemBindingBase.
 * Variable id 4 is taken as the usage summary view model, while executeBindings only clears the
 * dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import lt.bite.manobite.R;

public class UsageSummaryCircularDiagramBinding extends CircularProgressItemBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids take slots 1 to 5, with slot 0 the root. mapBindings is called with size 6, so
        // the array covers indices 0 to 5.
        sViewsWithIds.put(R.id.layout_usage_summary_circular_diagram_progress_bar, 1);
        sViewsWithIds.put(R.id.layout_usage_summary_circular_diagram_progress_bar_inside_text, 2);
        sViewsWithIds.put(R.id.layout_usage_summary_circular_diagram_progress_bar_unlimited_img, 3);
        sViewsWithIds.put(R.id.layout_usage_summary_circular_diagram_provided_amount_text, 4);
        sViewsWithIds.put(R.id.layout_usage_summary_circular_diagram_progress_bar_bottom_text, 5);
    }


    public UsageSummaryCircularDiagramBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes, sViewsWithIds));
    }
    private UsageSummaryCircularDiagramBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in numeric order: bottom text (5) comes before inside text (2), and
        // the root (0) comes last.
        super(bindingComponent, root, 0, (CircularProgressBar) bindings[1], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[2], (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[4], (ConstraintLayout) bindings[0]);
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the -1 set in the constructor. Any nonzero value keeps
                // hasPendingBindings true until executeBindings writes 0.
                mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only variable id 4 is accepted; any other id returns false and changes nothing. A
            // value of another type fails the cast with ClassCastException.
            if (4 == variableId) {
                setProgressState((app.usage.UsageSummaryViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
            public void setProgressState(app.usage.UsageSummaryViewModel ViewModel) {
        // Only stores the reference in mViewModel. No dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
