package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import lt.bite.manobite.R;

/**
 * View binding for one authorisation method tile (item_auth_method): its icon.
 */
public final class AuthMethodItemBinding {

  private final FrameLayout rootView;

  public final ImageView icon;

  private AuthMethodItemBinding(FrameLayout rootView, ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static AuthMethodItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_auth_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AuthMethodItemBinding bind(View rootView) {
    ImageView icon = ViewBindings.findChildViewById(rootView, R.id.item_auth_method_icon);
    if (icon == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.item_auth_method_icon));
    }
    return new AuthMethodItemBinding((FrameLayout) rootView, icon);
  }
}
