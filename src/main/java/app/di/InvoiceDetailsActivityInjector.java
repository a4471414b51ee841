package app.di;

import lv.bite.manabite.features.invoicedetails.InvoiceDetailsActivity;

/**
 * Declares the members injector for InvoiceDetailsActivity, plus the Factory that creates one per
 * activity.
 */
public interface InvoiceDetailsActivityInjector extends dagger.android.AndroidInjector<InvoiceDetailsActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<InvoiceDetailsActivity> {}
}
