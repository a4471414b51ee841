/*
 * Connects the account selection screen's views to an AccountSelectViewModel. executeBindings
 * reads the current AccountSelectViewState from the view model's LiveData and pushes the title,
 * search hint, search text, results, empty-state message, general message and loader visibility
 * into the views. Input flows back in two ways: inverse listeners write the search text and the
 * general message straight into the current state object, and the back-button and search callbacks
 * forward events to the view model. A long of dirty bits, guarded by synchronized(this), records
 * what changed. setViewModel, a LiveData change and invalidateAll each set bits that lead to a
 * rebind.
 */
package app.binding;

import android.view.View;

import accountselect.AccountSelectAdapter;
import accountselect.AccountSelectViewModel;
import accountselect.AccountSelectViewState;
import callback.BackButtonListener;
import callback.StoresSearchListener;
import searchlistener.SearchTextListener;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.Pair;
import message.GeneralMessage;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import translations.Translations;

/**
 * Binds the views of the account selection layout to its view model
 */

public class AccountSelectBinding extends SearchResultsBinding implements BackButtonListener.BackButtonHandler, StoresSearchListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;

    /**
     * Bit 1 marks a LiveData change, bit 2 a new view model and bit 4 a full invalidation that
     * also attaches listeners. The constructor's invalidateAll replaces the -1 start value.
     */
    private long dirtyFlags = -1L;

    /**
     * Writes the message now held by the general message view into the current state object in
     * place, without posting a new LiveData value. If the view model, its LiveData or the current
     * value is null, the change is dropped.
     */
    private androidx.databinding.InverseBindingListener generalMessageListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            GeneralMessage generalMessage = AccountSelectBinding.this.generalMessage.getGeneralMessage();
            AccountSelectViewModel viewModel = AccountSelectBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                LiveData<AccountSelectViewState> viewState = viewModel.getAccountSelectViewLiveData();
                boolean viewStateNotNull = viewState != null;
                if (viewStateNotNull) {
                    AccountSelectViewState state = viewState.getValue();
                    boolean stateNotNull = state != null;
                    if (stateNotNull) {
                        state.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };

    /**
     * Copies the search view's text into the current state's search text, with the same null
     * checks as generalMessageListener. A later binding pass therefore reads back the typed text.
     */
    private androidx.databinding.InverseBindingListener textListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String text = searchView.getText();
            AccountSelectViewModel viewModel = AccountSelectBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                LiveData<AccountSelectViewState> viewState = viewModel.getAccountSelectViewLiveData();
                boolean viewStateNotNull = viewState != null;
                if (viewStateNotNull) {
                    AccountSelectViewState state = viewState.getValue();
                    boolean stateNotNull = state != null;
                    if (stateNotNull) {
                        state.setSearchText(text);
                    }
                }
            }
        }
    };

    private final ConstraintLayout root;
    private final GreenLoaderProgressBar progressBar;
    private final appbar.BackButtonListener backButtonListener;
    private final SearchTextListener searchListener;

    /**
     * Constructor of this class
     * @param bindingComponent data binding component
     * @param view root view of the layout
     */
    public AccountSelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Six slots: 0 is the root ConstraintLayout, 1 the app bar, 2 the search view, 3 the
        // results list, 4 the loader and 5 the general message view. No views are looked up by id
        // here.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
    }

    /**
     * Maps the bound views, clears their tags and creates the callbacks
     */
    private AccountSelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields. Its only slot, 0, holds the view state LiveData.
        super(bindingComponent, root, 1
                , (DefaultAppBar) bindings[1]
                , (GeneralMessageLayout) bindings[5]
                , (RecyclerView) bindings[3]
                , (DefaultSearch) bindings[2]
        );
        // The mapped views' tags are cleared once they are stored in their fields.
        this.appBar.setTag(null);
        this.generalMessage.setTag(null);
        this.resultsRecycler.setTag(null);
        this.searchView.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.progressBar = (GreenLoaderProgressBar) bindings[4];
        this.progressBar.setTag(null);
        setRootTag(root);
        // The source ids 1 and 2 are not read by onBackButtonClick or onSearchTextChanged, because
        // each kind of callback has a single instance here.
        this.backButtonListener = new BackButtonListener(this
                , 1);
        this.searchListener = new StoresSearchListener(this
                , 2);
        // Sets bit 4, so the first pass both attaches listeners and binds data.
        invalidateAll();
    }

    /**
     * Checking if dirty flag was set for changing values property
     * @param localFieldId flag for type of changed values
     * @return boolean true if value is changed, false otherwise
     */
    private boolean onChangeViewModelData(androidx.lifecycle.MutableLiveData<AccountSelectViewState> viewModelData, int localFieldId) {
        boolean valueChanged = false;
        // Only a field id of 0 marks the view state dirty with bit 1 and reports a change. Any
        // other id sets no bit and returns false.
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
        ArrayList<Pair<String, String>> resultTexts = null;
        Translations translations = null;
        String emptyStateMessage = null;
        GeneralMessage generalMessage = null;
        String searchText = null;
        String screenTitle = null;
        String searchHint = null;

        // The flags are copied and cleared under the lock. A change that arrives while this pass
        // runs sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        AccountSelectViewModel viewModel = this.viewModel;
        AccountSelectViewState viewState;
        // Mask 7 covers all three bits. For example, after setViewModel alone the flags are 2: 2 &
        // 7 is non-zero, so the data is re-read, while 2 & 4 is zero, so the listeners are left as
        // they are.
        if ((dirtyFlags & 7) != 0) {
            LiveData<AccountSelectViewState> viewStateLiveData = viewModel != null ? viewModel.getAccountSelectViewLiveData() : null;
            // Moves observation slot 0 to whichever LiveData the current view model exposes, so
            // its later changes reach onFieldChange as local field 0.
            updateLiveDataRegistration(0, viewStateLiveData);
            viewState = viewStateLiveData != null ? viewStateLiveData.getValue() : null;
            if (viewState != null) {
                translations = viewState.getTranslations();
                resultTexts = viewState.getResults();
                searchText = viewState.getSearchText();
                generalMessage = viewState.getGeneralMessage();
                emptyStateMessage = viewState.getEmptyStateMessage();
                progressVisible = viewState.isLoading();
            }
            // Without translations, the title and hint stay null and are still passed to the views
            // below.
            if (translations != null) {
                searchHint = translations.getText("select_account_search_placeholder");
                screenTitle = translations.getText("select_account_title");
            }
        }

        // Listeners are attached only when bit 4 is set, as after the constructor's invalidateAll,
        // so ordinary data passes do not register them again.
        if ((dirtyFlags & 4) != 0) {
            this.appBar.setOnBackButtonClickListener(this.backButtonListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, this.generalMessageListener);
            DefaultSearch.addTextWatcher(this.searchView, this.textListener);
            this.searchView.setOnDefaultSearchTextChangedListener(this.searchListener);
        }


        // With a null view model or state, every value keeps its default. The views then get null
        // texts and results, and false for the loader.
        if ((dirtyFlags & 7) != 0) {
            DefaultAppBar.setTitle(this.appBar, screenTitle);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, generalMessage);
            AccountSelectAdapter.setResults(this.resultsRecycler, resultTexts);
            AccountSelectAdapter.setEmptyStateMessage(this.resultsRecycler, emptyStateMessage);
            DefaultSearch.setHint(this.searchView, searchHint);
            DefaultSearch.setTextIfChanged(this.searchView, searchText);
            BindingAdaptersKt.setVisible(this.progressBar, progressVisible);
        }
    }

    /**
     * Checking if dirty flag was set
     * @return true if value is set, false otherwise
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the -1 start value.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits 1 and 2 are dropped. Bit 4 alone still
            // passes the mask 7 checks, so data is re-read as well.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view state LiveData, is observed. Other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((androidx.lifecycle.MutableLiveData<AccountSelectViewState>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onBackButtonClick(int sourceID) {
        // A back press that arrives before a view model is set is ignored.
        AccountSelectViewModel viewModel = this.viewModel;
        boolean isVMNull = viewModel != null;
        if (isVMNull) {
            viewModel.onBackButtonClicked();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object viewModel) {
        boolean variableSet = true;
        // Variable id 4 is the view model. Any other id returns false, telling the caller nothing
        // was applied.
        if (4 == variableId) {
            setViewModel((AccountSelectViewModel) viewModel);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Sets the ViewModel and requests a rebind
     * @param viewModel AccountSelectViewModel
     */
    public void setViewModel(AccountSelectViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 triggers a data pass. notifyPropertyChanged(4) then reports the change of
            // variable 4 to observers of this binding.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void onSearchTextChanged(int sourceID, String searchText) {
        // Forwards each search text change to the view model. With no view model, the event is
        // dropped.
        AccountSelectViewModel viewModel = this.viewModel;
        boolean isVMNull = viewModel != null;
        if (isVMNull) {
            viewModel.onSearchTextChanged(searchText);
        }
    }
}
