/*
 * View binding for a device item row: inflate builds the row layout and passes its root to bind,
 * which looks up the barrier, top divider, label, value and secondary value by id and builds the
 * holder, failing with the resource name of the first view not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.divider.MaterialDivider;

import lt.bite.manobite.R;

import androidx.viewbinding.ViewBindings;

public final class ViewDeviceItemRowBinding {

  /**
   * Kept private; it is the ConstraintLayout cast from the root passed to bind.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final MaterialDivider divider;

  public final TextView label;

  public final TextView secondaryValue;

  public final TextView value;

  private ViewDeviceItemRowBinding(ConstraintLayout rootView, Barrier barrier,
      MaterialDivider divider, TextView label,
      TextView secondaryValue, TextView value) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.label = label;
    this.secondaryValue = secondaryValue;
    this.value = value;
  }

  public static ViewDeviceItemRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout parameters can be resolved, but attaching is left
    // to the next step; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_device_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewDeviceItemRowBinding bind(View rootView) {
    // id holds the view that was looked up last, so a failed lookup can be reported
    int id;
    // Lookups run in a fixed order and the first null breaks out of the labeled block, skipping
    // the rest.
    missingId: {
      id = R.id.viewDeviceItemRowBarrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemRowDividerTop;
      MaterialDivider divider = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemRowLabel;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemRowSecondaryValue;
      TextView secondaryValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryValue == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemRowValue;
      TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout or this cast fails.
      return new ViewDeviceItemRowBinding((ConstraintLayout) rootView, barrier, divider, label,
          secondaryValue, value);
    }
    // getResourceName turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
