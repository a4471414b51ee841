/*
 * Concrete binding for an invoice amount layout that binds no variables and observes no fields. It
 * locates its views, hands them to the base class and keeps a single dirty bit so that the first
 * rebind pass completes. Once executeBindings clears that bit, hasPendingBindings reports false
 * until invalidateAll runs again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

public class InvoiceAmountBinding extends ViewDataBindingBase {

	private long mDirtyFlags = -1;
	private static final IncludedLayouts sIncludes = null;
	/**
	 * Puts the three views that have ids into slots 1 to 3 of the four-slot array that mapBindings
	 * fills; slot 0 is the root ConstraintLayout, which is passed on as container.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.a_invoice_amount, 1);
		sViewsWithIds.put(R.id.a_invoice_amount_title, 2);
		sViewsWithIds.put(R.id.a_invoice_view, 3);
	}

	public InvoiceAmountBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private InvoiceAmountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// An observed-field count of 0 matches onFieldChange below, which never reports a change.
		super(bindingComponent, root, 0
				, (android.widget.TextView) bindings[1]
				, (android.widget.TextView) bindings[2]
				, (android.view.View) bindings[3]
				, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
				);
		this.container.setTag(null);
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
	public boolean setVariable(int variableId, Object variable) {
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
				// No view is bound here, so the pass only resets the flag, and hasPendingBindings
				// then returns false.
				mDirtyFlags = 0x0L;
		}
	}
}
