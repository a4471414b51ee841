package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import tvservices3.TvServicesTransactionsViewModel;

/**
 * Base for the fragment_tv_services_transactions layout binding: the month selector (previous and
 * next arrows around the selected month), the loader and the transactions list.
 */
public abstract class TvServicesTransactionsBinding extends ViewDataBinding {

    public final ImageView previousMonthArrow;
    public final TextView selectedDateText;
    public final ImageView nextMonthArrow;
    public final GreenLoaderProgressBar progressBar;
    public final RecyclerView transactionsRecyclerView;
    protected TvServicesTransactionsViewModel mViewModel;

    protected TvServicesTransactionsBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView previousMonthArrow
        , TextView selectedDateText
        , ImageView nextMonthArrow
        , GreenLoaderProgressBar progressBar
        , RecyclerView transactionsRecyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.previousMonthArrow = previousMonthArrow;
        this.selectedDateText = selectedDateText;
        this.nextMonthArrow = nextMonthArrow;
        this.progressBar = progressBar;
        this.transactionsRecyclerView = transactionsRecyclerView;
    }

    public TvServicesTransactionsViewModel getViewModel() {
        return mViewModel;
    }
}
