package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.RoundedCornersImageView;

/**
 * Binds the offer item layout. It has nothing to bind, because executeBindings only clears the
 * dirty flags.
 */
public class OfferItemBaseBindingImpl extends OfferItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // These are slots 1 to 5 of the mapped array. The constructor casts each slot to a fixed
        // view type, so the numbers here and the indexes there must stay in step.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_offer_background_img, 1);
        sViewsWithIds.put(R.id.item_offer_title, 2);
        sViewsWithIds.put(R.id.item_offer_description, 3);
        sViewsWithIds.put(R.id.item_offer_button, 4);
        sViewsWithIds.put(R.id.item_offer_legal, 5);
    }

    public OfferItemBaseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots. Slot 0 is the root layout and slots 1 to 5 come from the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private OfferItemBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RoundedCornersImageView) bindings[1]
            , (DefaultButton) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[2]
            );
        this.mDirtyFlags = -1L;
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This sets the flags to 1, so hasPendingBindings reports true until the first pass clears
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
}
