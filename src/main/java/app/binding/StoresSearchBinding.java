/*
 * Binds a retail-store search screen to the liveData of a
 * CustomerSupportRetailStoresListViewModel: the search text is two-way, while the store list, its
 * translations and a phone-number flag flow one way into the RecyclerView. Each pass reads the
 * current view data once and pushes the text, hint and list data into the two views. On a full
 * invalidation the pass then attaches the search field's write-back watcher and text-change
 * listener. Typed text therefore goes both into the view data's searchText and, through
 * onSearchTextChanged, to the view model. Dirty bits under this instance's lock mark a new value
 * (0x1), a new view model (0x2) or a full invalidation (0x4).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import callback.StoresSearchListener;
import searchlistener.SearchTextListener;
import customersupport.retailstores.CustomerSupportRetailStore;
import app.ralleria.CustomerSupportRetailStoresListAdapter;
import app.ralleria.CustomerSupportRetailStoresListViewData;
import app.ralleria.CustomerSupportRetailStoresListViewModel;
import translations.Translations;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;

import java.util.ArrayList;

public class StoresSearchBinding extends StoresSearchBindingBase implements StoresSearchListener.Listener  {

    /**
     * Both are null: no included layouts and no id table, so only the three tagged views are
     * mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludesSearch = null;
    private static final SparseIntArray sViewsSearch = null;
    // views
    private final ConstraintLayout rootContainer;
    // listeners
    private final SearchTextListener searchChangedListener;
    private long mDirtyFlags = -1L;
    // Inverse Binding Event Handlers
    private InverseBindingListener searchTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.liveData.getValue().searchText
            //         is viewModel.liveData.getValue().setSearchText(text)
            String viewModelLiveDataFSearchText = searchView.getText();
            // viewModel.liveData != null
            boolean viewModelLiveDataJavaLangObjectNull = false;
            // viewModel
            CustomerSupportRetailStoresListViewModel viewModel = mViewModel;
            // viewModel.liveData.getValue()
            CustomerSupportRetailStoresListViewData viewModelLiveDataF = null;
            // viewModel.liveData
            LiveData<CustomerSupportRetailStoresListViewData> viewModelLiveData = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            // Stops silently if the view model, its LiveData or the current value is null, so text
            // typed before data exists is not stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelLiveData = viewModel.getLiveData();

                viewModelLiveDataJavaLangObjectNull = (viewModelLiveData) != (null);
                if (viewModelLiveDataJavaLangObjectNull) {


                    viewModelLiveDataF = viewModelLiveData.getValue();

                    boolean viewModelLiveDataFJavaLangObjectNull = (viewModelLiveDataF) != (null);
                    if (viewModelLiveDataFJavaLangObjectNull) {


                        // Changes the object the LiveData holds; no setValue is called on the
                        // LiveData here.
                        viewModelLiveDataF.setSearchText(viewModelLiveDataFSearchText);
                    }
                }
            }
        }
    };

    public StoresSearchBinding(DataBindingComponent bindingComponent,
                               View root) {
        // Three slots: the root, the search view and the RecyclerView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludesSearch, sViewsSearch));
    }

    private StoresSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1, for the single LiveData observed under local id 0.
        super(bindingComponent, root, 1
                , (DefaultSearch) bindings[1]
                , (RecyclerView) bindings[2]
        );
        this.searchView.setTag(null);
        this.customerSupportRetailStoresRc.setTag(null);
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);

        // Created before invalidateAll so the first 0x4 pass has a listener to attach.
        this.searchChangedListener = new StoresSearchListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 makes the next pass run both the data block and the wiring block.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((androidx.lifecycle.MutableLiveData<CustomerSupportRetailStoresListViewData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(androidx.lifecycle.MutableLiveData<CustomerSupportRetailStoresListViewData> ViewModel, int fieldId) {
        // Field id 0 is a new LiveData value, which sets 0x1 so the next pass re-reads it.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 is the view model variable; any other id returns false.
        if (4 == variableId) {
            setViewModel((CustomerSupportRetailStoresListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only 0x2, so data is refreshed without re-attaching the watcher or listener;
     * onSearchTextChanged reads mViewModel at call time.
     */
    public void setViewModel(CustomerSupportRetailStoresListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits atomically, so a change during the pass triggers another one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelLiveDataSearchText = null;
        boolean viewModelLiveDataIsRegularPhoneNumberVisible = false;
        ArrayList<CustomerSupportRetailStore> viewModelLiveDataRetailStores = null;
        Translations viewModelLiveDataTexts = null;
        String androidStringStoresSearchPlaceholder = null;
        CustomerSupportRetailStoresListViewModel viewModel = mViewModel;
        LiveData<CustomerSupportRetailStoresListViewData> viewModelLiveDataJavaLangObject = null;
        CustomerSupportRetailStoresListViewData viewModelLiveDataJavaLangObjectF = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.liveData
                viewModelLiveDataJavaLangObject = viewModel.getLiveData();
            }
            // Re-targets the observer on local id 0; with a null view model, no LiveData stays
            // observed.
            updateLiveDataRegistration(0, viewModelLiveDataJavaLangObject);


            if (viewModelLiveDataJavaLangObject != null) {
                // read viewModel.liveData.getValue()
                viewModelLiveDataJavaLangObjectF = viewModelLiveDataJavaLangObject.getValue();
            }


            // A missing value leaves searchText, the store list and texts null and the
            // phone-number flag false.
            if (viewModelLiveDataJavaLangObjectF != null) {
                // read viewModel.liveData.getValue().searchText
                viewModelLiveDataSearchText = viewModelLiveDataJavaLangObjectF.getSearchText();
                // read viewModel.liveData.getValue().retailStores
                viewModelLiveDataRetailStores = viewModelLiveDataJavaLangObjectF.getRetailStores();
                // read viewModel.liveData.getValue().isRegularPhoneNumberVisible
                viewModelLiveDataIsRegularPhoneNumberVisible = viewModelLiveDataJavaLangObjectF.getRegularPhoneNumberVisible();
                // read viewModel.liveData.getValue().texts
                viewModelLiveDataTexts = viewModelLiveDataJavaLangObjectF.getTexts();
            }




            // The hint comes from a translation key and stays null without texts.
            if (viewModelLiveDataTexts != null) {
                // read viewModel.liveData.getValue().texts.stores_search_placeholder
                androidStringStoresSearchPlaceholder = viewModelLiveDataTexts.get("stores_search_placeholder");
            }
        }
        // Runs before the wiring block below, so on the first bind the initial searchText reaches
        // the search view before the write-back watcher and text-change listener are attached.
        if ((dirtyFlags & 0x7L) != 0) {

            lv.bite.manabite.customviews.defaultsearch.DefaultSearch.setTextIfChanged(this.searchView, viewModelLiveDataSearchText);
            // The RecyclerView receives the store list, the same Translations object and the
            // phone-number flag in three separate adapter calls.
            BindingAdaptersKt.setRecyclerViewItems(this.customerSupportRetailStoresRc, viewModelLiveDataRetailStores);
            BindingAdaptersKt.applyTranslations(this.customerSupportRetailStoresRc, viewModelLiveDataTexts);
            CustomerSupportRetailStoresListAdapter.setRegularPhoneNumberVisibleInList(this.customerSupportRetailStoresRc, viewModelLiveDataIsRegularPhoneNumberVisible);
            lv.bite.manabite.customviews.defaultsearch.DefaultSearch.setHint(this.searchView, androidStringStoresSearchPlaceholder);
        }
        // Only a full invalidation reaches this block; for example, a first bind with flags 0x4,
        // or 0x6 if setViewModel came first, passes both checks and runs both blocks.
        if ((dirtyFlags & 0x4L) != 0) {

            lv.bite.manabite.customviews.defaultsearch.DefaultSearch.addTextWatcher(this.searchView, searchTextCallback);
            this.searchView.setOnDefaultSearchTextChangedListener(this.searchChangedListener);
        }
    }

    /**
     * Forwards each reported search text to the current view model and does nothing when none is
     * set.
     */
    @Override
    public final void onSearchTextChanged(int sourceId, java.lang.String text) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        CustomerSupportRetailStoresListViewModel viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onSearchTextChanged(text);
        }
    }
}
