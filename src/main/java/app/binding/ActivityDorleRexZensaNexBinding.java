package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.zensanex.ZensaNexAdapter;
import app.zensanex.ZensaNexViewData;
import app.zensanex.ZensaNexViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import translations.Translations;

/**
 * Binds ZensaNexViewModel.getZensaNexViewLiveData to the GDPR settings' number picker: the title
 * and search hint from the translations, the numbers the search leaves (the selected one marked),
 * the loader and the message line; the search text and the back button go to the view model.
 */
public class ActivityDorleRexZensaNexBinding extends ListSearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final DefaultLoader loader;

    public ActivityDorleRexZensaNexBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: root 0, then the five views tagged binding_1 to binding_5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityDorleRexZensaNexBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (GeneralMessageLayout) bindings[5]
            , (RecyclerView) bindings[3]
            , (DefaultSearch) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loader = (DefaultLoader) bindings[4];
        this.loader.setTag(null);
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
                setViewModel((ZensaNexViewModel) variable);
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

    public void setViewModel(final ZensaNexViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.appBar.setOnBackButtonClickListener(viewModel::onBackButtonClicked);
            this.searchView.setOnDefaultSearchTextChangedListener(viewModel::onSearchTextChanged);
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
        ZensaNexViewModel viewModel = this.viewModel;
        MutableLiveData<ZensaNexViewData> viewLiveData = null;
        ZensaNexViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewLiveData = viewModel.getZensaNexViewLiveData();
            }
            updateLiveDataRegistration(0, viewLiveData);
            if (viewLiveData != null) {
                viewData = viewLiveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            DefaultAppBar.setTitle(this.appBar, texts != null ? texts.get("select_msisdn_title") : null);
            DefaultSearch.setHint(this.searchView, texts != null ? texts.get("select_msisdn_search_placeholder") : null);
            ZensaNexAdapter.setSelectedMsisdn(this.recyclerView, viewData != null ? viewData.getSelectedMsisdn() : null);
            ZensaNexAdapter.setMsisdns(this.recyclerView, viewData != null ? viewData.getQueriedMsisdns() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.getQueryMsisdnsLoading());
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.zensaNexViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
