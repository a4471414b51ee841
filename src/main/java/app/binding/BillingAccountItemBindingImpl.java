/*
 * Concrete binding for a billing account item layout with no bound expressions: it maps the root,
 * a title and a selection icon into slots, hands the two child views to the base class, and each
 * bind pass only clears its dirty flag without writing to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

public class BillingAccountItemBindingImpl extends BillingAccountItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 and 2 are filled by view id; slot 0 of the three-slot array from mapBindings is the
    // root layout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.i_billing_account_select_tv_title, 1);
    sViewsWithIds.put(R.id.i_billing_account_select_iv_selected, 2);
  }

  // views
  private final ConstraintLayout rootLayout;
  private long dirtyFlags = -1L;

  public BillingAccountItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BillingAccountItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[2],
        (TextView) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit is enough because executeBindings never inspects which bits are set.
      dirtyFlags = 1L;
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No variables or observables feed this layout, so a bind pass only clears the pending flag
    // that hasPendingBindings reports.
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
}
