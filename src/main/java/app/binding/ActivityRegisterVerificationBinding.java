package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.register.registerverification.registerverificationtypeselector.RegisterVerificationTypeSelector;
import register.verification2.RegisterVerificationViewData;
import register.verification2.RegisterVerificationViewModel;
import translations.Translations;

/**
 * Binds the verification screen to RegisterVerificationViewModel.liveData: the type selector (its
 * texts, the selected type written back into the view data before the view model hears of it, the
 * Smart-ID option), the continue button (shown and enabled as the step fragment asks), the login
 * link, the loader and the general message. The step fragment goes into
 * a_register_verification_fl_container; the bank link web view is shown by the activity.
 */
public class ActivityRegisterVerificationBinding extends RegisterVerificationBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(lt.bite.manobite.R.id.a_register_verification_fl_container, 5);
    }

    // Writes the type picked in the selector into the current view data
    private final InverseBindingListener typeSelectorListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            RegisterVerificationViewModel viewModel = mViewModel;
            RegisterVerificationViewData viewData = viewModel != null ? viewModel.getLiveData().getValue() : null;
            if (viewData != null && typeSelector.getRegisterVerificationType() != null) {
                viewData.setRegisterVerificationType(typeSelector.getRegisterVerificationType());
            }
        }
    };
    // Writes the dismissed message back into the current view data
    private final InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            RegisterVerificationViewModel viewModel = mViewModel;
            RegisterVerificationViewData viewData = viewModel != null ? viewModel.getLiveData().getValue() : null;
            if (viewData != null) {
                viewData.setGeneralMessage(generalMessage.getGeneralMessage());
            }
        }
    };

    public ActivityRegisterVerificationBinding(DataBindingComponent bindingComponent, View root) {
        // 12 slots: root 0, the tagged views binding_1 .. binding_11 and the container (5).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterVerificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ScrollView) bindings[4]
            , (DefaultButton) bindings[7]
            , (DefaultAppBar) bindings[1]
            , (DefaultLoader) bindings[10]
            , (FrameLayout) bindings[5]
            , (GeneralMessageLayout) bindings[2]
            , (RegisterVerificationTypeSelector) bindings[3]
            , (TextView) bindings[8]
            , (WebView) bindings[11]
            , (ImageView) bindings[9]
            , (TextView) bindings[6]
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
                setViewModel((RegisterVerificationViewModel) variable);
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

    public void setViewModel(final RegisterVerificationViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.appBar.setOnBackButtonClickListener(viewModel::onBackButtonClicked);
            this.button.setOnClickListener(v -> viewModel.onContinueClicked());
            this.textFirst.setOnClickListener(v -> viewModel.onLoginClicked());
            this.typeSelector.setOnRegisterVerificationTypeSelectListener(viewModel::onRegisterVerificationTypeSelected);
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
        RegisterVerificationViewModel viewModel = mViewModel;
        MutableLiveData<RegisterVerificationViewData> viewModelLiveData = null;
        RegisterVerificationViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x4L) != 0) {
            RegisterVerificationTypeSelector.bindClickListeners(this.typeSelector, typeSelectorListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, generalMessageListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelLiveData = viewModel.getLiveData();
            }
            updateLiveDataRegistration(0, viewModelLiveData);
            if (viewModelLiveData != null) {
                viewData = viewModelLiveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            this.typeSelector.onTranslationsUpdated(texts);
            RegisterVerificationTypeSelector.setSmartIdEnabled(this.typeSelector, viewData != null && viewData.getShowSmartId());
            RegisterVerificationTypeSelector.setRegisterVerificationType(this.typeSelector, viewData != null ? viewData.getRegisterVerificationType() : null);
            BindingAdaptersKt.setVisible(this.button, viewData != null && viewData.getContinueButtonVisible());
            this.button.setEnabled(viewData != null && viewData.getContinueButtonEnabled());
            DefaultButton.setText(this.button, texts != null ? texts.get("general_continue") : null);
            this.textFirst.setText(texts != null ? texts.get("welcome_login") : null);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.getLoading());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.liveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
