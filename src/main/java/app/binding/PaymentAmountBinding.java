/*
 * Holds an amount selector layout and an icon image for a payment screen, plus a
 * PaymentBanklinkViewModel slot that subclasses set. The constructor passes the binding arguments
 * to ViewDataBinding and stores both views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout;

import app.payment.banklink.PaymentBanklinkViewModel;

public abstract class PaymentAmountBinding extends ViewDataBinding {
  public final PaymentAmountSelectorLayout amountSelectorLayout;

  public final ImageView iconImage;

  protected PaymentBanklinkViewModel viewModel;

  protected PaymentAmountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PaymentAmountSelectorLayout amountSelectorLayout, ImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountSelectorLayout = amountSelectorLayout;
    this.iconImage = iconImage;
  }
}
