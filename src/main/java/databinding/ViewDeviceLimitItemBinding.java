package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import lt.bite.manobite.R;

import lv.bite.manabite.features.dashboard.pages.velbenex.views.DeviceLimitItemProgressView;

/**
 * View binding for one device limit (view_device_limit_item): status, amount or infinity, the
 * unavailable description, the usage progress and the used/total labels.
 */
public final class ViewDeviceLimitItemBinding {

  private final LinearLayout rootView;

  public final TextView status;

  public final TextView amount;

  public final TextView amountInfinity;

  public final TextView unavailableDescription;

  public final DeviceLimitItemProgressView progress;

  public final TextView usedLabel;

  public final TextView totalAmount;

  private ViewDeviceLimitItemBinding(LinearLayout rootView, TextView status, TextView amount,
      TextView amountInfinity, TextView unavailableDescription, DeviceLimitItemProgressView progress,
      TextView usedLabel, TextView totalAmount) {
    this.rootView = rootView;
    this.status = status;
    this.amount = amount;
    this.amountInfinity = amountInfinity;
    this.unavailableDescription = unavailableDescription;
    this.progress = progress;
    this.usedLabel = usedLabel;
    this.totalAmount = totalAmount;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewDeviceLimitItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_device_limit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewDeviceLimitItemBinding bind(View rootView) {
    int[] ids = {
        R.id.viewDeviceLimitItemStatus, R.id.viewDeviceLimitItemAmount,
        R.id.viewDeviceLimitItemAmountInfinity, R.id.viewDeviceLimitItemUnavailableDescription,
        R.id.viewDeviceLimitItemProgress, R.id.viewDeviceLimitItemUsedLabel,
        R.id.viewDeviceLimitItemTotalAmount };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            + rootView.getResources().getResourceName(ids[i]));
      }
    }
    return new ViewDeviceLimitItemBinding((LinearLayout) rootView, (TextView) views[0],
        (TextView) views[1], (TextView) views[2], (TextView) views[3],
        (DeviceLimitItemProgressView) views[4], (TextView) views[5], (TextView) views[6]);
  }
}
