/*
 * Wraps the views of a device limit progress row without data binding: inflate builds the layout,
 * and bind looks up each required child by id. bind checks the children in a fixed order and stops
 * at the first missing one, throwing a NullPointerException that names its resource. The returned
 * object only holds the views and sets no values on them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import lt.bite.manobite.R;

public final class ViewDeviceLimitItemProgressBinding {
  private final LinearLayout rootView;

  public final LinearProgressIndicator progressIndicator;

  public final TextView totalAmount;

  public final TextView totalLabel;

  public final TextView usedAmount;

  public final TextView usedLabel;

  private ViewDeviceLimitItemProgressBinding(LinearLayout rootView,
      LinearProgressIndicator progressIndicator, TextView totalAmount,
      TextView totalLabel, TextView usedAmount, TextView usedLabel) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.totalAmount = totalAmount;
    this.totalLabel = totalLabel;
    this.usedAmount = usedAmount;
    this.usedLabel = usedLabel;
  }

  public static ViewDeviceLimitItemProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added afterwards, so bind receives the inflated
    // root itself. If attachToParent is true and parent is null, this throws.
    View root = inflater.inflate(R.layout.view_device_limit_item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewDeviceLimitItemProgressBinding bind(View rootView) {
    // id holds the first child that could not be found
    int id;
    // Each lookup sets id first, so a break leaves id on the view that was missing. For example,
    // if the progress indicator and total amount are found but the total label is not, the block
    // ends with id set to the total label id.
    missingId: {
      id = R.id.viewDeviceLimitItemProgressLinearIndicator;
      LinearProgressIndicator progressIndicator = (LinearProgressIndicator) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.viewDeviceLimitItemProgressTotalAmount;
      TextView totalAmount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.viewDeviceLimitItemProgressTotalLabel;
      TextView totalLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.viewDeviceLimitItemProgressUsedAmount;
      TextView usedAmount = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (usedAmount == null) {
        break missingId;
      }

      id = R.id.viewDeviceLimitItemProgressUsedLabel;
      TextView usedLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (usedLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException here.
      return new ViewDeviceLimitItemProgressBinding((LinearLayout) rootView, progressIndicator,
          totalAmount, totalLabel, usedAmount, usedLabel);
    }
    // getResourceName returns the id in package:type/entry form, and that text is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
