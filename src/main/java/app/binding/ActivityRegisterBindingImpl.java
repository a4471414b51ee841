package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.register.RegisterViewData;
import app.register.RegisterViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.register.registertypeselector.RegisterTypeSelector;
import translations.Translations;

/**
 * Binds RegisterViewModel.getViewData to the register screen: the register type selector (its
 * texts, the selected type, and a pick written back into the view data before the view model
 * hears of it), the general message, the loader, and the back and login clicks back to the view
 * model. The form of the selected type goes into a_register_fl_container, placed by the activity.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // Writes the type picked in the selector into the current view data
    private final InverseBindingListener typeSelectorListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            RegisterViewModel viewModel = mViewModel;
            RegisterViewData viewData = viewModel != null ? viewModel.getViewData().getValue() : null;
            if (viewData != null && typeSelector.getRegisterType() != null) {
                viewData.setRegisterType(typeSelector.getRegisterType());
            }
        }
    };
    // Writes the dismissed message back into the current view data
    private final InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            RegisterViewModel viewModel = mViewModel;
            RegisterViewData viewData = viewModel != null ? viewModel.getViewData().getValue() : null;
            if (viewData != null) {
                viewData.setGeneralMessage(generalMessage.getGeneralMessage());
            }
        }
    };

    public ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 slots: root 0, then the tagged views binding_1 .. binding_6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (View) bindings[0]
            , (DefaultAppBar) bindings[1]
            , (GeneralMessageLayout) bindings[2]
            , (RegisterTypeSelector) bindings[3]
            , (ScrollView) bindings[4]
            , (TextView) bindings[5]
            , (DefaultLoader) bindings[6]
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
                setViewModel((RegisterViewModel) variable);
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

    public void setViewModel(final RegisterViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.appBar.setOnBackButtonClickListener(viewModel::onBackButtonClicked);
            this.loginButton.setOnClickListener(v -> viewModel.onLoginClicked());
            this.typeSelector.setOnRegisterTypeSelectListener(viewModel::onRegisterTypeSelected);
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
        RegisterViewModel viewModel = mViewModel;
        MutableLiveData<RegisterViewData> viewModelViewData = null;
        RegisterViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x4L) != 0) {
            RegisterTypeSelector.setClickListeners(this.typeSelector, typeSelectorListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, generalMessageListener);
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
            this.typeSelector.onTranslationsUpdated(texts);
            RegisterTypeSelector.applyRegisterType(this.typeSelector, viewData != null ? viewData.getRegisterType() : null);
            this.loginButton.setText(texts != null ? texts.get("welcome_login") : null);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.getLoading());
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
