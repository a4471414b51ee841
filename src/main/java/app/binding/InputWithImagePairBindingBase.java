/*
 * Holds two input-with-image views and an error text for a login layout, plus an
 * ESignatureLoginViewModel field for a subclass to bind. The constructor only stores what it is
 * given.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.esignature.ESignatureLoginViewModel;

import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;

public abstract class InputWithImagePairBindingBase extends ViewDataBinding {
  public final DefaultInputWithImage firstInput;

  public final DefaultInputWithImage secondInput;

  public final TextView errorText;

  protected ESignatureLoginViewModel mViewModel;

  /**
   * Both inputs share a type, so their order decides which field each one fills.
   */
  protected InputWithImagePairBindingBase(Object _bindingComponent, View _root,
      int _localFieldCount, DefaultInputWithImage firstInput, DefaultInputWithImage secondInput,
      TextView errorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.errorText = errorText;
  }
}
