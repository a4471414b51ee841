package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import customersupport.injection.CustomerSupportRetailStoresViewModel;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Abstract holder for a tabbed screen with an app bar, a message layout and a pager. The views are
 * final and assigned once in the constructor. viewModel is left for the concrete binding to set.
 */
public abstract class MainTabsBinding extends ViewDataBinding {

  protected MainTabsBinding(Object _bindingComponent, View _root, int  _localFieldCount
      , DefaultAppBar appBar
      , GeneralMessageLayout generalMessage
      , ConstraintLayout container
      , TabLayout tabLayout
      , ViewPager viewPager
      , ImageView imageView
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.generalMessage = generalMessage;
    this.container = container;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.imageView = imageView;
  }

	public final TabLayout tabLayout;
	public final GeneralMessageLayout generalMessage;
	public final ConstraintLayout container;
	public final ViewPager viewPager;
	public final DefaultAppBar appBar;
	public final ImageView imageView;

  protected CustomerSupportRetailStoresViewModel viewModel;
}
