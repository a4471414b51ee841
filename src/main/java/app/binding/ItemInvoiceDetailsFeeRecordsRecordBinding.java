package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import lt.bite.manobite.R;

/**
 * Binding of one fee line of a number's fee group (item_invoice_details_fee_records_record): the
 * service name, its amount and the separator, which InvoiceDetailsViewHolder looks up by id and fills.
 */
public class ItemInvoiceDetailsFeeRecordsRecordBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.a_invoice_record_amount, 1);
        sViewsWithIds.put(R.id.a_invoice_record_title, 2);
        sViewsWithIds.put(R.id.a_invoice_record_view, 3);
    }
    public final TextView amountText;
    public final TextView titleText;
    public final View dividerView;

    public ItemInvoiceDetailsFeeRecordsRecordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemInvoiceDetailsFeeRecordsRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.amountText = (TextView) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.dividerView = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        return false;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
