package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.RoundedCornersImageView;

/**
 * Binding for the bundle offer layout. It has no variables: it hands the views (and the included
 * price-with-button row, bound as a view binding) to OfferBundleItemBinding, and the view holder
 * fills them.
 */
public class ItemOfferBundleBinding extends OfferBundleItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_offer_bundle_price_with_button, 1);
    sViewsWithIds.put(R.id.item_offer_bundle_title, 2);
    sViewsWithIds.put(R.id.item_offer_bundle_divider, 3);
    sViewsWithIds.put(R.id.item_offer_bundle_icon, 4);
    sViewsWithIds.put(R.id.item_offer_bundle_price, 5);
    sViewsWithIds.put(R.id.item_offer_bundle_container, 6);
    sViewsWithIds.put(R.id.item_offer_bundle_description, 7);
  }

  private final LinearLayout rootLayout;
  private long dirtyFlags = -1L;

  public ItemOfferBundleBinding(DataBindingComponent bindingComponent, View root) {
    // 8 slots: the root at 0 and the seven id'd views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemOfferBundleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        bindings[1] != null ? ItemPriceWithButtonExpandedBinding.bind((View) bindings[1]) : null,
        (AppCompatTextView) bindings[2],
        (View) bindings[3],
        (RoundedCornersImageView) bindings[4],
        (AppCompatTextView) bindings[5],
        (LinearLayout) bindings[6],
        (AppCompatTextView) bindings[7]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
}
