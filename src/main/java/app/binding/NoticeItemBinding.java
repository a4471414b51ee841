/*
 * Binds a notice list item that has no variables and observes no data. It maps the item's views by
 * resource id into the superclass fields and keeps dirtyFlags so hasPendingBindings reports the
 * initial bind. executeBindings only clears the flags, since nothing is pushed to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.RoundedCornersImageView;

public class NoticeItemBinding extends ItemNoticeBinding {

  private static final IncludedLayouts sIncludes = null;
  /**
   * Every child is found by resource id. Slots 1 to 7 hold the image, title, barrier, description,
   * two buttons and time.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.i_notices_iv_image, 1);
    sViewsWithIds.put(R.id.i_notices_tv_title, 2);
    sViewsWithIds.put(R.id.i_notices_barrier_title_image, 3);
    sViewsWithIds.put(R.id.i_notices_tv_description, 4);
    sViewsWithIds.put(R.id.i_notices_db_first_button, 5);
    sViewsWithIds.put(R.id.i_notices_db_second_button, 6);
    sViewsWithIds.put(R.id.i_notices_tv_time, 7);
  }

  private final FrameLayout rootLayout;
  private long dirtyFlags = -1;

  public NoticeItemBinding(DataBindingComponent bindingComponent, View root) {
    this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private NoticeItemBinding(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: nothing is observed, so onFieldChange never marks the binding dirty.
    super(
        bindingComponent,
        root,
        0,
        (Barrier) bindings[3],
        (DefaultButton) bindings[5],
        (DefaultButton) bindings[6],
        (RoundedCornersImageView) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[4],
        (TextView) bindings[7]);
    // Slot 0 is the root FrameLayout.
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Stores nothing and returns true for any id.
    return true;
  }
}
