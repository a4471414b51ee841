package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import identification.IdentificationZenraVanViewData;
import identification.IdentificationZenraVanViewModel;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import textchange.TextChangeListener;

/**
 * Binds IdentificationZenraVanViewModel's state to the add-account step: the title, the contract
 * number and the contract password (both two-way); each change of either input is handed to the
 * view model, which enables continue once both are filled.
 */
public class FragmentIdentificationZenraVanBinding extends InputWithImageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final InverseBindingListener zenraVanListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            IdentificationZenraVanViewData state = currentState();
            if (state != null) {
                state.setZenraVan(firstInput.getText());
            }
        }
    };

    private final InverseBindingListener passphraseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            IdentificationZenraVanViewData state = currentState();
            if (state != null) {
                state.setPassphrase(secondInput.getText());
            }
        }
    };

    private final TextChangeListener zenraVanChangeListener = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text) {
            IdentificationZenraVanViewModel viewModel = FragmentIdentificationZenraVanBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.onZenraVanChanged(text);
            }
        }
    };

    private final TextChangeListener passphraseChangeListener = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text) {
            IdentificationZenraVanViewModel viewModel = FragmentIdentificationZenraVanBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.onPassphraseChanged(text);
            }
        }
    };

    public FragmentIdentificationZenraVanBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root 0, then the views tagged binding_1 to binding_3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentIdentificationZenraVanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultInputWithImage) bindings[2]
            , (TextView) bindings[1]
            , (DefaultInputWithImage) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        this.firstInput.setTag(null);
        this.label.setTag(null);
        this.secondInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private IdentificationZenraVanViewData currentState() {
        IdentificationZenraVanViewModel viewModel = this.viewModel;
        return viewModel == null ? null : viewModel.getState().getValue();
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
                setViewModel((IdentificationZenraVanViewModel) variable);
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

    public void setViewModel(IdentificationZenraVanViewModel viewModel) {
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
        IdentificationZenraVanViewModel viewModel = this.viewModel;
        MutableLiveData<IdentificationZenraVanViewData> liveData = null;
        IdentificationZenraVanViewData state = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                liveData = viewModel.getState();
            }
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                state = liveData.getValue();
            }
            this.label.setText(state != null ? state.getTitle() : null);
            DefaultInputWithImage.setInputText(this.firstInput, state != null ? state.getZenraVan() : null);
            DefaultInputWithImage.setInputText(this.secondInput, state != null ? state.getPassphrase() : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            DefaultInputWithImage.addInputTextWatcher(this.firstInput, this.zenraVanListener);
            this.firstInput.setOnTextChangeListener(this.zenraVanChangeListener);
            DefaultInputWithImage.addInputTextWatcher(this.secondInput, this.passphraseListener);
            this.secondInput.setOnTextChangeListener(this.passphraseChangeListener);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
