package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.injection.screens.VerifyEmailViewData;
import app.injection.screens.VerifyEmailViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import translations.Translations;

/**
 * Binds the e-mail verification screen to VerifyEmailViewModel.viewData: the success texts, the
 * continue button (log in, then set a PIN), the login link, the loader and the general message;
 * the back, continue and login clicks go back to the view model.
 */
public class ActivityVerifyEmailBinding extends VerifyEmailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // Writes the dismissed message back into the current view data
    private final InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            VerifyEmailViewModel viewModel = mViewModel;
            VerifyEmailViewData viewData = viewModel != null ? viewModel.getViewData().getValue() : null;
            if (viewData != null) {
                viewData.setGeneralMessage(generalMessage.getGeneralMessage());
            }
        }
    };

    public ActivityVerifyEmailBinding(DataBindingComponent bindingComponent, View root) {
        // 8 slots: root 0, then the tagged views binding_1 .. binding_7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVerifyEmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (GeneralMessageLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (DefaultButton) bindings[5]
            , (TextView) bindings[6]
            , (DefaultLoader) bindings[7]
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
                setViewModel((VerifyEmailViewModel) variable);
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

    public void setViewModel(final VerifyEmailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.appBar.setOnBackButtonClickListener(viewModel::onBackButtonClicked);
            this.successButton.setOnClickListener(v -> viewModel.onContinueClicked());
            this.linkText.setOnClickListener(v -> viewModel.onLoginClicked());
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
        VerifyEmailViewModel viewModel = mViewModel;
        MutableLiveData<VerifyEmailViewData> viewModelViewData = null;
        VerifyEmailViewData viewData = null;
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
            this.successTitle.setText(texts != null ? texts.get("verify_email_success_title") : null);
            this.successMessage.setText(texts != null ? texts.get("verify_email_success_message") : null);
            DefaultButton.setText(this.successButton, texts != null ? texts.get("general_continue") : null);
            this.linkText.setText(texts != null ? texts.get("welcome_login") : null);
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
