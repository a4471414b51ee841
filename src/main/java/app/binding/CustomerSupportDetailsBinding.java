/*
 * Binds a support details layout that has no variables: mapping finds the image and text views,
 * and a bind pass only clears the dirty flag.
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

public class CustomerSupportDetailsBinding extends CustomerSupportDetailsBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 1 and 2 of the mapped array, while slot 0 holds the root layout.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.a_customer_support_details_iv_image, 1);
    sViewsWithIds.put(R.id.a_customer_support_details_tv_text, 2);
  }
  private final ConstraintLayout rootLayout;
  private long mDirtyFlags = -1;

  public CustomerSupportDetailsBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots hold the root and the two views listed in sViewsWithIds, and there are no
    // included layouts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private CustomerSupportDetailsBinding(DataBindingComponent bindingComponent, View root,
          Object[] bindings) {
    // There are zero local field slots because nothing here is observed.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and schedules the first bind pass.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // There are no expressions to evaluate, so a pass only resets the flag, after which
    // hasPendingBindings returns false.
    synchronized(this) {
            mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
