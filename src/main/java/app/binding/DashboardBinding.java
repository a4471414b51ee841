/*
 * Holds the dashboard screen's views, plus a DashboardViewModel slot: app bar, billing account and
 * number area, bottom tabs, loader, top section, container, message area, logo, swipe refresh
 * layout, two dividers and a tab pager. There is no bind logic here; a subclass passes the views
 * in and connects the model to them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import app.dashboard.providers.DashboardViewModel;

import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.dashboard.DashboardSwipeRefreshLayout;
import lv.bite.manabite.features.dashboard.billingaccountandmsisdn.BillingAccountAndMsisdnLayout;
import lv.bite.manabite.features.dashboard.bottomtabs.BottomTabsLayout;
import lv.bite.manabite.features.dashboard.tabs.DashboardTabsViewPager;
import lv.bite.manabite.features.dashboard.top.DashboardTopLayout;

public abstract class DashboardBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final BillingAccountAndMsisdnLayout billingAccountLayout;

  public final BottomTabsLayout bottomTabsLayout;

  public final DefaultLoader loader;

  public final DashboardTopLayout topLayout;

  public final LinearLayout containerLayout;

  public final GeneralMessageLayout generalMessageLayout;

  public final ImageView logoImage;

  public final DashboardSwipeRefreshLayout swipeRefreshLayout;

  public final View topDivider;

  public final DashboardTabsViewPager tabsPager;

  public final View bottomDivider;

  /**
   * Protected and never set in this class, so it stays null until a subclass assigns it.
   */
  protected DashboardViewModel viewModel;

  /**
   * Stores the twelve views in the order given after ViewDataBinding is set up. The two divider
   * arguments share the View type, so swapping them compiles and silently exchanges topDivider and
   * bottomDivider.
   */
  protected DashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, BillingAccountAndMsisdnLayout billingAccountLayout,
      BottomTabsLayout bottomTabsLayout, DefaultLoader loader, DashboardTopLayout topLayout,
      LinearLayout containerLayout, GeneralMessageLayout generalMessageLayout,
      ImageView logoImage, DashboardSwipeRefreshLayout swipeRefreshLayout, View topDivider,
      DashboardTabsViewPager tabsPager, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.billingAccountLayout = billingAccountLayout;
    this.bottomTabsLayout = bottomTabsLayout;
    this.loader = loader;
    this.topLayout = topLayout;
    this.containerLayout = containerLayout;
    this.generalMessageLayout = generalMessageLayout;
    this.logoImage = logoImage;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.topDivider = topDivider;
    this.tabsPager = tabsPager;
    this.bottomDivider = bottomDivider;
  }
}
