/*
 * Abstract binding base that keeps the loader and the pages list view supplied by a subclass as
 * final public fields. It also declares a protected NoticesViewModel slot that nothing in this
 * class assigns or reads.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.notices.NoticesViewModel;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesRecyclerView;

public abstract class FragmentNoticesBinding extends ViewDataBinding {

  protected FragmentNoticesBinding(Object _bindingComponent, View _root, int  _localFieldCount
      , GreenLoaderProgressBar loader
      , DashboardPagesRecyclerView pagesView
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loader = loader;
    this.pagesView = pagesView;
  }

	public final DashboardPagesRecyclerView pagesView;
	public final GreenLoaderProgressBar loader;

  protected NoticesViewModel viewModel;
}
