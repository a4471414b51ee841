/*
 * Writes the supplied DeepLinkHandler straight into the activity's deepLinkHandler field, with no
 * checks or other work.
 */
package app.customersupport;

import app.deeplink.DeepLinkHandler;

import lv.bite.manabite.features.customersupport.CustomerSupportActivity;

public final class CustomerSupportActivityInjector {
  public static void injectViewModel(CustomerSupportActivity instance,
      DeepLinkHandler viewModel) {
    instance.deepLinkHandler = viewModel;
  }
}
