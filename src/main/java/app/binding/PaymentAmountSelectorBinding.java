/*
 * Keeps an amount selector view and the current view-data value of a banklink payment view model
 * in step, in both directions. executeBindings reads the amount, msisdn type and amount label from
 * the view model's LiveData value and pushes them into the selector. In the other direction,
 * mAmountCallback writes amounts changed in the selector back into that same value object. Three
 * dirty bits drive each pass: 0x1 when the observed LiveData emits, 0x2 when a view model is set,
 * and 0x4 on full invalidation, which is the only bit that attaches the amount listener.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.payment.banklink.PaymentBanklinkViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout;
import pelderio.PeldeRio;
import payment.InitiatePaymentViewData;

public class PaymentAmountSelectorBinding extends PaymentAmountBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views with no binding expression to fixed slots of the mapped array; imageView2
     * takes slot 2, after the root in slot 0 and the selector in slot 1, which is why mapBindings
     * is asked for 3 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imageView2, 2);
    }

    // views
    private final ConstraintLayout mRootLayout;
    // Inverse Binding Event Handlers
    private InverseBindingListener mAmountCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the selector's amount straight into the current view-data object; if the view
            // model, its LiveData or that LiveData's value is null, the change is dropped.
            float amountValue = amountSelectorLayout.getAmount();
            PaymentBanklinkViewModel viewModel = PaymentAmountSelectorBinding.this.viewModel;
            if (viewModel != null) {
                LiveData<InitiatePaymentViewData> data = viewModel.getViewData();
                if (data != null) {
                    InitiatePaymentViewData value = data.getValue();
                    if (value != null) {
                        value.setAmount(amountValue);
                    }
                }
            }
        }
    };
    // state
    private long mDirtyFlags = -1L;

    public PaymentAmountSelectorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PaymentAmountSelectorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; field 0 is the view-model LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
                , (PaymentAmountSelectorLayout) bindings[1]
                , (ImageView) bindings[2]
        );
        this.amountSelectorLayout.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is handled; any other id returns false and changes nothing.
        if (4 == variableId) {
            setViewModel((PaymentBanklinkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(PaymentBanklinkViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read getViewData, moving the LiveData registration to
            // the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MutableLiveData<InitiatePaymentViewData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MutableLiveData<InitiatePaymentViewData> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 records a LiveData emission, and returning true tells the base
                        // class to rebind; any field id other than 0 returns false.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives while views
            // are being updated sets a fresh bit and is handled by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float viewModelStateValueAmount = 0f;
        PeldeRio.MsisdnType viewModelStateValueMsisdnType = null;
        String viewModelStateValueAmountLabel = null;
        PaymentBanklinkViewModel viewModel = this.viewModel;
        LiveData<InitiatePaymentViewData> viewModelState = null;
        InitiatePaymentViewData viewModelStateValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.getViewData();
                }
                // Registering with null, when no view model is set, stops observing the previous
                // LiveData.
                updateLiveDataRegistration(0, viewModelState);


                if (viewModelState != null) {
                    // read viewModel.state.value
                    viewModelStateValue = viewModelState.getValue();
                }


                // With no view data, the defaults 0f, null and null are still pushed to the
                // selector below.
                if (viewModelStateValue != null) {
                    // read viewModel.state.value.amount
                    viewModelStateValueAmount = viewModelStateValue.getAmount();
                    // read viewModel.state.value.msisdnType
                    viewModelStateValueMsisdnType = viewModelStateValue.getMsisdnType();
                    // read viewModel.state.value.amountLabel
                    viewModelStateValueAmountLabel = viewModelStateValue.getAmountLabel();
                }
        }
        // Example: setting a view model and then a LiveData emission leave flags 0x3; 0x3 & 0x7 is
        // non-zero, so all three values are pushed, but 0x3 & 0x4 is zero, so the listener is not
        // attached again.
        if ((dirtyFlags & 0x7L) != 0) {

            lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout.setAmount(this.amountSelectorLayout, viewModelStateValueAmount);
            lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout.setMsisdnType(this.amountSelectorLayout, viewModelStateValueMsisdnType);
            lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout.setTitleText(this.amountSelectorLayout, viewModelStateValueAmountLabel);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout.setAmountListener(this.amountSelectorLayout, mAmountCallback);
        }
    }
}
