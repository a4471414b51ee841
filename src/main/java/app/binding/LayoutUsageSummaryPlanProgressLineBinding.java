package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

/**
 * Binding of one limited usage line of the usage summary card (type, progress, used and out-of
 * amounts). It has no variables: UsageSummaryFragment fills the line's views itself.
 */
public class LayoutUsageSummaryPlanProgressLineBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_usage_summary_plan_progress_line_type_label, 1);
        sViewsWithIds.put(R.id.layout_usage_summary_plan_progress_line_progress_bar, 2);
        sViewsWithIds.put(R.id.layout_usage_summary_plan_progress_line_used_text_view, 3);
        sViewsWithIds.put(R.id.layout_usage_summary_plan_progress_line_used_out_of_text_view, 4);
    }

    public final LinearLayout container;
    public final AppCompatTextView typeLabel;
    public final ProgressBar progressBar;
    public final AppCompatTextView usedText;
    public final TextView usedOutOfText;

    public LayoutUsageSummaryPlanProgressLineBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutUsageSummaryPlanProgressLineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.typeLabel = (AppCompatTextView) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        this.usedText = (AppCompatTextView) bindings[3];
        this.usedOutOfText = (TextView) bindings[4];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return false;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
