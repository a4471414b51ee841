package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import lt.bite.manobite.R;

/**
 * View binding for the page counter under the devices list ("1 / 3").
 */
public final class VelbeNexYourDevicesPagesBinding {

  private final LinearLayout rootView;

  public final TextView pageIndexText;

  public final TextView pageCountText;

  private VelbeNexYourDevicesPagesBinding(LinearLayout rootView, TextView pageIndexText,
      TextView pageCountText) {
    this.rootView = rootView;
    this.pageIndexText = pageIndexText;
    this.pageCountText = pageCountText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static VelbeNexYourDevicesPagesBinding bind(View rootView) {
    int id = R.id.viewVelbeNexYourDevicesPageIndex;
    TextView pageIndexText = ViewBindings.findChildViewById(rootView, id);
    if (pageIndexText != null) {
      id = R.id.viewVelbeNexYourDevicesPageCount;
      TextView pageCountText = ViewBindings.findChildViewById(rootView, id);
      if (pageCountText != null) {
        return new VelbeNexYourDevicesPagesBinding((LinearLayout) rootView, pageIndexText, pageCountText);
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
