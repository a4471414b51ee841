package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.smartid.SmartIdViewData;
import app.smartid.SmartIdViewModel;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import translations.Translations;

/**
 * Binds SmartIdViewModel to the Smart-ID personal code form: the title above the input (shown
 * while there is one), the placeholder from the translations, and each typed code written into
 * the view data and handed to the view model for validation.
 */
public class FragmentSmartidBinding extends AbstractInputFieldBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public FragmentSmartidBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: root 0, personal code input 1, title 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSmartidBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultInputWithImage) bindings[1]
            , (TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        this.inputField.setTag(null);
        this.inputLabel.setTag(null);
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
                setViewModel((SmartIdViewModel) variable);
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

    public void setViewModel(SmartIdViewModel viewModel) {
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
        SmartIdViewModel model = viewModel;
        LiveData<SmartIdViewData> viewData = null;
        SmartIdViewData value = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                viewData = model.getUiState();
            }
            updateLiveDataRegistration(0, viewData);
            if (viewData != null) {
                value = viewData.getValue();
            }
            if (value != null) {
                texts = value.getTexts();
            }
            TextViewBindingAdapter.setText(this.inputLabel, value != null ? value.getTitle() : null);
            BindingAdaptersKt.setVisible(this.inputLabel, value != null && value.hasTitle());
            DefaultInputWithImage.setInputHint(this.inputField, texts != null ? texts.get("smartid_personal_code_placeholder") : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The typed code goes into the view data first, so the view model validates and
            // submits what the form shows.
            this.inputField.setOnTextChangeListener(text -> {
                SmartIdViewModel current = viewModel;
                if (current != null) {
                    SmartIdViewData data = current.getUiState().getValue();
                    if (data != null) {
                        data.setPersonalCode(text.toString());
                    }
                    current.onPersonalCodeTextChanged(text);
                }
            });
            // The input reports its changes to the listener above through its text watcher (the
            // listener keeps the view data, so the watcher's own callback has nothing to add).
            DefaultInputWithImage.addInputTextWatcher(this.inputField, () -> { });
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.uiState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
