/*
 * Updates the confirmation views from the current OffersViewData. setModel marks 0x2, a ui state
 * change marks 0x1 through onFieldChange and invalidateAll marks 0x4. executeBindings takes and
 * clears these bits, re-registers the observer on the model's ui state and reads the value. It
 * then sets the progress bar's visibility, the cancel text in titleText, the approve text on the
 * button and the button's invisibility from canOrder. The approve text's translation key is itself
 * taken from the view data before the lookup.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.RoundedCornersImageView;

import offers2.OffersViewModel;
import offers2.OffersViewData;
import android.util.SparseIntArray;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import offers2.OffersViewData;
import lt.bite.manobite.R;

/**
 * Binding of the offers confirmation layout: holds its views and binds them to an OffersViewModel
 * through its ui state LiveData only.
 */
public class OffersConfirmationBinding extends ViewDataBinding {

    /**
     * Views are handed in by the constructors, and only four of them are written in
     * executeBindings.
     */
    public final GreenLoaderProgressBar progressBar;
    public final RoundedCornersImageView imageView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView priceText;
    public final DefaultButton button;
    public final AppCompatTextView periodText;
    public final FrameLayout container;
    /**
     * Set through setModel or setVariable with id 4, and read only in executeBindings.
     */
    protected OffersViewModel mModel;

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // 0x1: ui state, 0x2: model, 0x4: rebind all
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Three views are found by id in slots 4, 5 and 6. Slots 0 to 3 come from binding tags.
        sViewsWithIds.put(R.id.layout_offers_confirmation_background_img, 4);
        sViewsWithIds.put(R.id.layout_offers_confirmation_title, 5);
        sViewsWithIds.put(R.id.layout_offers_confirmation_text, 6);
    }

    protected OffersConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount, GreenLoaderProgressBar progressBar, RoundedCornersImageView imageView, AppCompatTextView titleText, AppCompatTextView priceText, DefaultButton button, AppCompatTextView periodText, FrameLayout container) {
        // _localFieldCount is passed through unchanged. It is the number of observables the
        // binding registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.titleText = titleText;
        this.priceText = priceText;
        this.button = button;
        this.periodText = periodText;
        this.container = container;
    }

    public OffersConfirmationBinding(DataBindingComponent bindingComponent, View view) {
        // Seven slots, 0 to 6, covering the root and the six other views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private OffersConfirmationBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One observable, the ui state, at local field 0. Slots are: progress bar 2, image 4,
        // titleText 3, priceText 6, button 1, periodText 5, container (root) 0.
        this(bindingComponent, view, 1
                , (GreenLoaderProgressBar) bindings[2]
                , (RoundedCornersImageView) bindings[4]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[6]
                , (DefaultButton) bindings[1]
                , (AppCompatTextView) bindings[5]
                , (FrameLayout) bindings[0]
        );
        // Only the views found by tag are cleared. imageView, priceText and periodText came from
        // the id table.
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.button.setTag(null);
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces partial bits with 0x4, which the 0x7 mask in executeBindings
            // treats as a full reread.
            dirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 is the model. Any other id returns false.
        if (4 == variableId) {
            setModel((OffersViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks 0x2, notifies property 4 and schedules a pass. That pass moves the observer to this
     * model's ui state.
     */
    public void setModel(OffersViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Field id 0 is a value change of the ui state. The flag is set and the method returns inside
     * the lock.
     */
    private boolean onConfirmationDataChanged(MutableLiveData<OffersViewData> offersViewDataMutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The object is the LiveData registered at local field 0 in executeBindings.
                return onConfirmationDataChanged((MutableLiveData) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock, so changes arriving during the pass set new bits
            // for another pass.
            this.dirtyFlags = 0L;
        }
        OffersViewModel Model = this.mModel;
        boolean offerPostLoading = false;
        String confirmActionCancel = null;
        // Any of 0x1, 0x2 or 0x4 forces the full chain to be reread. The same value guards the
        // write block.
        long confirmationDataDirtyFlags = dirtyFlags & 0x7L;
        boolean canOrder;
        String confirmActionApprove;
        if (confirmationDataDirtyFlags != 0L) {
            LiveData confirmationData;
            if (Model != null) {
                confirmationData = Model.getUiState();
            } else {
                confirmationData = null;
            }
            // Moves the observer at field 0 to the current ui state, or removes it when no model
            // is set.
            updateLiveDataRegistration(0, confirmationData);
            OffersViewData confirmationDataGetValue;
            if (confirmationData != null) {
                confirmationDataGetValue = (OffersViewData) confirmationData.getValue();
            } else {
                confirmationDataGetValue = null;
            }
            String confirmActionApproveText;
            translations.Translations texts;
            // Without a value, canOrder is false and both texts stay null. offerPostLoading keeps
            // its default of false.
            if (confirmationDataGetValue != null) {
                confirmActionApproveText = confirmationDataGetValue.getConfirmActionApproveText();
                offerPostLoading = confirmationDataGetValue.getOfferPostLoading();
                texts = confirmationDataGetValue.getTexts();
                canOrder = confirmationDataGetValue.getCanOrder();
            } else {
                confirmActionApproveText = null;
                texts = null;
                canOrder = false;
            }
            // The cancel text uses a fixed key, and the approve text uses the key returned by
            // getConfirmActionApproveText. Missing translations leave both texts null.
            if (texts != null) {
                confirmActionCancel = texts.getText("offer_confirm_action_cancel");
                confirmActionApprove = texts.getText(confirmActionApproveText);
            } else {
                confirmActionApprove = null;
            }
        } else {
            // No bits set: the write block below is skipped, so these defaults never reach the
            // views.
            confirmActionApprove = null;
            canOrder = false;
        }
        if (confirmationDataDirtyFlags != 0L) {
            // Example with no view data: the progress bar and setInvisible both get false, and
            // titleText and the button get null text.
            BindingAdaptersKt.setVisible(this.progressBar, offerPostLoading);
            TextViewBindingAdapter.setText(this.titleText, confirmActionCancel);
            DefaultButton.setText(this.button, confirmActionApprove);
            BindingAdaptersKt.setInvisible(this.button, canOrder);
        }
    }
}
