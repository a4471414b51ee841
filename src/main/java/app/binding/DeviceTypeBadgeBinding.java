/*
 * Finds and holds the views of a device type badge layout, a CardView root with one text view,
 * either by inflating the layout or by binding a view that already exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import lt.bite.manobite.R;
import androidx.viewbinding.ViewBindings;

public final class DeviceTypeBadgeBinding {
  private final CardView rootCard;

  public final CardView badgeCard;

  public final TextView deviceTypeBadgeText;

  private DeviceTypeBadgeBinding(CardView rootCard, CardView badgeCard,
      TextView deviceTypeBadgeText) {
    this.rootCard = rootCard;
    this.badgeCard = badgeCard;
    this.deviceTypeBadgeText = deviceTypeBadgeText;
  }

  public CardView getRoot() {
    return rootCard;
  }

  public static DeviceTypeBadgeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which bind needs; the
    // view is then added by hand. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_device_type_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceTypeBadgeBinding bind(View rootView) {
    CardView root = (CardView) rootView;

    TextView deviceTypeBadgeText;

    deviceTypeBadgeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.viewDeviceTypeBadgeText);

    // A missing text view fails at once with its resource name, instead of leaving a null field.
    if (deviceTypeBadgeText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.viewDeviceTypeBadgeText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is passed twice, so badgeCard and getRoot() return the same CardView.
    return new DeviceTypeBadgeBinding(root, root, deviceTypeBadgeText);
  }
}
