/*
 * View-binding holder for an authenticate card: title and description texts, a RecyclerView of
 * methods and an authenticate button, rooted at a CardView. inflate creates the
 * view_device_limits_authenticate layout, optionally adds it to the parent, and passes it to bind.
 * bind looks up the four children and throws if any is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;

public final class VelbeNexAuthenticateBinding {

  private final CardView rootView;

  public final DefaultButton authenticateButton;

  public final TextView descriptionText;

  public final RecyclerView methodsRecycler;

  public final TextView titleText;

  private VelbeNexAuthenticateBinding(CardView rootView, DefaultButton authenticateButton,
      TextView descriptionText, RecyclerView methodsRecycler, TextView titleText) {
    this.rootView = rootView;
    this.authenticateButton = authenticateButton;
    this.descriptionText = descriptionText;
    this.methodsRecycler = methodsRecycler;
    this.titleText = titleText;
  }

  public static VelbeNexAuthenticateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the parent supply layout params
    // without adding the view. Adding happens separately below.
    View root = inflater.inflate(R.layout.view_device_limits_authenticate, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  public static VelbeNexAuthenticateBinding bind(View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so the exception after the block reports the first
      // missing child. Children are checked in this order: button, description, recycler, title.
      id = R.id.viewVelbeNexAuthenticateButton;

      DefaultButton authenticateButton = (DefaultButton) ViewBindings.findChildViewById(rootView, R.id.viewVelbeNexAuthenticateButton);
      if (authenticateButton == null) {
        break missingId;
      }

      id = R.id.viewVelbeNexAuthenticateDescription;

      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, R.id.viewVelbeNexAuthenticateDescription);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.viewVelbeNexAuthenticateMethodsRecycler;

      RecyclerView methodsRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.viewVelbeNexAuthenticateMethodsRecycler);
      if (methodsRecycler == null) {
        break missingId;
      }

      id = R.id.viewVelbeNexAuthenticateTitle;

      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.viewVelbeNexAuthenticateTitle);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a CardView, otherwise this cast throws ClassCastException.
      return new VelbeNexAuthenticateBinding((CardView) rootView, authenticateButton,
          descriptionText, methodsRecycler, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
