/*
 * Connects the MSISDN selection layout to a ZensaNexViewModel. That layout holds an app bar, a
 * message layout, a search field, a result list, a logo image, a loader and a progress bar.
 * executeBindings copies the current ZensaNexViewData into the views: the translated title and
 * search hint, the message, the result list, the search text and two loading indicators. Inverse
 * listeners carry the message and the search text back into that data. Back, search and logo-image
 * events are forwarded to the view model while one is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import callback.BackButtonListener;
import callback.ClickHandler;
import callback.StoresSearchListener;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn;
import message.GeneralMessage;
import zensanex.ZensaNexAdapter;
import zensanex.ZensaNexViewData;
import zensanex.ZensaNexViewModel;
import searchlistener.SearchTextListener;
import translations.Translations;

/**
 * Binds the MSISDN selection screen to ZensaNexViewModel with the same dirty bits: 1 for
 * LiveData changes, 2 for setViewModel, and 4 for invalidateAll. Listeners attach only on 4.
 */
@SuppressWarnings("unchecked")
public class SelectMsisdnFragmentBinding extends DefaultSearchListBinding implements
        BackButtonListener.BackButtonHandler, StoresSearchListener.Listener,
        ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * With no id table and no includes, mapBindings fills all 8 slots without an id lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Held only in this class and not passed to the base constructor; its visibility follows
     * queryMsisdnsLoading.
     */
    @NonNull
    private final GreenLoaderProgressBar progressBar;
    // listeners
    @NonNull
    private final appbar.BackButtonListener onBackButtonClick;
    @NonNull
    private final SearchTextListener onSearchTextChanged;
    /**
     * Set as the logo image's click listener on a full rebind.
     */
    @NonNull
    private final View.OnClickListener onRetryClick;
    /**
     * Reverse binding for the message layout. It writes into the current ZensaNexViewData in
     * place and is skipped when the view model, its LiveData or its value is null.
     */
    private InverseBindingListener generalMessageListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
            ZensaNexViewModel zensaNexViewModel = viewModel;
            if (zensaNexViewModel != null) {
                LiveData<ZensaNexViewData> vmLiveData = zensaNexViewModel.getZensaNexViewLiveData();
                if (vmLiveData != null) {
                    ZensaNexViewData vmDashboardViewData = vmLiveData.getValue();
                    if (vmDashboardViewData != null) {
                        vmDashboardViewData.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };
    /**
     * Two-way half of the search field. It copies the field's text into searchText of the current
     * ZensaNexViewData, with the same null guards as the message listener. executeBindings pushes
     * searchText back into the field.
     */
    private InverseBindingListener searchTextListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            String textStringLayoutKtTextSelf = searchView.getText();
            ZensaNexViewModel zensaNexViewModel = viewModel;
            if (zensaNexViewModel != null) {
                LiveData<ZensaNexViewData> vmLiveData = zensaNexViewModel.getZensaNexViewLiveData();
                if (vmLiveData != null) {
                    ZensaNexViewData vmZensaNexViewDataDataChange = vmLiveData.getValue();
                    if (vmZensaNexViewDataDataChange != null) {
                        vmZensaNexViewDataDataChange.setSearchText(textStringLayoutKtTextSelf);
                    }
                }
            }
        }
    };
    /**
     * Every bit starts set; invalidateAll in the constructor narrows this to 4 before the first
     * pass.
     */
    private long dirtyFlags = -1L;

    public SelectMsisdnFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root ConstraintLayout at 0, then the views the private constructor
        // casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, sViewsWithIds));
    }

    private SelectMsisdnFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices fix which view each cast expects, for example bindings[3] as the
        // DefaultSearch and bindings[5] as the progress bar. A slot holding a different view makes
        // these casts fail.
        super(bindingComponent, root, 1, (DefaultLoader) bindings[6], (DefaultAppBar) bindings[1],
                (GeneralMessageLayout) bindings[7], (RecyclerView) bindings[4], (DefaultSearch) bindings[3],
                (ImageView) bindings[2]);
        this.loader.setTag(null);
        this.appBar.setTag(null);
        this.generalMessageLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.searchView.setTag(null);
        this.logoImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (GreenLoaderProgressBar) bindings[5];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Handlers are built with this binding and the numbers 1 to 3; the callbacks below do not
        // use the index they receive.
        this.onBackButtonClick = new BackButtonListener(this, 1);
        this.onSearchTextChanged = new StoresSearchListener(this, 3);
        this.onRetryClick = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset under the lock, so flags set during this pass schedule another one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // locals
        boolean mVmZensaNexLoadingLoaderBoolean = false;
        // Defaults applied when data is missing: both indicators get false, the title, hint and
        // search text get null, and the list adapter receives null.
        String mVmTextsDialogGetTextselectMsisdnTitleAppTitle = null;
        ZensaNexViewData viewModelData = null;
        ArrayList<Msisdn> mVmQueriedMsisdnsDataChange = null;
        String mVmTextsDialogGetTextselectMsisdnSearchPlaceholderAppQuestionsHint = null;
        GeneralMessage mVmGeneralMessageDataChange = null;
        Translations mVmTextsDataChange = null;
        String textStringLayoutKtTextSelf = null;
        boolean mVmQueryMsisdnsLoadingProgressBarBoolean = false;
        ZensaNexViewModel viewModelDataObject = this.viewModel;

        if ((dirtyFlags & 7) != 0) {
            LiveData<ZensaNexViewData> vmZensaNexView = null;
            if (viewModelDataObject != null) {
                vmZensaNexView = viewModelDataObject.getZensaNexViewLiveData();
            }
            // Moves observation of local field 0 to the current view model's LiveData; with no
            // view model, null is passed here.
            this.updateLiveDataRegistration(0, vmZensaNexView);


            if (vmZensaNexView != null) {
                viewModelData = vmZensaNexView.getValue();
            }


            if (viewModelData != null) {
                mVmTextsDataChange = viewModelData.getTexts();
                mVmGeneralMessageDataChange = viewModelData.getGeneralMessage();
                mVmZensaNexLoadingLoaderBoolean = viewModelData.getZensaNexLoading();
                textStringLayoutKtTextSelf = viewModelData.getSearchText();
                mVmQueryMsisdnsLoadingProgressBarBoolean = viewModelData.getQueryMsisdnsLoading();
                mVmQueriedMsisdnsDataChange = viewModelData.getQueriedMsisdns();
            }


            // Title and hint are looked up in the translations under fixed keys; with no
            // translations both stay null.
            if (mVmTextsDataChange != null) {
                mVmTextsDialogGetTextselectMsisdnTitleAppTitle = mVmTextsDataChange.get("select_msisdn_title");
                mVmTextsDialogGetTextselectMsisdnSearchPlaceholderAppQuestionsHint =
                        mVmTextsDataChange.get("select_msisdn_search_placeholder");
            }
        }


        if ((dirtyFlags & 7) != 0) {
            // Two separate indicators: the loader follows zensaNexLoading and the progress bar
            // follows queryMsisdnsLoading, so each can show without the other.
            BindingAdaptersKt.setVisible(this.loader, mVmZensaNexLoadingLoaderBoolean);
            DefaultAppBar.setTitle(this.appBar, mVmTextsDialogGetTextselectMsisdnTitleAppTitle);
            GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, mVmGeneralMessageDataChange);
            // The queried MSISDN list, which may be null, goes to the list through a static
            // ZensaNexAdapter method.
            ZensaNexAdapter.updateBillingAccounts(this.recyclerView, mVmQueriedMsisdnsDataChange);
            DefaultSearch.setHint(this.searchView,
                    mVmTextsDialogGetTextselectMsisdnSearchPlaceholderAppQuestionsHint);
            // Writes searchText back into the field, closing the loop with searchTextListener.
            DefaultSearch.setTextIfChanged(this.searchView, textStringLayoutKtTextSelf);
            BindingAdaptersKt.setVisible(this.progressBar, mVmQueryMsisdnsLoadingProgressBarBoolean);
        }


        // Listeners are attached only when bit 4 is set, from the constructor or a later
        // invalidateAll call. The callbacks look up this.viewModel at call time, so a new view
        // model needs no rewiring.
        if ((dirtyFlags & 4) != 0) {
            this.appBar.setOnBackButtonClickListener(this.onBackButtonClick);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, this.generalMessageListener);
            // The search field gets two listeners: the inverse listener updates searchText in the
            // data, and the other is the StoresSearchListener built with this binding.
            DefaultSearch.addTextWatcher(this.searchView, this.searchTextListener);
            this.searchView.setOnDefaultSearchTextChangedListener(this.onSearchTextChanged);
            this.logoImage.setOnClickListener(this.onRetryClick);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces pending bits with 4, which still covers the data branch because 4 & 7 is non-zero.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _mallLocal, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelData((MutableLiveData<ZensaNexViewData>) _mallLocal, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 1 only for field id 0, the LiveData value change; returning true lets the base
     * class schedule a rebind.
     */
    private boolean onChangeViewModelData(MutableLiveData<ZensaNexViewData> viewModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is accepted; other ids return false. The cast throws
        // ClassCastException for anything but a ZensaNexViewModel.
        if (4 == variableId) {
            setViewModel((ZensaNexViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 2, notifies property 4 and requests a rebind; the following pass re-registers
     * LiveData observation on the new model.
     */
    public void setViewModel(@Nullable ZensaNexViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Ignores both the index and the clicked view; every call reaches onAddClicked while a view
     * model is set.
     */
    @Override
    public final void onClick(int index, View view) {
        ZensaNexViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onAddClicked();
        }
    }

    @Override
    public final void onBackButtonClick(int index) {
        ZensaNexViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onBackButtonClicked();
        }
    }

    /**
     * Unlike the other callbacks in this binding, it passes its data on: the changed text goes to
     * the view model.
     */
    @Override
    public final void onSearchTextChanged(int index, String changedText) {
        ZensaNexViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onSearchTextChanged(changedText);
        }
    }
}
