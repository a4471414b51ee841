package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

/**
 * Binding of the usage summary card's line with the data reset day and the try-and-buy end date.
 * It has no variables: UsageSummaryFragment fills the line's views itself.
 */
public class LayoutUsageSummaryTryBuyResetBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_usage_summary_try_buy_reset_start_text_view, 1);
        sViewsWithIds.put(R.id.layout_usage_summary_try_buy_reset_start_bottom_label, 2);
        sViewsWithIds.put(R.id.layout_usage_summary_try_buy_reset_end_label, 3);
        sViewsWithIds.put(R.id.layout_usage_summary_try_buy_reset_end_bottom_label, 4);
    }

    public final LinearLayout container;
    public final TextView startText;
    public final TextView startBottomLabel;
    public final AppCompatTextView endLabel;
    public final AppCompatTextView endBottomLabel;

    public LayoutUsageSummaryTryBuyResetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutUsageSummaryTryBuyResetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.startText = (TextView) bindings[1];
        this.startBottomLabel = (TextView) bindings[2];
        this.endLabel = (AppCompatTextView) bindings[3];
        this.endBottomLabel = (AppCompatTextView) bindings[4];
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
