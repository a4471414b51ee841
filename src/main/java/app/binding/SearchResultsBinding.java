/*
 * Abstract data-binding holder for a searchable results list: an app bar, a general message, a
 * search view and a RecyclerView for the results. Its protected view model field has the
 * account-select type, and the constructor only stores the views.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public abstract class SearchResultsBinding extends ViewDataBinding {

  protected accountselect.AccountSelectViewModel viewModel;

  public final DefaultAppBar appBar;

  public final GeneralMessageLayout generalMessage;

  /**
   * No adapter or layout manager is set on the list in this class.
   */
  public final RecyclerView resultsRecycler;

  public final DefaultSearch searchView;

  protected SearchResultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DefaultAppBar appBar, GeneralMessageLayout generalMessage, RecyclerView resultsRecycler,
      DefaultSearch searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.generalMessage = generalMessage;
    this.resultsRecycler = resultsRecycler;
    this.searchView = searchView;
  }
}
