/*
 * Keeps references to a searchable list screen's views (loader, app bar, message area,
 * RecyclerView, search field and logo) and a ZensaNexViewModel slot that subclasses fill.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultsearch.DefaultSearch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

import zensanex.ZensaNexViewModel;

public abstract class DefaultSearchListBinding extends ViewDataBinding {
  public final DefaultLoader loader;

  public final DefaultAppBar appBar;

  public final GeneralMessageLayout generalMessageLayout;

  public final RecyclerView recyclerView;

  public final DefaultSearch searchView;

  public final ImageView logoImage;

  protected ZensaNexViewModel viewModel;

  /**
   * The super call must come first in Java; the six views are then stored as given and, being
   * final, never reassigned.
   */
  protected DefaultSearchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DefaultLoader loader, DefaultAppBar appBar, GeneralMessageLayout generalMessageLayout,
      RecyclerView recyclerView, DefaultSearch searchView, ImageView logoImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loader = loader;
    this.appBar = appBar;
    this.generalMessageLayout = generalMessageLayout;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.logoImage = logoImage;
  }
}
