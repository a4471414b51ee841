package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import lt.bite.manobite.R;

/**
 * View binding for the "your devices" block (view_device_limits_your_devices): title, the paged
 * devices list with its counter, and the card shown for a single device.
 */
public final class VelbeNexYourDevicesViewBinding {

  private final LinearLayout rootView;

  public final TextView titleView;

  public final RecyclerView viewVelbeNexYourDevicesRecycler;

  public final VelbeNexYourDevicesPagesBinding viewVelbeNexYourDevicesPages;

  public final DeviceItemBinding viewVelbeNexYourDevicesSingleDevice;

  private VelbeNexYourDevicesViewBinding(LinearLayout rootView, TextView titleView,
      RecyclerView viewVelbeNexYourDevicesRecycler,
      VelbeNexYourDevicesPagesBinding viewVelbeNexYourDevicesPages,
      DeviceItemBinding viewVelbeNexYourDevicesSingleDevice) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.viewVelbeNexYourDevicesRecycler = viewVelbeNexYourDevicesRecycler;
    this.viewVelbeNexYourDevicesPages = viewVelbeNexYourDevicesPages;
    this.viewVelbeNexYourDevicesSingleDevice = viewVelbeNexYourDevicesSingleDevice;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static VelbeNexYourDevicesViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_device_limits_your_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VelbeNexYourDevicesViewBinding bind(View rootView) {
    int id = R.id.viewVelbeNexYourDevicesTitle;
    TextView titleView = ViewBindings.findChildViewById(rootView, id);
    if (titleView != null) {
      id = R.id.viewVelbeNexYourDevicesRecycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler != null) {
        id = R.id.viewVelbeNexYourDevicesPages;
        View pages = ViewBindings.findChildViewById(rootView, id);
        if (pages != null) {
          id = R.id.viewVelbeNexYourDevicesSingleDevice;
          View singleDevice = ViewBindings.findChildViewById(rootView, id);
          if (singleDevice != null) {
            return new VelbeNexYourDevicesViewBinding((LinearLayout) rootView, titleView, recycler,
                VelbeNexYourDevicesPagesBinding.bind(pages), DeviceItemBinding.bind(singleDevice));
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
