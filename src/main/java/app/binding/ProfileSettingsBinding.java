/*
 * Abstract data-binding holder for the profile settings screen. It holds an app bar, a
 * general-message area, a submit button and a content layout with an icon, three profile inputs
 * (first name, last name, phone), six text views, a Barrier and an avatar image. The constructor
 * forwards the binding component, root and local field count to ViewDataBinding and stores each of
 * the sixteen views in its matching final field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.settings.profilesettings.customviews.ProfileSettingsInput;

public abstract class ProfileSettingsBinding extends ViewDataBinding {

  /**
   * Profile settings view model for layout expressions. This class declares no setter for it.
   */
  protected app.profilesettings.ProfileSettingsViewModel viewModel;

  public final DefaultAppBar appBar;

  public final GeneralMessageLayout generalMessage;

  public final DefaultButton submitButton;

  public final ConstraintLayout contentLayout;

  public final ImageView icon;

  public final ProfileSettingsInput firstNameInput;

  public final ProfileSettingsInput lastNameInput;

  public final ProfileSettingsInput phoneInput;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView descriptionText;

  public final TextView hintText;

  public final TextView statusText;

  public final TextView footerText;

  /**
   * A constraint-layout Barrier only positions other views and draws nothing itself.
   */
  public final Barrier barrier;

  public final ImageView avatarImage;

  /**
   * A subclass must pass views in exactly this parameter order. Several share a type (six
   * TextViews, three ProfileSettingsInputs), so swapping two of them still compiles but binds the
   * wrong view.
   */
  protected ProfileSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DefaultAppBar appBar, GeneralMessageLayout generalMessage, DefaultButton submitButton,
      ConstraintLayout contentLayout, ImageView icon, ProfileSettingsInput firstNameInput,
      ProfileSettingsInput lastNameInput, ProfileSettingsInput phoneInput, TextView titleText,
      TextView subtitleText, TextView descriptionText, TextView hintText, TextView statusText,
      TextView footerText, Barrier barrier, ImageView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.generalMessage = generalMessage;
    this.submitButton = submitButton;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.firstNameInput = firstNameInput;
    this.lastNameInput = lastNameInput;
    this.phoneInput = phoneInput;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.hintText = hintText;
    this.statusText = statusText;
    this.footerText = footerText;
    this.barrier = barrier;
    this.avatarImage = avatarImage;
  }
}
