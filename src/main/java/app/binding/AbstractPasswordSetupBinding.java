/*
 * Base data binding for a form with email, password and repeat-password inputs, a terms checkbox,
 * show and hide password icons, a strength layout with its label, hint and error texts and a
 * continue button; the constructor only stores each view it is given.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

import app.auth.email.EmailRegisterViewModel;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.PasswordStrengthLayout;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;

public abstract class AbstractPasswordSetupBinding extends ViewDataBinding {

  public final DefaultButton continueButton;

  public final AppCompatCheckBox termsCheckBox;

  public final DefaultInputWithImage passwordInput;

  public final DefaultInputWithImage repeatPasswordInput;
  public final DefaultInputWithImage emailInput;

  public final TextView hintText;

  public final ImageView showPasswordIcon;

  public final ImageView hidePasswordIcon;

  public final TextView strengthLabel;

  public final PasswordStrengthLayout strengthLayout;

  public final TextView errorText;

  /**
   * Not assigned in this class, so it stays null until a subclass stores an
   * EmailRegisterViewModel.
   */
  protected EmailRegisterViewModel viewModel;

  /**
   * Callers must pass views in exactly this order: three arguments share DefaultInputWithImage,
   * three share TextView and two share ImageView, so swapping two of the same type still compiles
   * but wires the wrong view.
   */
  protected AbstractPasswordSetupBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      DefaultButton continueButton,
      AppCompatCheckBox termsCheckBox,
      DefaultInputWithImage passwordInput,
      DefaultInputWithImage repeatPasswordInput,
      DefaultInputWithImage emailInput,
      TextView hintText,
      ImageView showPasswordIcon,
      ImageView hidePasswordIcon,
      TextView strengthLabel,
      PasswordStrengthLayout strengthLayout,
      TextView errorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.termsCheckBox = termsCheckBox;
    this.passwordInput = passwordInput;
    this.repeatPasswordInput = repeatPasswordInput;
    this.emailInput = emailInput;
    this.hintText = hintText;
    this.showPasswordIcon = showPasswordIcon;
    this.hidePasswordIcon = hidePasswordIcon;
    this.strengthLabel = strengthLabel;
    this.strengthLayout = strengthLayout;
    this.errorText = errorText;
  }
}
