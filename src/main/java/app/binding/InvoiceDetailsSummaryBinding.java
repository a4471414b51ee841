/*
 * Holds the views of an invoice details summary block and an InvoiceDetailsViewData slot, and
 * inflates that block from layout_invoice_details_summary. The three-argument inflate fills in the
 * default binding component and delegates to the four-argument one. That overload has
 * ViewDataBinding inflate the layout and return the binding for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.invoicedetails.InvoiceDetailsViewData;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;

public abstract class InvoiceDetailsSummaryBinding extends ViewDataBinding {
  public final TextView titleText;

  public final LinearLayout contentLayout;

  public final View dividerView;

  public final DefaultButton actionButton;

  public final TextView amountText;

  public final TextView dateText;

  public final View bottomDivider;

  public final ConstraintLayout summaryLayout;

  public final LinearLayout detailsLayout;

  public final ConstraintLayout footerLayout;

  public final LinearLayout bottomLayout;

  /**
   * Protected and without a setter in this class; subclasses assign it.
   */
  protected InvoiceDetailsViewData viewModel;

  protected InvoiceDetailsSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, LinearLayout contentLayout, View dividerView,
      DefaultButton actionButton, TextView amountText, TextView dateText, View bottomDivider,
      ConstraintLayout summaryLayout, LinearLayout detailsLayout, ConstraintLayout footerLayout,
      LinearLayout bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.actionButton = actionButton;
    this.amountText = amountText;
    this.dateText = dateText;
    this.bottomDivider = bottomDivider;
    this.summaryLayout = summaryLayout;
    this.detailsLayout = detailsLayout;
    this.footerLayout = footerLayout;
    this.bottomLayout = bottomLayout;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters, as LayoutInflater does.
   */
  public static InvoiceDetailsSummaryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; a component passed here replaces the default one used by the shorter
   * overload.
   */
  @Deprecated
  public static InvoiceDetailsSummaryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<InvoiceDetailsSummaryBinding>inflateInternal(inflater, R.layout.layout_invoice_details_summary, root, attachToRoot, component);
  }
}
