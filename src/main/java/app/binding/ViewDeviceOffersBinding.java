/*
 * Looks up the button, image and title of the device offers card inside an inflated view and keeps
 * them in final fields. bind finds each child by id and fails on the first one that is missing.
 * inflate builds the layout, adds it to the parent if asked, then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import androidx.viewbinding.ViewBindings;

public final class ViewDeviceOffersBinding {

  @NonNull
  private final CardView rootView;

  @NonNull
  public final DefaultButton offersButton;

  @NonNull
  public final ImageView offersImage;

  @NonNull
  public final TextView offersTitle;

  private ViewDeviceOffersBinding(@NonNull CardView rootView, @NonNull DefaultButton offersButton,
      @NonNull ImageView offersImage, @NonNull TextView offersTitle) {
    this.rootView = rootView;
    this.offersButton = offersButton;
    this.offersImage = offersImage;
    this.offersTitle = offersTitle;
  }

  @NonNull
  public static ViewDeviceOffersBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block with id still holding the view just
    // sought, so the exception below names that view.
    missingId: {
      id = R.id.viewDeviceOffersButton;
      DefaultButton offersButton = (DefaultButton) ViewBindings.findChildViewById(rootView, id);
      if (offersButton == null) {
        break missingId;
      }

      id = R.id.viewDeviceOffersImage;
      ImageView offersImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (offersImage == null) {
        break missingId;
      }

      id = R.id.viewDeviceOffersTitle;
      TextView offersTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (offersTitle == null) {
        break missingId;
      }

      // The root itself must be a CardView, or this cast throws ClassCastException.
      return new ViewDeviceOffersBinding((CardView) rootView, offersButton, offersImage, offersTitle);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ViewDeviceOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_device_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
