package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.invoicedetails.InvoiceDetailsViewData;
import lv.bite.manabite.customviews.DefaultButton;
import translations.Translations;

/**
 * Binds the last row of the invoice details list (layout_invoice_details_summary) to the
 * InvoiceDetailsViewData set as variable 3: the headings of the device fees, the other fees and the
 * summary lines, and the label of the "show more services" button. InvoiceDetailsViewHolder fills
 * the fee groups and summary lines itself.
 */
public class LayoutInvoiceDetailsSummaryBinding extends InvoiceDetailsSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public LayoutInvoiceDetailsSummaryBinding(DataBindingComponent bindingComponent, View root) {
        // 12 slots: root 0, then the eleven views of the base class in its parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutInvoiceDetailsSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (LinearLayout) bindings[2]
            , (View) bindings[3]
            , (DefaultButton) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (View) bindings[7]
            , (ConstraintLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (ConstraintLayout) bindings[10]
            , (LinearLayout) bindings[11]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            if (3 == variableId) {
                setViewModel((InvoiceDetailsViewData) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setViewModel(InvoiceDetailsViewData viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvoiceDetailsViewData viewData = viewModel;
        Translations texts = viewData != null ? viewData.getTexts() : null;
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, texts != null ? texts.get("invoice_details_devices_title") : null);
            TextViewBindingAdapter.setText(this.dateText, texts != null ? texts.get("invoice_details_other_fees_title") : null);
            TextViewBindingAdapter.setText(this.amountText, texts != null ? texts.get("invoice_details_summary_title") : null);
            this.actionButton.setText(texts != null ? texts.get("invoice_details_show_more_services") : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
