/*
 * Binds a swipeable saved card item made of two included layouts, a delete layout and a saved card
 * layout, each with its own binding. It has no variables of its own, so it forwards invalidation,
 * the lifecycle owner, pending checks and bind passes to both children. Changes reported by a
 * child arrive through onFieldChange in slots 0 and 1 and set the matching dirty bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import lt.bite.manobite.R;

public class SavedCreditCardBinding extends PaymentCreditCardItemBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // There are three slots, and the entry for slot 0 (the root) says the two named layouts are
    // included there, with their bindings going to slots 1 and 2.
    sIncludes = new IncludedLayouts(3);
    sIncludes.setIncludes(0, 
            new String[] {"layout_payment_credit_card_saved_delete","layout_payment_credit_card_saved"},
            new int[] {1, 2},
            new int[] { R.layout.layout_payment_credit_card_saved_delete,
                        R.layout.layout_payment_credit_card_saved});
    sViewsWithIds = null;
  }
  private final SwipeRevealLayout swipeLayout;
  // bit 0: saved card layout, bit 1: delete layout, bit 2: initial bind
  private long mDirtyFlags = -1;

  public SavedCreditCardBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private SavedCreditCardBinding(DataBindingComponent bindingComponent, View root,
          Object[] bindings) {
    // Two local field slots exist for the included bindings: slot 0 for the saved card binding and
    // slot 1 for the delete binding, matching how onFieldChange reads them.
    super(bindingComponent, root, 2
        , (app.binding.AbstractFrameTextBinding) bindings[1]
        , (app.binding.ItemBaseBinding) bindings[2]
        );
    // Links each child to this binding, so a rebind that a child requests runs through this
    // binding.
    setContainedBinding(deleteLayout);
    setContainedBinding(savedCardLayout);
    this.swipeLayout = (SwipeRevealLayout) bindings[0];
    this.swipeLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private boolean onDeleteLayoutChanged(AbstractFrameTextBinding binding, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onSavedCardChanged(ItemBaseBinding binding, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared without being read because there is nothing of its own to bind. Each
    // pass simply runs whatever the two children have pending.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(deleteLayout);
    ViewDataBinding.executeBindingsOn(savedCardLayout);
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reports pending work when either child has any, even if this binding's own flags are zero.
    if (deleteLayout.hasPendingBindings()) {
      return true;
    }
    if (savedCardLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    deleteLayout.invalidateAll();
    savedCardLayout.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onSavedCardChanged((app.binding.ItemBaseBinding) object, fieldId);
      case 1 :
        return onDeleteLayoutChanged((app.binding.AbstractFrameTextBinding) object, fieldId);
    }
    return false;
  }
  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Passes the same owner to both children so their LiveData observers follow this binding's
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    deleteLayout.setLifecycleOwner(lifecycleOwner);
    savedCardLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
