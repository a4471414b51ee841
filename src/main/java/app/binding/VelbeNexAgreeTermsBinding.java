/*
 * View-binding holder for an agree-terms block: a button, a checkbox, a label and a description, a
 * loader and a tooltip icon inside a LinearLayout. bind checks the six children in a fixed order
 * and either builds the holder or throws a NullPointerException naming the first missing id.
 * getRoot returns the view it was built on.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBindings;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;

public final class VelbeNexAgreeTermsBinding {

  /**
   * The view passed to bind, cast to LinearLayout, and exposed only through getRoot.
   */
  private final LinearLayout rootView;

  public final DefaultButton agreeTermsButton;

  public final AppCompatCheckBox agreeTermsCheckbox;

  public final TextView agreeTermsDescription;

  public final TextView agreeTermsLabel;

  public final GreenLoaderProgressBar agreeTermsLoader;

  public final ImageView agreeTermsTooltip;

  private VelbeNexAgreeTermsBinding(LinearLayout rootView, DefaultButton agreeTermsButton,
      AppCompatCheckBox agreeTermsCheckbox, TextView agreeTermsDescription,
      TextView agreeTermsLabel, GreenLoaderProgressBar agreeTermsLoader,
      ImageView agreeTermsTooltip) {
    this.rootView = rootView;
    this.agreeTermsButton = agreeTermsButton;
    this.agreeTermsCheckbox = agreeTermsCheckbox;
    this.agreeTermsDescription = agreeTermsDescription;
    this.agreeTermsLabel = agreeTermsLabel;
    this.agreeTermsLoader = agreeTermsLoader;
    this.agreeTermsTooltip = agreeTermsTooltip;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static VelbeNexAgreeTermsBinding bind(View view) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the child that was not found.
    // The message after the block then names that child and not a later one.
    missingId: {
      id = R.id.viewVelbeNexAgreeTermsButton;

      // findChildViewById gives null when no child has this id, and the null checks rely on that.
      // The explicit cast throws ClassCastException if the view with this id has another type.
      DefaultButton agreeTermsButton = (DefaultButton) ViewBindings.findChildViewById(view, R.id.viewVelbeNexAgreeTermsButton);
      if (agreeTermsButton == null) {
        break missingId;
      }

      id = R.id.viewVelbeNexAgreeTermsCheckbox;

      AppCompatCheckBox agreeTermsCheckbox = (AppCompatCheckBox) ViewBindings.findChildViewById(view, R.id.viewVelbeNexAgreeTermsCheckbox);
      if (agreeTermsCheckbox == null) {
        break missingId;
      }

      id = R.id.viewVelbeNexAgreeTermsDescription;

      TextView agreeTermsDescription = (TextView) ViewBindings.findChildViewById(view, R.id.viewVelbeNexAgreeTermsDescription);
      if (agreeTermsDescription == null) {
        break missingId;
      }

      id = R.id.viewVelbeNexAgreeTermsLabel;

      TextView agreeTermsLabel = (TextView) ViewBindings.findChildViewById(view, R.id.viewVelbeNexAgreeTermsLabel);
      if (agreeTermsLabel == null) {
        break missingId;
      }

      id = R.id.viewVelbeNexAgreeTermsLoader;

      GreenLoaderProgressBar agreeTermsLoader = (GreenLoaderProgressBar) ViewBindings.findChildViewById(view, R.id.viewVelbeNexAgreeTermsLoader);
      if (agreeTermsLoader == null) {
        break missingId;
      }

      id = R.id.viewVelbeNexAgreeTermsTooltip;

      ImageView agreeTermsTooltip = (ImageView) ViewBindings.findChildViewById(view, R.id.viewVelbeNexAgreeTermsTooltip);
      if (agreeTermsTooltip == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root must be a LinearLayout or this cast
      // throws.
      return new VelbeNexAgreeTermsBinding((LinearLayout) view, agreeTermsButton,
          agreeTermsCheckbox, agreeTermsDescription, agreeTermsLabel, agreeTermsLoader,
          agreeTermsTooltip);
    }
    // Example: with only the loader missing, id is viewVelbeNexAgreeTermsLoader, and the message
    // ends with its full resource name from getResourceName.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
