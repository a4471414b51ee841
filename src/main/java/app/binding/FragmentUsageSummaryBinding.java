/*
 * Abstract binding base for the usage summary screen. A subclass passes in the message layout,
 * containers, two pagers, dividers and three nested bindings, and they are stored as final public
 * fields. setViewModel is left abstract for the subclass. getViewModel only returns the protected
 * field, so it returns null until a subclass assigns that field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryViewModel;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesViewPager;
import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryTabsViewPager;

public abstract class FragmentUsageSummaryBinding extends ViewDataBinding {

  protected FragmentUsageSummaryBinding(Object _bindingComponent, View _root, int  _localFieldCount
      , GeneralMessageLayout generalMessage
      , ConstraintLayout container
      , LinearLayout header
      , SummaryHeaderBinding summaryCard
      , BaseSummaryBinding summaryDetails
      , BalanceBinding summaryFooter
      , View divider
      , DashboardPagesViewPager summaryPager
      , UsageSummaryTabsViewPager tabsPager
      , LinearLayout tabsContainer
      , View tabsDivider
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.generalMessage = generalMessage;
    this.container = container;
    this.header = header;
    // summaryCard, summaryDetails and summaryFooter are child bindings rather than views, so the
    // views inside them are reached through those bindings.
    this.summaryCard = summaryCard;
    this.summaryDetails = summaryDetails;
    this.summaryFooter = summaryFooter;
    this.divider = divider;
    this.summaryPager = summaryPager;
    this.tabsPager = tabsPager;
    this.tabsContainer = tabsContainer;
    this.tabsDivider = tabsDivider;
  }

	public final View divider;
	public final LinearLayout tabsContainer;
	public final View tabsDivider;
	public final GeneralMessageLayout generalMessage;
	public final ConstraintLayout container;
	public final UsageSummaryTabsViewPager tabsPager;
	public final DashboardPagesViewPager summaryPager;
	public final LinearLayout header;
	public final BaseSummaryBinding summaryDetails;
	public final SummaryHeaderBinding summaryCard;
	public final BalanceBinding summaryFooter;

	public abstract void setViewModel(UsageSummaryViewModel viewModel);

	/**
	 * Plain read of the protected field below, with no rebind or notification.
	 */
	public UsageSummaryViewModel getViewModel() {
		return viewModel;
	}

  protected UsageSummaryViewModel viewModel;
}
