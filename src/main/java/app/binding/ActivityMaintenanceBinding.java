package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import maintenance.MaintenanceViewData;
import maintenance.MaintenanceViewModel;
import message.GeneralMessage;
import translations.Translations;

/**
 * Binds MaintenanceViewModel.viewData to the maintenance screen: the title and text from the
 * translations, the loader while a status check runs, the general message, and the refresh
 * button back to the view model.
 */
public class ActivityMaintenanceBinding extends MaintenanceViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final GeneralMessageLayout generalMessage;
    private final TextView title;
    private final TextView text;
    private final DefaultLoader loader;
    private final Button refreshButton;

    public ActivityMaintenanceBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: root 0, message 1, title 2, text 3, loader 4, refresh button 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMaintenanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.generalMessage = (GeneralMessageLayout) bindings[1];
        this.generalMessage.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.text = (TextView) bindings[3];
        this.text.setTag(null);
        this.loader = (DefaultLoader) bindings[4];
        this.loader.setTag(null);
        this.refreshButton = (Button) bindings[5];
        this.refreshButton.setTag(null);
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
                setViewModel((MaintenanceViewModel) variable);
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

    public void setViewModel(final MaintenanceViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        this.refreshButton.setOnClickListener(viewModel == null ? null : v -> viewModel.refreshStatus());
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
        MaintenanceViewModel viewModel = mViewModel;
        MutableLiveData<MaintenanceViewData> viewModelViewData = null;
        MaintenanceViewData viewData = null;
        Translations texts = null;
        GeneralMessage viewDataGeneralMessage = null;
        boolean loading = false;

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
                viewDataGeneralMessage = viewData.getGeneralMessage();
                loading = viewData.getLoading();
            }
            this.title.setText(texts != null ? texts.get("maintenance_title") : null);
            this.text.setText(texts != null ? texts.get("maintenance_text") : null);
            this.refreshButton.setText(texts != null ? texts.get("maintenance_refresh") : null);
            BindingAdaptersKt.setVisible(this.loader, loading);
            this.refreshButton.setEnabled(!loading);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewDataGeneralMessage);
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
