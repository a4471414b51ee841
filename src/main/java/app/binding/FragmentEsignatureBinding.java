package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.esignature.ESignatureLoginViewModel;
import app.esignature.ESignatureViewData;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import translations.Translations;

/**
 * Binds ESignatureLoginViewModel to the mobile e-signature form: the title above the inputs (shown
 * while there is one), the placeholders from the translations, and each typed phone number and
 * personal code written into the view data and handed to the view model for validation.
 */
public class FragmentEsignatureBinding extends InputWithImagePairBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public FragmentEsignatureBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root 0, phone number input 1, personal code input 2, title 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEsignatureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultInputWithImage) bindings[1]
            , (DefaultInputWithImage) bindings[2]
            , (TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        this.errorText.setTag(null);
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
                setViewModel((ESignatureLoginViewModel) variable);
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

    public void setViewModel(ESignatureLoginViewModel viewModel) {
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
        ESignatureLoginViewModel model = mViewModel;
        LiveData<ESignatureViewData> viewData = null;
        ESignatureViewData value = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                viewData = model.getViewData();
            }
            updateLiveDataRegistration(0, viewData);
            if (viewData != null) {
                value = viewData.getValue();
            }
            if (value != null) {
                texts = value.getTexts();
            }
            TextViewBindingAdapter.setText(this.errorText, value != null ? value.getTitle() : null);
            BindingAdaptersKt.setVisible(this.errorText, value != null && value.getHasTitle());
            DefaultInputWithImage.setInputHint(this.firstInput, texts != null ? texts.get("esignature_msisdn_placeholder") : null);
            DefaultInputWithImage.setInputHint(this.secondInput, texts != null ? texts.get("esignature_personal_code_placeholder") : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The typed text goes into the view data first, so the view model validates and
            // submits what the form shows.
            this.firstInput.setOnTextChangeListener(text -> {
                ESignatureLoginViewModel current = mViewModel;
                if (current != null) {
                    ESignatureViewData data = current.getViewData().getValue();
                    if (data != null) {
                        data.setMsisdn(text.toString());
                    }
                    current.onMsisdnTextChanged(text);
                }
            });
            this.secondInput.setOnTextChangeListener(text -> {
                ESignatureLoginViewModel current = mViewModel;
                if (current != null) {
                    ESignatureViewData data = current.getViewData().getValue();
                    if (data != null) {
                        data.setPersonalCode(text.toString());
                    }
                    current.onPersonalCodeTextChanged(text);
                }
            });
            // The inputs report their changes to the listeners above through their text watchers
            // (the listeners keep the view data, so the watchers' own callback has nothing to add).
            DefaultInputWithImage.addInputTextWatcher(this.firstInput, () -> { });
            DefaultInputWithImage.addInputTextWatcher(this.secondInput, () -> { });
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
