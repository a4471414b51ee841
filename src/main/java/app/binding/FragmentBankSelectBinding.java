package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import bankselect.BankSelectViewData;
import bankselect.BankSelectViewModel;
import binding.BankSelectBinding;
import translations.Translations;

/**
 * Binds BankSelectViewModel to the bank list: the title (shown while there is one), the
 * translations to the list's adapter, and the test bank button shown only in debug builds. The
 * list's adapter and the clicks are set up by the screen.
 */
public class FragmentBankSelectBinding extends BankSelectBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public FragmentBankSelectBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root 0, title 1, bank list 2, test bank 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentBankSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        this.title.setTag(null);
        this.banksRecyclerView.setTag(null);
        this.fakeBank.setTag(null);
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
                setViewModel((BankSelectViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    public void setViewModel(BankSelectViewModel viewModel) {
        this.mViewModel = viewModel;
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
        BankSelectViewModel model = mViewModel;
        LiveData<BankSelectViewData> viewData = null;
        BankSelectViewData value = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                viewData = model.getBankSelectViewLiveData();
            }
            updateLiveDataRegistration(0, viewData);
            if (viewData != null) {
                value = viewData.getValue();
            }
            if (value != null) {
                texts = value.getTexts();
            }
            TextViewBindingAdapter.setText(this.title, value != null ? value.getTitle() : null);
            BindingAdaptersKt.setVisible(this.title, value != null && value.hasTitle());
            TextViewBindingAdapter.setText(this.fakeBank, texts != null ? texts.get("banklink_login_fake_bank") : null);
            BindingAdaptersKt.setVisible(this.fakeBank, value != null && value.isDebugBuild());
            BindingAdaptersKt.applyTranslations(this.banksRecyclerView, texts);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.bankSelectViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
