/*
 * Maps the views of an offer item layout and has nothing to bind: no variables and no observables.
 * The constructor fills 14 slots, passes 13 views to OfferItemBinding and keeps the FrameLayout
 * root itself. invalidateAll and executeBindings only set and clear a single flag, so any view
 * content is set by other code.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.RoundedCornersImageView;

public class ItemOfferBinding extends OfferItemBinding  {

    /**
     * No included layouts are resolved.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each non-root view is found by id, in slots 1 to 13. The root comes from slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.item_offer_background_img, 1);
        sViewsWithIds.put(R.id.item_offer_valid_until_date, 2);
        sViewsWithIds.put(R.id.item_offer_valid_until_label, 3);
        sViewsWithIds.put(R.id.item_offer_usual_price, 4);
        sViewsWithIds.put(R.id.item_offer_current_price, 5);
        sViewsWithIds.put(R.id.item_offer_period_label, 6);
        sViewsWithIds.put(R.id.item_offer_price_plan_products_container, 7);
        sViewsWithIds.put(R.id.item_offer_button, 8);
        sViewsWithIds.put(R.id.item_offer_legal, 9);
        sViewsWithIds.put(R.id.item_offer_title, 10);
        sViewsWithIds.put(R.id.item_offer_duo_product_1_img, 11);
        sViewsWithIds.put(R.id.item_offer_duo_product_2_img, 12);
        sViewsWithIds.put(R.id.item_offer_single_product_img, 13);
    }
    // views
    private final FrameLayout mboundView0;

    public ItemOfferBinding(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: the root plus the 13 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemOfferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, and onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (RoundedCornersImageView) bindings[1]
            , (DefaultButton) bindings[8]
            , (AppCompatTextView) bindings[5]
            , (AppCompatImageView) bindings[11]
            , (AppCompatImageView) bindings[12]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[6]
            , (LinearLayout) bindings[7]
            , (AppCompatImageView) bindings[13]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            );
        // The root is the only view whose tag is cleared here.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag makes hasPendingBindings report true until executeBindings runs.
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
        // Accepts every variable id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write. Clearing the flag is the whole pass and makes
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
