/*
 * Declares the views of a balance row, a title text and a value text in a ConstraintLayout, for a
 * UsageSummaryViewModel that subclasses set through setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryViewModel;

public abstract class BalanceBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final ConstraintLayout rootLayout;

  public final AppCompatTextView valueText;

  protected UsageSummaryViewModel viewModel;

  protected BalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, ConstraintLayout rootLayout, AppCompatTextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.valueText = valueText;
  }

  /**
   * Implementations decide how storing the model leads to a rebind.
   */
  public abstract void setViewModel(UsageSummaryViewModel viewModel);
}
