package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import androidx.fragment.app.Fragment;

/**
 * Binds the select dialog layout. The layout has no expressions: the fragment fills the title, the
 * rows and the two buttons itself, so executeBindings has nothing to set.
 */
public class DialogSelectorBinding extends ScrollableFormBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // 0x1: fragment, 0x2: rebind all
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.d_selector_tv_title, 1);
        sViewsWithIds.put(R.id.d_selector_sv_content, 2);
        sViewsWithIds.put(R.id.d_selector_ll_content, 3);
        sViewsWithIds.put(R.id.d_selector_tv_cancel, 4);
        sViewsWithIds.put(R.id.d_selector_tv_ok, 5);
    }

    public DialogSelectorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogSelectorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The layout has no footer view, so footerText stays null.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[4]
                , (LinearLayout) bindings[3]
                , (AppCompatTextView) bindings[5]
                , (ScrollView) bindings[2]
                , null
                , (AppCompatTextView) bindings[1]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void bindFragment(Fragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
