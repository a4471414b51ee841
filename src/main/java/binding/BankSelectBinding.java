package binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bankselect.BankSelectViewModel;

/**
 * Base for the fragment_bank_select layout binding: the title, the list of banks, the test bank
 * button of debug builds, and the view model a subclass binds.
 */
public abstract class BankSelectBinding extends ViewDataBinding {

    public final TextView title;
    public final RecyclerView banksRecyclerView;
    public final TextView fakeBank;
    protected BankSelectViewModel mViewModel;

    protected BankSelectBinding(Object bindingComponent, View root, int localFieldCount
        , TextView title
        , RecyclerView banksRecyclerView
        , TextView fakeBank
        ) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.banksRecyclerView = banksRecyclerView;
        this.fakeBank = fakeBank;
    }

    public BankSelectViewModel getViewModel() {
        return mViewModel;
    }
}
