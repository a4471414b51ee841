package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.AuthorizationButton;

/**
 * The bank button of the bank list. It binds no variables: the view holder sets the bank's
 * text, colour, selection and click itself.
 */
public class ItemBankLinkButtonBinding extends BankSelectItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public ItemBankLinkButtonBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots: root 0, button 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemBankLinkButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AuthorizationButton) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        this.button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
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
    }
}
