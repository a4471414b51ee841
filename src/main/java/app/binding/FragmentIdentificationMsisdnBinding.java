package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.injection.providers.IdentificationMsisdnViewData;
import app.injection.providers.IdentificationMsisdnViewModel;
import binding.IdentificationMsisdnBinding;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import textchange.TextChangeListener;

/**
 * Binds IdentificationMsisdnViewModel's view data to the add-number step: the title, the country
 * code shown in front of the input and the typed number (two-way); each change of the number is
 * handed to the view model, which validates it. The fragment itself shows the number's error.
 */
public class FragmentIdentificationMsisdnBinding extends IdentificationMsisdnBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // Keeps the typed number in the view data; the view model reads it on continue.
    private final InverseBindingListener msisdnListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            IdentificationMsisdnViewModel viewModel = FragmentIdentificationMsisdnBinding.this.viewModel;
            if (viewModel != null && viewModel.getViewData().getValue() != null) {
                viewModel.getViewData().getValue().setMsisdn(msisdnInput.getText());
            }
        }
    };

    private final TextChangeListener msisdnChangeListener = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text) {
            IdentificationMsisdnViewModel viewModel = FragmentIdentificationMsisdnBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.onMsisdnTextChanged(text);
            }
        }
    };

    public FragmentIdentificationMsisdnBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root 0, then the views tagged binding_1 to binding_3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentIdentificationMsisdnBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (DefaultInputWithImage) bindings[2]
            , (GeneralMessageLayout) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.msisdnInput.setTag(null);
        this.generalMessage.setTag(null);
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
                setViewModel((IdentificationMsisdnViewModel) variable);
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

    public void setViewModel(IdentificationMsisdnViewModel viewModel) {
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
        IdentificationMsisdnViewModel viewModel = this.viewModel;
        MutableLiveData<IdentificationMsisdnViewData> liveData = null;
        IdentificationMsisdnViewData viewData = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                liveData = viewModel.getViewData();
            }
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                viewData = liveData.getValue();
            }
            this.titleText.setText(viewData != null ? viewData.getMsisdnTitle() : null);
            DefaultInputWithImage.setPlaceholderText(this.msisdnInput, viewData != null ? viewData.getCountryCode() : null);
            DefaultInputWithImage.setInputText(this.msisdnInput, viewData != null ? viewData.getMsisdn() : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            DefaultInputWithImage.addInputTextWatcher(this.msisdnInput, this.msisdnListener);
            this.msisdnInput.setOnTextChangeListener(this.msisdnChangeListener);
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
