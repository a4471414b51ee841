/*
 * Member injector for InvoicesFragment. Dagger Android creates it through the nested factory, one
 * for each fragment instance.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.invoices.InvoicesFragment;

import dagger.android.AndroidInjector;

public interface InvoicesFragmentSubcomponent extends AndroidInjector<InvoicesFragment> {
  interface InvoicesFragmentSubcomponentBuilder extends AndroidInjector.Factory<InvoicesFragment> {
  }
}
