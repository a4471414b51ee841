/*
 * Base data binding that exposes an input field with image and its text label as public final
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.smartid.SmartIdViewModel;

import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;

public abstract class AbstractInputFieldBinding extends ViewDataBinding {

  public final DefaultInputWithImage inputField;

  public final TextView inputLabel;

  /**
   * Never assigned here; it stays null until a subclass sets it.
   */
  protected SmartIdViewModel viewModel;

  protected AbstractInputFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DefaultInputWithImage inputField, TextView inputLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
    this.inputLabel = inputLabel;
  }
}
