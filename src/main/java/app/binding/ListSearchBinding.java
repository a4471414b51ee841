/*
 * Holds typed references to a searchable list screen: an app bar, a search view, a RecyclerView
 * and a general message layout. It also has a ZensaNexViewModel slot for a subclass to bind.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import app.zensanex.ZensaNexViewModel;

public abstract class ListSearchBinding extends ViewDataBinding {

    public final GeneralMessageLayout generalMessage;
    public final RecyclerView recyclerView;
    public final DefaultSearch searchView;
    public final DefaultAppBar appBar;
    protected ZensaNexViewModel viewModel;

    protected ListSearchBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , GeneralMessageLayout generalMessage
        , RecyclerView recyclerView
        , DefaultSearch searchView
        ) {
        // super runs first; each view is then stored as passed, with no adapter or search listener
        // attached in this class.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.generalMessage = generalMessage;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
    }
}
