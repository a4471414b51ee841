/*
 * Connects the additional services screen's loader and general message view to an
 * AdditionalServicesViewModel. executeBindings reads the current AdditionalServicesViewData from
 * the view model's LiveData, shows the loader while that data has no initial data, and shows its
 * general message. An inverse listener writes message changes from the view back into that same
 * data object. Dirty bits guarded by synchronized(this) record a LiveData change (1), a new view
 * model (2) or a full invalidation (4), and each leads to a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import additionalservices2.AdditionalServicesViewData;
import additionalservices2.AdditionalServicesViewModel;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import message.GeneralMessage;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lt.bite.manobite.R;

/**
 * Binds the views of the additional services layout to its view model
 */

public class AdditionalServicesBinding extends GeneralMessageContainerBinding {

    private static final ViewDataBinding.IncludedLayouts placeholderBinding = null;
    /**
     * The static block maps the content container's id to slot 3, so that view is found by id.
     */
    private static final android.util.SparseIntArray sparseIds = new android.util.SparseIntArray();

    /**
     * The bits follow the same scheme as in executeBindings: 1 for a LiveData change, 2 for a new
     * view model, 4 for a full invalidation. The -1 start value is replaced in the constructor.
     */
    private long dirtyFlags = -1L;



    /**
     * Writes the view's current message into the current data object in place. It does nothing if
     * the view model, its LiveData or the value is null.
     */
    private androidx.databinding.InverseBindingListener generalMessageListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            GeneralMessage generalMessage = AdditionalServicesBinding.this.generalMessage.getGeneralMessage();
            AdditionalServicesViewModel viewModel = AdditionalServicesBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                LiveData<AdditionalServicesViewData> viewState = viewModel.getViewState();
                boolean viewStateNotNull = viewState != null;
                if (viewStateNotNull) {
                    AdditionalServicesViewData state = viewState.getValue();
                    boolean stateNotNull = state != null;
                    if (stateNotNull) {
                        state.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };

    private final ConstraintLayout root;
    private final GreenLoaderProgressBar progressBar;

    static {
        sparseIds.put(R.id.f_additional_services, 3);
    }

    /**
     * Constructor of this class
     * @param bindingComponent data binding component
     * @param view root view of the layout
     */
    public AdditionalServicesBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Four slots: 0 is the root, 1 the loader, 2 the general message view and 3 the id-mapped
        // container, which is passed to the superclass as a LinearLayout.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, placeholderBinding, sparseIds));
    }

    /**
     * Maps the bound views and clears their tags
     */
    private AdditionalServicesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (GeneralMessageLayout) bindings[2]
                , (LinearLayout) bindings[3]
        );
        // Tags are cleared only on the general message view, root and loader. The id-mapped
        // container at slot 3 is left as is.
        this.generalMessage.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.progressBar = (GreenLoaderProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Sets bit 4, so the first pass binds data and attaches the message listener.
        invalidateAll();
    }

    /**
     * Checking if dirty flag was set for changing values property
     * @param localFieldId flag for type of changed values
     * @return boolean true if value is changed, false otherwise
     */
    private boolean onChangeViewModelData(androidx.lifecycle.MutableLiveData<AdditionalServicesViewData> viewModelData, int localFieldId) {
        boolean valueChanged = false;
        // Only field id 0 sets bit 1 and reports a change. Other ids return false.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            valueChanged = true;
        }

        return valueChanged;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean progressVisible = false;
        GeneralMessage generalMessage = null;

        // Copies and clears the flags under the lock, so bits set during this pass remain for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AdditionalServicesViewModel viewModel = this.viewModel;
        AdditionalServicesViewData viewData;
        if ((dirtyFlags & 7) != 0) {
            LiveData<AdditionalServicesViewData> viewState = viewModel != null ? viewModel.getViewState() : null;
            // Points observation slot 0 at the current view model's LiveData.
            updateLiveDataRegistration(0, viewState);
            viewData = viewState != null ? viewState.getValue() : null;
            if (viewData != null) {
                // The loader is visible only while the data reports no initial data. With null
                // data it stays false.
                progressVisible = viewData.hasNoInitialData();
                generalMessage = viewData.getGeneralMessage();
            }
        }

        if ((dirtyFlags & 7) != 0) {
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, generalMessage);
            BindingAdaptersKt.setVisible(this.progressBar, progressVisible);
        }

        // The message listener is attached after the message is set in the same pass, and only
        // when bit 4 is set.
        if ((dirtyFlags & 4) != 0) {
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, this.generalMessageListener);
        }
    }

    /**
     * Checking if dirty flag was set
     * @return true if value is set, false otherwise
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4 instead of ORing, yet bit 4 alone still satisfies the mask 7 check, so
            // data is re-read too.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((androidx.lifecycle.MutableLiveData<AdditionalServicesViewData>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object viewModel) {
        boolean variableSet = true;
        // Id 4 is the view model. Other ids return false.
        if (4 == variableId) {
            setViewModel((AdditionalServicesViewModel) viewModel);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Sets the ViewModel and requests a rebind
     * @param viewModel AdditionalServicesViewModel
     */
    public void setViewModel(AdditionalServicesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 schedules a data pass, then variable 4's change is announced and a rebind
            // requested.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
