/*
 * Binding for a device offer item layout with no bound expressions: it finds eighteen views,
 * passes sixteen of them to OfferDeviceBaseBinding in that class's parameter order and keeps the
 * outer frame and inner constraint layout itself. The included price-with-button layout is wrapped
 * in its own binding. executeBindings only clears the dirty flag, as there are no values to write.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.RoundedCornersImageView;

public class OfferDeviceBinding extends OfferDeviceBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 2 to 17 are found by id; slots 0 and 1 are the frame and constraint layouts that
    // mapBindings finds by their binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_price_with_button, 2);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_expanded_background_img, 3);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_title, 4);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_single_product_img, 5);
    sViewsWithIds.put(lt
        .bite.manobite.R.id.item_offer_device_options_selection_group, 6);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_images_scroll_view, 7);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_images_container, 8);
    sViewsWithIds
        .put(lt.bite.manobite.R.id.item_offer_device_variations_scroll_view, 9);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_variations_container, 10);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_colors_scroll_view, 11);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_colors_container, 12);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_duo_product_1_img, 13);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_expanded_duo_product_2_img, 14);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_valid_until_label, 15);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_valid_until_date, 16);
    sViewsWithIds.put(lt.bite.manobite.R.id.item_offer_device_legal, 17);
  }

  // views
  private final FrameLayout frameLayout;
  private final ConstraintLayout rootLayout;
  private long dirtyFlags = -1L;

  public OfferDeviceBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private OfferDeviceBinding(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: the first is slot 12, the
    // colors container, and the second slot 11, its scroll view. Slot 2, the included price
    // layout, is bound with ItemPriceWithButtonExpandedBinding.bind, or passed as null when the
    // layout has no such view.
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[12],
        (ScrollView) bindings[11],
        (AppCompatImageView) bindings[13],
        (LinearLayout) bindings[8],
        (ScrollView) bindings[7],
        (AppCompatTextView) bindings[17],
        (Group) bindings[6],
            bindings[2] != null ? ItemPriceWithButtonExpandedBinding.bind((View) bindings[2]) : null,
        (AppCompatImageView) bindings[5],
        (AppCompatTextView) bindings[4],
        (AppCompatTextView) bindings[16],
        (AppCompatTextView) bindings[15],
        (LinearLayout) bindings[10],
        (ScrollView) bindings[9],
        (RoundedCornersImageView) bindings[3],
        (AppCompatImageView) bindings[14]);
    // Clears the tags that mapBindings used to find these two views.
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[1];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only one bit exists since executeBindings does not inspect which bits are set;
      // hasPendingBindings stays true until a pass clears it.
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
    // No observables are registered (count 0 in the constructor), so there is never a field change
    // to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
}
