/*
 * Binds the retail stores screen (app bar, general message layout and a tabbed view pager) to a
 * CustomerSupportRetailStoresViewModel. The view model setter and new values in its view data
 * LiveData set bits in dirtyFlags. executeBindings takes a snapshot of the bits, clears them,
 * registers that LiveData again as local field 0, and pushes the title, general message and tab
 * pages into the views. On full passes it installs the back-button listener, which calls
 * onBackButtonClicked on the current view model. It also installs a general message callback that
 * copies the layout's message back into the current view data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

import customersupport.injection.CustomerSupportRetailStoresPagesAdapter;
import customersupport.injection.CustomerSupportRetailStoresViewData;
import customersupport.injection.CustomerSupportRetailStoresViewModel;
import customersupport.injection.Tab;
import appbar.BackButtonListener;
import message.GeneralMessage;
import translations.Translations;

public class StoresScreenBinding extends MainTabsBinding implements callback.BackButtonListener.BackButtonHandler {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * The image and the tab layout are located by id into slots 4 and 5; they are passed to the
     * base class but never bound here.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.imageView, 4);
        viewsWithIds.put(R.id.a_customer_support_retail_stores_tl, 5);
    }

    // listeners
    private final BackButtonListener backButtonListener;

    /**
     * Reads the message currently held by the layout and stores it in the view data. Any null in
     * the chain from view model to LiveData to value drops the update.
     */
    private InverseBindingListener generalMessageCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            final GeneralMessage boundIfValue
                    = StoresScreenBinding.this.generalMessage.getGeneralMessage();
            CustomerSupportRetailStoresViewModel viewModel = StoresScreenBinding.this.viewModel;
            if (viewModel != null) {
                LiveData<CustomerSupportRetailStoresViewData> liveData = viewModel.getViewDataLiveData();
                if (liveData != null) {
                    CustomerSupportRetailStoresViewData storesViewData = liveData.getValue();
                    if (storesViewData != null) {
                        storesViewData.setGeneralMessage(boundIfValue);
                    }
                }
            }
        }
    };

    // state: 0x1 view data changed, 0x2 view model changed, 0x4 full rebind
    private long dirtyFlags = -1;

    public StoresScreenBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // Expects 6 bound views. Slot 0 is the container, 1 the app bar, 2 the view pager and 3
        // the general message layout; 4 and 5 come from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                includes, viewsWithIds));
    }

    private StoresScreenBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // One local field: the view data LiveData, registered as id 0 in executeBindings.
        super(bindingComponent, root, 1
                , (DefaultAppBar) bindings[1]
                , (GeneralMessageLayout) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (TabLayout) bindings[5]
                , (ViewPager) bindings[2]
                , (ImageView) bindings[4]
        );

        // binding
        this.appBar.setTag(null);

        this.generalMessage.setTag(null);

        this.container.setTag(null);

        this.viewPager.setTag(null);

        // set root view
        setRootTag(root);

        // listeners
        this.backButtonListener = new callback.BackButtonListener(this, 1);

        // run bindings
        invalidateAll();
    }

    // variable handling

    @Override
    public void invalidateAll() {
        // Bit 0x4 is the full-rebind bit; it also gates listener installation in executeBindings.
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is handled and is cast to CustomerSupportRetailStoresViewModel; any
        // other id returns false.
        if (4 == variableId) {
            setViewModel((CustomerSupportRetailStoresViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CustomerSupportRetailStoresViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 falls inside mask 0x7, so the next pass re-reads the new model's view data.
            // It does not pass the 0x4 listener test.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    // local field

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        // Only local field 0 is observed; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelData((androidx.lifecycle.MutableLiveData<CustomerSupportRetailStoresViewData>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelData(
            androidx.lifecycle.MutableLiveData<CustomerSupportRetailStoresViewData> newLiveDataValue,
            int fieldId
    ) {
        switch (fieldId) {

            // fieldId 0 means the LiveData value changed; it sets bit 0x1 and returns true so a
            // rebind follows.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // listeners

    @Override
    public final void onBackButtonClick(int position) {
        // The position argument is unused; without a view model the click is ignored.
        CustomerSupportRetailStoresViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onBackButtonClicked();
        }
    }

    // internals

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change during this pass schedules another pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // local setup
        String title = null;
        ArrayList<Tab> pages = null;
        GeneralMessage userLanguage = null;
        Translations texts = null;
        CustomerSupportRetailStoresViewModel viewModel = this.viewModel;
        LiveData<CustomerSupportRetailStoresViewData> viewModelLiveData = null;
        CustomerSupportRetailStoresViewData viewModelViewData = null;

        // data binding
        long mask = dirtyFlags & 0x7L;
        // Mask 0x7 accepts any bit. For example, flags 0x2 after setViewModel give mask 0x2, and
        // title, message and pages are all updated.
        if (mask != 0) {

            if (viewModel != null) {
                viewModelLiveData = viewModel.getViewDataLiveData();
            }
            updateLiveDataRegistration(0, viewModelLiveData);

            if (viewModelLiveData != null) viewModelViewData = viewModelLiveData.getValue();
            if (viewModelViewData != null) {
                pages = viewModelViewData.getTabs();
                // userLanguage holds the GeneralMessage from the view data and is what the message
                // layout receives below.
                userLanguage = viewModelViewData.getGeneralMessage();
                texts = viewModelViewData.getTexts();
            }

            // The title is looked up by a fixed key; it stays null when the view data has no
            // Translations.
            if (texts != null) title = texts.get("stores_screen_title");
        }

        // set listeners
        if ((dirtyFlags & 0x4) != 0L) {
            // Runs only when 0x4 is set: on the constructor's pass and after invalidateAll.
            // Replacing the view model alone does not install the listeners again.
            this.appBar.setOnBackButtonClickListener(this.backButtonListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, generalMessageCallback);
        }

        // conditionals

        if ((mask) != 0L) DefaultAppBar.setTitle(this.appBar, title);

        // With no view data, the title, message and pages are null, and those nulls are still
        // pushed to the views.
        if ((mask) != 0L) GeneralMessageLayout.setGeneralMessage(this.generalMessage, userLanguage);

        if ((mask) != 0L) CustomerSupportRetailStoresPagesAdapter.populateFragments(this.viewPager, pages);
    }

}
