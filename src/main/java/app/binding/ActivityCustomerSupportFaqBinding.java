package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import callback.BackButtonListener;
import callback.StoresSearchListener;
import customersupport4.CustomerSupportFaqViewData;
import customersupport4.CustomerSupportFaqViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import translations.Translations;

/**
 * Binds CustomerSupportFaqViewModel.getCustomerSupportFaqViewLiveData to the FAQ screen: title and
 * search hint from the translations, the message line, the loader while the FAQs load, and the FAQ
 * list with its texts. The search text goes back to the view data and, on each change, to the view
 * model's search; the app bar's back click to onBackButtonClicked.
 */
public class ActivityCustomerSupportFaqBinding extends CustomerSupportFaqBinding
        implements BackButtonListener.BackButtonHandler, StoresSearchListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.a_customer_support_faq_app_bar, 1);
        sViewsWithIds.put(R.id.a_customer_support_faq_general_message, 2);
        sViewsWithIds.put(R.id.a_customer_support_faq_search, 3);
        sViewsWithIds.put(R.id.a_customer_support_faq_loader, 4);
        sViewsWithIds.put(R.id.a_customer_support_faq_rv, 5);
    }

    private final BackButtonListener backClickListener;
    private final StoresSearchListener searchChangedListener;

    // Writes the field's text into the current view data (two-way search text).
    private final InverseBindingListener searchTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            CustomerSupportFaqViewModel viewModel = mViewModel;
            CustomerSupportFaqViewData viewData = viewModel != null
                    ? viewModel.getCustomerSupportFaqViewLiveData().getValue() : null;
            if (viewData != null) {
                viewData.setSearchText(searchView.getText());
            }
        }
    };

    public ActivityCustomerSupportFaqBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: root 0, then the five views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCustomerSupportFaqBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (GeneralMessageLayout) bindings[2]
            , (DefaultSearch) bindings[3]
            , (DefaultLoader) bindings[4]
            , (RecyclerView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        backClickListener = new BackButtonListener(this, 1);
        searchChangedListener = new StoresSearchListener(this, 2);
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
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((CustomerSupportFaqViewModel) variable);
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

    public void setViewModel(CustomerSupportFaqViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void onBackButtonClick(int sourceId) {
        CustomerSupportFaqViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onBackButtonClicked();
        }
    }

    @Override
    public final void onSearchTextChanged(int sourceId, String text) {
        CustomerSupportFaqViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onSearchTextChanged(text);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerSupportFaqViewModel viewModel = mViewModel;
        MutableLiveData<CustomerSupportFaqViewData> viewLiveData = null;
        CustomerSupportFaqViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewLiveData = viewModel.getCustomerSupportFaqViewLiveData();
            }
            updateLiveDataRegistration(0, viewLiveData);
            if (viewLiveData != null) {
                viewData = viewLiveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            DefaultAppBar.setTitle(this.appBar, texts != null ? texts.get("faq_screen_title") : null);
            DefaultSearch.setHint(this.searchView, texts != null ? texts.get("faq_search_placeholder") : null);
            DefaultSearch.setTextIfChanged(this.searchView, viewData != null ? viewData.getSearchText() : null);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.shouldShowLoading());
            BindingAdaptersKt.setRecyclerViewItems(this.recyclerView, viewData != null ? viewData.getFaqs() : null);
            BindingAdaptersKt.applyTranslations(this.recyclerView, texts);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Once, on the first full pass: the listeners read the view model when they fire.
            this.appBar.setOnBackButtonClickListener(this.backClickListener);
            DefaultSearch.addTextWatcher(this.searchView, searchTextCallback);
            this.searchView.setOnDefaultSearchTextChangedListener(this.searchChangedListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.customerSupportFaqViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
