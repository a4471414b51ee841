/*
 * Fills an invoice details screen from an InvoiceDetailsViewData. The account number, invoice
 * number, due date and amount come from the view data's getters, and five captions come from its
 * Translations by key. The view data is a plain object that is not observed, so the texts change
 * only when setViewModel is called again or the binding is invalidated. Each of those sets a dirty
 * bit and requests a rebind, and executeBindings then writes all nine TextViews in one pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.invoicedetails.InvoiceDetailsViewData;
import lt.bite.manobite.R;
import translations.Translations;

public class InvoiceDetailsBinding extends AbstractInvoiceDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;

    private final TextView issueDateLabel;
    private final TextView accountLabel;
    private final TextView totalAmountLabel;
    /**
     * Bit 1 means new view data was set and bit 2 a full invalidation; executeBindings tests both
     * with mask 3.
     */
    private long dirtyFlags;

    public InvoiceDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: 0 to 9 come from binding tags and 10 to 13 from the ids in
        // VIEWS_WITH_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS));
    }

    private InvoiceDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observed local fields, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0,
                (TextView) bindings[3],
                (View) bindings[11],
                (TextView) bindings[1],
                (View) bindings[10],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (View) bindings[13],
                (TextView) bindings[9],
                (TextView) bindings[5],
                (View) bindings[12],
                (ConstraintLayout) bindings[0]);

        // Replaced by 2 when invalidateAll runs at the end of the constructor.
        this.dirtyFlags = -1L;

        accountNumberView.setTag(null);
        invoiceNumberView.setTag(null);
        dueDateView.setTag(null);
        paymentDeadlineLabel.setTag(null);
        servicesHeadingView.setTag(null);
        amountView.setTag(null);
        rootLayout.setTag(null);
        issueDateLabel = (TextView) bindings[2];
        issueDateLabel.setTag(null);
        accountLabel = (TextView) bindings[4];
        accountLabel.setTag(null);
        totalAmountLabel = (TextView) bindings[6];
        totalAmountLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long changedFlags;
        synchronized (this) {
            changedFlags = dirtyFlags;
            dirtyFlags = 0;
        }

        InvoiceDetailsViewData model = viewModel;

        String accountNumberText = null;
        String invoiceNumberText = null;
        String dueDateText = null;
        String paymentDeadlineText = null;
        String amountText = null;
        String servicesHeadingText = null;
        String issueDateText = null;
        String totalAmountText = null;
        String accountText = null;

        // Either bit re-reads everything. With null view data all nine strings stay null; with
        // null translations only the five captions stay null and the values are still set.
        if ((changedFlags & 3L) != 0) {

            Translations translations = null;

            if (model != null) {
                accountNumberText = model.getAccountNumber();
                invoiceNumberText = model.getInvoiceNumberText();
                dueDateText = model.getDueDateText();
                translations = model.getTexts();
                amountText = model.getFormattedAmountText();
            }

            if (translations != null) {
                issueDateText = translations.get("invoice_details_issue_date_title");
                servicesHeadingText = translations.get("invoice_details_services_heading");
                totalAmountText = translations.get("invoice_details_total_amount_title");
                accountText = translations.get("invoice_details_account_title");
                paymentDeadlineText = translations.get("invoice_details_payment_deadline_title");
            }
        }

        // Runs whenever the block above ran, so views are set to null rather than keeping stale
        // text when data is missing.
        if ((changedFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(accountNumberView, accountNumberText);
            TextViewBindingAdapter.setText(invoiceNumberView, invoiceNumberText);
            TextViewBindingAdapter.setText(dueDateView, dueDateText);
            TextViewBindingAdapter.setText(paymentDeadlineLabel, paymentDeadlineText);
            TextViewBindingAdapter.setText(servicesHeadingView, servicesHeadingText);
            TextViewBindingAdapter.setText(amountView, amountText);
            TextViewBindingAdapter.setText(issueDateLabel, issueDateText);
            TextViewBindingAdapter.setText(accountLabel, accountText);
            TextViewBindingAdapter.setText(totalAmountLabel, totalAmountText);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 2 passes mask 3, so the next pass rewrites every text.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can request a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean variableSet = true;
        // Variable id 3 carries the view data; other ids return false.
        if (3 == variableId) {
            setViewModel((InvoiceDetailsViewData) obj);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(InvoiceDetailsViewData viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    static {
        // These views are found by id rather than by tag and land in slots 10 to 13.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.a_invoice_issue_view, 10);
        VIEWS_WITH_IDS.put(R.id.a_invoice_account_view, 11);
        VIEWS_WITH_IDS.put(R.id.a_invoice_total_sum_view, 12);
        VIEWS_WITH_IDS.put(R.id.a_invoice_payment_due_view, 13);
    }
}
