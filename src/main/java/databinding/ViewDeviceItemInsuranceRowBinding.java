package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import lt.bite.manobite.R;

/**
 * View binding for one insurance row of a device (view_device_item_insurance_row): its label and
 * the insurance name.
 */
public final class ViewDeviceItemInsuranceRowBinding {

  private final LinearLayout rootView;

  public final TextView label;

  public final TextView value;

  private ViewDeviceItemInsuranceRowBinding(LinearLayout rootView, TextView label, TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewDeviceItemInsuranceRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_device_item_insurance_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewDeviceItemInsuranceRowBinding bind(View rootView) {
    int id = R.id.viewDeviceItemInsuranceRowLabel;
    TextView label = ViewBindings.findChildViewById(rootView, id);
    if (label != null) {
      id = R.id.viewDeviceItemInsuranceRowValue;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value != null) {
        return new ViewDeviceItemInsuranceRowBinding((LinearLayout) rootView, label, value);
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
