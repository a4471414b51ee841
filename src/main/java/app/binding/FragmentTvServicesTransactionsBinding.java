package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import binding.TvServicesTransactionsBinding;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import translations.TranslationsUpdateListener;
import tvservices3.TvServicesTransactionsAdapter;
import tvservices3.TvServicesTransactionsViewData;
import tvservices3.TvServicesTransactionsViewModel;

/**
 * Binds TvServicesTransactionsViewModel.state to the TV transactions page: the loader while the
 * month or its transactions load, the month's transactions and the texts handed to the list's
 * adapter, the month selector hidden while the selected month loads; the arrows step a month back
 * or forward and the month opens the month picker. The fragment writes the month text and the
 * arrow images.
 */
public class FragmentTvServicesTransactionsBinding extends TvServicesTransactionsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.f_tv_services_transactions_previous_month, 1);
        sViewsWithIds.put(R.id.f_tv_services_transactions_selected_date, 2);
        sViewsWithIds.put(R.id.f_tv_services_transactions_next_month, 3);
        sViewsWithIds.put(R.id.f_tv_services_transactions_progress, 4);
        sViewsWithIds.put(R.id.f_tv_services_transactions_list, 5);
    }

    public FragmentTvServicesTransactionsBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: root 0, then the five views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentTvServicesTransactionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (GreenLoaderProgressBar) bindings[4]
            , (RecyclerView) bindings[5]
            );
        ((LinearLayout) bindings[0]).setTag(null);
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
                setViewModel((TvServicesTransactionsViewModel) variable);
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

    public void setViewModel(final TvServicesTransactionsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.previousMonthArrow.setOnClickListener(v -> viewModel.selectPreviousMonth());
            this.nextMonthArrow.setOnClickListener(v -> viewModel.selectNextMonth());
            this.selectedDateText.setOnClickListener(v -> viewModel.onDateSelectorClicked());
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
        TvServicesTransactionsViewModel viewModel = mViewModel;
        MutableLiveData<TvServicesTransactionsViewData> state = null;
        TvServicesTransactionsViewData viewData = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                state = viewModel.getState();
            }
            updateLiveDataRegistration(0, state);
            if (state != null) {
                viewData = state.getValue();
            }
            boolean loading = viewData != null && viewData.isLoading();
            boolean selectorVisible = viewData == null || viewData.isNotSelectedDateLoading();
            this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            this.previousMonthArrow.setVisibility(selectorVisible ? View.VISIBLE : View.INVISIBLE);
            this.selectedDateText.setVisibility(selectorVisible ? View.VISIBLE : View.INVISIBLE);
            this.nextMonthArrow.setVisibility(selectorVisible ? View.VISIBLE : View.INVISIBLE);
            if (viewData != null) {
                if (this.transactionsRecyclerView.getAdapter() instanceof TranslationsUpdateListener) {
                    ((TranslationsUpdateListener) this.transactionsRecyclerView.getAdapter()).onTranslationsUpdated(viewData.getTexts());
                }
                TvServicesTransactionsAdapter.bindTransactions(this.transactionsRecyclerView,
                    viewData.getTransactions() != null ? viewData.getTransactions().getTransactions() : null);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
