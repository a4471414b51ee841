/*
 * Holds the views of an action dialog: an app bar, a message area, two buttons, two images, title,
 * description and time texts, an icon and two dividers. It also keeps a SocialNetworksViewModel
 * slot. The class has no setter or bind logic, so a subclass passes every view in and assigns the
 * model itself.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

import social.SocialNetworksViewModel;

public abstract class ActionDialogBinding extends ViewDataBinding {
  public final DefaultAppBar appBar;

  public final GeneralMessageLayout generalMessageLayout;

  public final DefaultButton primaryButton;

  public final DefaultButton secondaryButton;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final TextView titleText;

  public final TextView descriptionText;

  public final TextView timeText;

  public final View firstDivider;

  public final ImageView iconImage;

  public final View secondDivider;

  protected SocialNetworksViewModel viewModel;

  /**
   * Java needs the super call first. The views are then stored in the order given; several share a
   * type (three ImageView, three TextView), so a misordered call still compiles but binds the
   * wrong view.
   */
  protected ActionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DefaultAppBar appBar, GeneralMessageLayout generalMessageLayout,
      DefaultButton primaryButton, DefaultButton secondaryButton, ImageView firstImage,
      ImageView secondImage, TextView titleText, TextView descriptionText, TextView timeText,
      View firstDivider, ImageView iconImage, View secondDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.generalMessageLayout = generalMessageLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.timeText = timeText;
    this.firstDivider = firstDivider;
    this.iconImage = iconImage;
    this.secondDivider = secondDivider;
  }
}
