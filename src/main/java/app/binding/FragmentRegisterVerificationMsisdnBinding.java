package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.register.verification.RegisterVerificationMsisdnViewData;
import app.register.verification.RegisterVerificationMsisdnViewModel;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;

/**
 * Binds the phone number step of the registration verification to
 * RegisterVerificationMsisdnViewModel.viewData: the title, the country code prefix in the input,
 * the number typed (written back into the view data; each change also goes to the view model to be
 * validated). The number error is shown by the fragment.
 */
public class FragmentRegisterVerificationMsisdnBinding extends RegisterVerificationMsisdnBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // Writes the typed number into the current view data
    private final InverseBindingListener msisdnInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            RegisterVerificationMsisdnViewModel viewModel = mViewModel;
            RegisterVerificationMsisdnViewData viewData = viewModel != null ? viewModel.getViewData().getValue() : null;
            if (viewData != null) {
                viewData.setMsisdn(msisdnInput.getText());
            }
        }
    };

    public FragmentRegisterVerificationMsisdnBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: root 0, then the tagged views binding_1 and binding_2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentRegisterVerificationMsisdnBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (DefaultInputWithImage) bindings[2]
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
                setViewModel((RegisterVerificationMsisdnViewModel) variable);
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

    public void setViewModel(final RegisterVerificationMsisdnViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.msisdnInput.setOnTextChangeListener(viewModel::onMsisdnTextChanged);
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
        RegisterVerificationMsisdnViewModel viewModel = mViewModel;
        MutableLiveData<RegisterVerificationMsisdnViewData> viewModelViewData = null;
        RegisterVerificationMsisdnViewData viewData = null;

        if ((dirtyFlags & 0x4L) != 0) {
            DefaultInputWithImage.addInputTextWatcher(this.msisdnInput, msisdnInputListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelViewData = viewModel.getViewData();
            }
            updateLiveDataRegistration(0, viewModelViewData);
            if (viewModelViewData != null) {
                viewData = viewModelViewData.getValue();
            }
            this.titleText.setText(viewData != null ? viewData.getMsisdnTitle() : null);
            DefaultInputWithImage.setPlaceholderText(this.msisdnInput, viewData != null ? viewData.getCountryCode() : null);
            DefaultInputWithImage.setInputText(this.msisdnInput, viewData != null ? viewData.getMsisdn() : null);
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
