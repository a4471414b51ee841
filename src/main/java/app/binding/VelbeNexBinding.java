/*
 * Keeps the views of a VelbeNex dashboard page: an authenticate view, a FrameLayout container,
 * device offers, an empty-tab layout, a progress bar and a your-devices view. There is no view
 * model slot and no bind logic, so a subclass supplies every view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.EmptyDashboardTabLayout;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.VelbeNexAuthenticateView;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.VelbeNexYourDevicesView;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.DeviceOffersView;

public abstract class VelbeNexBinding extends ViewDataBinding {
  public final VelbeNexAuthenticateView velbeNexAuthenticateView;

  public final FrameLayout containerLayout;

  public final DeviceOffersView deviceOffersView;

  public final EmptyDashboardTabLayout emptyTabLayout;

  public final GreenLoaderProgressBar progressBar;

  public final VelbeNexYourDevicesView yourDevicesView;

  /**
   * The super call sets up the binding before the six views are stored; each reference is final
   * and fixed for the binding's lifetime.
   */
  protected VelbeNexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VelbeNexAuthenticateView velbeNexAuthenticateView, FrameLayout containerLayout,
      DeviceOffersView deviceOffersView, EmptyDashboardTabLayout emptyTabLayout,
      GreenLoaderProgressBar progressBar, VelbeNexYourDevicesView yourDevicesView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.velbeNexAuthenticateView = velbeNexAuthenticateView;
    this.containerLayout = containerLayout;
    this.deviceOffersView = deviceOffersView;
    this.emptyTabLayout = emptyTabLayout;
    this.progressBar = progressBar;
    this.yourDevicesView = yourDevicesView;
  }
}
