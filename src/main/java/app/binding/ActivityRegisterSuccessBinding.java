package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.di.factory.RegisterSuccessViewData;
import app.di.factory.RegisterViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import translations.Translations;

/**
 * Binds the register success screen to RegisterViewModel.viewData: the success text, the link
 * (underlined by the activity), the resend text, the login button, the loader and the general
 * message; the back, link, resend and login clicks go back to the view model.
 */
public class ActivityRegisterSuccessBinding extends BillingAccountBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // Writes the dismissed message back into the current view data
    private final InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            RegisterViewModel viewModel = ActivityRegisterSuccessBinding.this.viewModel;
            RegisterSuccessViewData viewData = viewModel != null ? viewModel.getViewData().getValue() : null;
            if (viewData != null) {
                viewData.setGeneralMessage(generalMessage.getGeneralMessage());
            }
        }
    };

    public ActivityRegisterSuccessBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: root 0, then the tagged views binding_1 .. binding_10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterSuccessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultButton) bindings[8]
            , (DefaultAppBar) bindings[1]
            , (DefaultLoader) bindings[10]
            , (GeneralMessageLayout) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (ImageView) bindings[3]
            , (TextView) bindings[7]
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
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.appBar.setOnBackButtonClickListener(viewModel::onBackButtonClicked);
            this.descriptionText.setOnClickListener(v -> viewModel.onHyperlinkClicked());
            this.statusText.setOnClickListener(v -> viewModel.onResendClicked());
            this.actionButton.setOnClickListener(v -> viewModel.onLoginClicked());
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
        RegisterViewModel viewModel = this.viewModel;
        MutableLiveData<RegisterSuccessViewData> viewModelViewData = null;
        RegisterSuccessViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x4L) != 0) {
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
            this.titleText.setText(texts != null ? texts.get("registration_success_title") : null);
            this.subtitleText.setText(viewData != null ? viewData.getSuccessText() : null);
            this.descriptionText.setText(texts != null ? texts.get("registration_link_text") : null);
            this.statusText.setText(texts != null ? texts.get("registration_resend_email") : null);
            DefaultButton.setText(this.actionButton, texts != null ? texts.get("welcome_login") : null);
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
