package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import billing2.BillingAccountSelectAdapter;
import billing2.BillingAccountSelectViewData;
import billing2.BillingAccountSelectViewModel;
import callback.BackButtonListener;
import callback.ClickHandler;
import callback.StoresSearchListener;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount;
import message.GeneralMessage;
import translations.Translations;

/**
 * Binds BillingAccountSelectViewModel's view data to the billing account picker: title and search
 * hint from the texts, the queried accounts into the list, the two loaders, the message line; the
 * back button, the add button and the search text go back to the view model.
 */
public class ActivityBillingAccountSelectBinding extends BillingAccountSelectBinding implements
        BackButtonListener.BackButtonHandler, StoresSearchListener.Listener, ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final View.OnClickListener onAddClick;
    private final appbar.BackButtonListener onBackButtonClick;
    private final StoresSearchListener onSearchTextChanged;

    // Writes a dismissed message back into the current view data.
    private final InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            BillingAccountSelectViewData viewData = currentViewData();
            if (viewData != null) {
                viewData.setGeneralMessage(generalMessageLayout.getGeneralMessage());
            }
        }
    };

    // Keeps the typed search text in the view data, so a rebind shows the same text.
    private final InverseBindingListener searchTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            BillingAccountSelectViewData viewData = currentViewData();
            if (viewData != null) {
                viewData.setSearchText(searchView.getText());
            }
        }
    };

    public ActivityBillingAccountSelectBinding(DataBindingComponent bindingComponent, View root) {
        // 8 slots: root 0, then the views tagged binding_1 to binding_7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityBillingAccountSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (ImageView) bindings[2]
            , (DefaultSearch) bindings[3]
            , (RecyclerView) bindings[4]
            , (GreenLoaderProgressBar) bindings[5]
            , (DefaultLoader) bindings[6]
            , (GeneralMessageLayout) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        this.appBar.setTag(null);
        this.addImage.setTag(null);
        this.searchView.setTag(null);
        this.recyclerView.setTag(null);
        this.progressBar.setTag(null);
        this.loader.setTag(null);
        this.generalMessageLayout.setTag(null);
        setRootTag(root);
        this.onBackButtonClick = new BackButtonListener(this, 1);
        this.onAddClick = new ClickHandler(this, 2);
        this.onSearchTextChanged = new StoresSearchListener(this, 3);
        invalidateAll();
    }

    private BillingAccountSelectViewData currentViewData() {
        BillingAccountSelectViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return null;
        }
        MutableLiveData<BillingAccountSelectViewData> liveData = viewModel.getAndObserveBillingAccountSelectViewLiveData();
        return liveData == null ? null : liveData.getValue();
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
                setViewModel((BillingAccountSelectViewModel) variable);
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

    public void setViewModel(BillingAccountSelectViewModel viewModel) {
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
        BillingAccountSelectViewModel viewModel = this.viewModel;
        MutableLiveData<BillingAccountSelectViewData> liveData = null;
        BillingAccountSelectViewData viewData = null;
        Translations texts = null;
        GeneralMessage generalMessage = null;
        ArrayList<BillingAccount> accounts = null;
        String searchText = null;
        boolean queryLoading = false;
        boolean selectLoading = false;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                liveData = viewModel.getAndObserveBillingAccountSelectViewLiveData();
            }
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                viewData = liveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
                generalMessage = viewData.getGeneralMessage();
                accounts = viewData.getQueriedBillingAccounts();
                searchText = viewData.getSearchText();
                queryLoading = viewData.getQueryBillingAccountsLoading();
                selectLoading = viewData.getBillingAccountSelectLoading();
            }
            DefaultAppBar.setTitle(this.appBar, texts != null ? texts.get("select_account_title") : null);
            DefaultSearch.setHint(this.searchView, texts != null ? texts.get("select_account_search_placeholder") : null);
            DefaultSearch.setTextIfChanged(this.searchView, searchText);
            BillingAccountSelectAdapter.bindBillingAccounts(this.recyclerView, accounts);
            BindingAdaptersKt.setVisible(this.progressBar, queryLoading);
            BindingAdaptersKt.setVisible(this.loader, selectLoading);
            GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, generalMessage);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.appBar.setOnBackButtonClickListener(this.onBackButtonClick);
            this.addImage.setOnClickListener(this.onAddClick);
            DefaultSearch.addTextWatcher(this.searchView, this.searchTextListener);
            this.searchView.setOnDefaultSearchTextChangedListener(this.onSearchTextChanged);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, this.generalMessageListener);
        }
    }

    @Override
    public final void onBackButtonClick(int sourceId) {
        BillingAccountSelectViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onBackButtonClicked();
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        BillingAccountSelectViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onAddClicked();
        }
    }

    @Override
    public final void onSearchTextChanged(int sourceId, String text) {
        BillingAccountSelectViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onSearchTextChanged(text);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.billingAccountSelectViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
