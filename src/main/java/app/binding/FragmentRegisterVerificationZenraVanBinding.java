package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import register.zenravan.RegisterVerificationZenraVanViewData;
import register.zenravan.RegisterVerificationZenraVanViewModel;
import translations.Translations;

/**
 * Binds the customer account step of the registration verification to
 * RegisterVerificationZenraVanViewModel.viewData: the title, the account id and password typed
 * (written back into the view data; each change also goes to the view model, which enables the
 * continue button once both are filled).
 */
public class FragmentRegisterVerificationZenraVanBinding extends RegisterVerificationZenraVanBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // Writes the typed account id into the current view data
    private final InverseBindingListener zenraVanInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            RegisterVerificationZenraVanViewData viewData = currentViewData();
            if (viewData != null) {
                viewData.setZenraVan(zenraVanInput.getText());
            }
        }
    };
    // Writes the typed password into the current view data
    private final InverseBindingListener passphraseInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            RegisterVerificationZenraVanViewData viewData = currentViewData();
            if (viewData != null) {
                viewData.setPassphrase(passphraseInput.getText());
            }
        }
    };

    public FragmentRegisterVerificationZenraVanBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root 0, then the tagged views binding_1 .. binding_3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentRegisterVerificationZenraVanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (DefaultInputWithImage) bindings[2]
            , (DefaultInputWithImage) bindings[3]
            );
        setRootTag(root);
        invalidateAll();
    }

    private RegisterVerificationZenraVanViewData currentViewData() {
        RegisterVerificationZenraVanViewModel viewModel = mViewModel;
        return viewModel != null ? viewModel.getViewData().getValue() : null;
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
                setViewModel((RegisterVerificationZenraVanViewModel) variable);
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

    public void setViewModel(final RegisterVerificationZenraVanViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.zenraVanInput.setOnTextChangeListener(viewModel::onZenraVanTextChanged);
            this.passphraseInput.setOnTextChangeListener(viewModel::onPassphraseTextChanged);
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
        RegisterVerificationZenraVanViewModel viewModel = mViewModel;
        MutableLiveData<RegisterVerificationZenraVanViewData> viewModelViewData = null;
        RegisterVerificationZenraVanViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x4L) != 0) {
            DefaultInputWithImage.addInputTextWatcher(this.zenraVanInput, zenraVanInputListener);
            DefaultInputWithImage.addInputTextWatcher(this.passphraseInput, passphraseInputListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelViewData = viewModel.getViewData();
            }
            updateLiveDataRegistration(0, viewModelViewData);
            if (viewModelViewData != null) {
                viewData = viewModelViewData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            this.titleText.setText(viewData != null ? viewData.getTitle() : null);
            DefaultInputWithImage.setInputHint(this.zenraVanInput, texts != null ? texts.get("verification_zenravan_title") : null);
            DefaultInputWithImage.setInputText(this.zenraVanInput, viewData != null ? viewData.getZenraVan() : null);
            DefaultInputWithImage.setInputText(this.passphraseInput, viewData != null ? viewData.getPassphrase() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
