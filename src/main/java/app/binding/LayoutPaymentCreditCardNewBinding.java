package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import payment.creditcard.PaymentCreditCardViewData;
import payment.creditcard.PaymentCreditCardViewModel;
import translations.Translations;

/**
 * Binds the "pay with a new card" row (layout_payment_credit_card_new) to the card payment view
 * model: its label from the payment state's texts; a click on the row chooses a new card, a click
 * on the tooltip icon opens the save-card tooltip.
 */
public class LayoutPaymentCreditCardNewBinding extends PaymentCreditCardNewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public LayoutPaymentCreditCardNewBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: root 0 (the row), label 1, tooltip icon 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutPaymentCreditCardNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (ImageView) bindings[2]
            );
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((PaymentCreditCardViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PaymentCreditCardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final PaymentCreditCardViewModel viewModel = this.viewModel;
        LiveData<PaymentCreditCardViewData> state = null;
        PaymentCreditCardViewData viewData = null;
        Translations texts = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                state = viewModel.getPaymentState();
            }
            updateLiveDataRegistration(0, state);
            if (state != null) {
                viewData = state.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            TextViewBindingAdapter.setText(this.tooltipText, texts != null ? texts.get("payment_credit_card_new_card") : null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.container.setOnClickListener(v -> {
                if (viewModel != null) {
                    viewModel.onNewCreditCardClicked();
                }
            });
            this.tooltip.setOnClickListener(v -> {
                if (viewModel != null) {
                    viewModel.onTooltipClicked();
                }
            });
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
