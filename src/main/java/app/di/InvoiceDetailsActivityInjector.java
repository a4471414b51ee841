package app.di;

import lv.bite.manabite.features.invoicedetails.InvoiceDetailsActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface InvoiceDetailsActivityInjector extends xi.b_2<InvoiceDetailsActivity> {

  interface Factory extends xi.b_2.a_2<InvoiceDetailsActivity> {}
}
