/*
 * Abstract data-binding holder for a TV services transaction row with title, subtitle and date
 * texts and a divider. The static inflate overloads build the row from
 * item_tv_services_transaction through ViewDataBinding.inflateInternal and cast the result to this
 * type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

public abstract class TvServicesTransactionBinding extends ViewDataBinding {

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Declared as a plain View, so only View methods are available on the divider.
   */
  public final View divider;

  public final TextView dateText;

  protected TvServicesTransactionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, View divider, TextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.dateText = dateText;
  }

  /**
   * Uses androidx.databinding.DataBindingUtil.getDefaultComponent() as the component for the four-argument overload.
   */
  public static TvServicesTransactionBinding inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    return inflate(inflater, container, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TvServicesTransactionBinding inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent, Object component) {
    // attachToParent is passed through, so with true the row is added to container. The cast
    // requires the binding created for this layout to be a subclass of this type.
    return (TvServicesTransactionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_tv_services_transaction, container, attachToParent, component);
  }
}
