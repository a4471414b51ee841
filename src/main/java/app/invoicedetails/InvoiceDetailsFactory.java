/*
 * Supplies GetInvoiceDetailsInteractor objects built from seven dependency providers. Construction
 * only stores the providers, and nothing is requested from them until get(). Each get() asks every
 * provider for one object, in field order, and passes the results through createInstance to the
 * interactor constructor. Whether successive interactors share a dependency depends on how each
 * provider is bound, not on this class.
 */
package app.invoicedetails;

import app.interactors.GetSelectedBillingAccountInteractor;
import app.invoice.ui.Invoice;
import app.logging.Logger;
import app.brirara.inject.Features;
import app.brirara.inject.GetFeatureInteractor;
import mapper.InvoiceDetailsMapper;
import javax.inject.Provider;
import billing.permissions.HasInvoicesEditPermissionInteractor;
import invoicedetails.InvoiceDetailsEntity;
import invoicedetails.InvoiceDetailsRepository;
import invoices.InvoicesInfoParams;
import interactor.ObservableInteractor;
import option.Option;
import dagger.internal.Factory;

import java.util.ArrayList;

public final class InvoiceDetailsFactory implements Factory<GetInvoiceDetailsInteractor> {
  private final Provider<Logger> logger;

  private final Provider<GetSelectedBillingAccountInteractor> selectedBillingAccountInteractor;

  private final Provider<InvoiceDetailsRepository> invoiceDetailsRepository;

  /**
   * Dagger matches this binding on the full parameterised type, so the InvoicesInfoParams and
   * Option<ArrayList<Invoice>> arguments must match the bound interactor exactly.
   */
  private final Provider<ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>>> invoicesInteractor;

  private final Provider<HasInvoicesEditPermissionInteractor> hasInvoicesEditPermissionInteractor;

  private final Provider<GetFeatureInteractor> featureInteractor;

  /**
   * This one is also keyed by its full five-argument type: details entity, invoice list, Boolean,
   * feature and the InvoiceDetails result.
   */
  private final Provider<InvoiceDetailsMapper<InvoiceDetailsEntity, ArrayList<Invoice>, Boolean, Features.Feature, InvoiceDetails>> invoiceDetailsMapper;

  /**
   * Keeps references only and calls no provider here.
   */
  public InvoiceDetailsFactory(Provider<Logger> logger,
      Provider<GetSelectedBillingAccountInteractor> selectedBillingAccountInteractor,
      Provider<InvoiceDetailsRepository> invoiceDetailsRepository,
      Provider<ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>>> invoicesInteractor,
      Provider<HasInvoicesEditPermissionInteractor> hasInvoicesEditPermissionInteractor,
      Provider<GetFeatureInteractor> featureInteractor,
      Provider<InvoiceDetailsMapper<InvoiceDetailsEntity, ArrayList<Invoice>, Boolean, Features.Feature, InvoiceDetails>> invoiceDetailsMapper) {
    this.logger = logger;
    this.selectedBillingAccountInteractor = selectedBillingAccountInteractor;
    this.invoiceDetailsRepository = invoiceDetailsRepository;
    this.invoicesInteractor = invoicesInteractor;
    this.hasInvoicesEditPermissionInteractor = hasInvoicesEditPermissionInteractor;
    this.featureInteractor = featureInteractor;
    this.invoiceDetailsMapper = invoiceDetailsMapper;
  }

  /**
   * Takes the same parameters as the constructor, and every call returns a separate factory
   * wrapping the given providers.
   */
  public static InvoiceDetailsFactory create(Provider<Logger> logger,
      Provider<GetSelectedBillingAccountInteractor> selectedBillingAccountInteractor,
      Provider<InvoiceDetailsRepository> invoiceDetailsRepository,
      Provider<ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>>> invoicesInteractor,
      Provider<HasInvoicesEditPermissionInteractor> hasInvoicesEditPermissionInteractor,
      Provider<GetFeatureInteractor> featureInteractor,
      Provider<InvoiceDetailsMapper<InvoiceDetailsEntity, ArrayList<Invoice>, Boolean, Features.Feature, InvoiceDetails>> invoiceDetailsMapper) {
    return new InvoiceDetailsFactory(logger, selectedBillingAccountInteractor, invoiceDetailsRepository, invoicesInteractor, hasInvoicesEditPermissionInteractor, featureInteractor, invoiceDetailsMapper);
  }

  /**
   * Builds the interactor from ready objects without providers. get() delegates here, and any
   * caller already holding all seven dependencies can call it directly.
   */
  public static GetInvoiceDetailsInteractor createInstance(Logger logger,
      GetSelectedBillingAccountInteractor selectedBillingAccountInteractor,
      InvoiceDetailsRepository invoiceDetailsRepository,
      ObservableInteractor<InvoicesInfoParams, Option<ArrayList<Invoice>>> invoicesInteractor,
      HasInvoicesEditPermissionInteractor hasInvoicesEditPermissionInteractor,
      GetFeatureInteractor featureInteractor,
      InvoiceDetailsMapper<InvoiceDetailsEntity, ArrayList<Invoice>, Boolean, Features.Feature, InvoiceDetails> invoiceDetailsMapper) {
    return new GetInvoiceDetailsInteractor(logger, selectedBillingAccountInteractor, invoiceDetailsRepository, invoicesInteractor, hasInvoicesEditPermissionInteractor, featureInteractor, invoiceDetailsMapper);
  }

  @Override
  public GetInvoiceDetailsInteractor get() {
    // Each provider is called exactly once per invocation, so the interactor is new every time
    // even if some dependencies are shared.
    return createInstance(logger.get(), selectedBillingAccountInteractor.get(), invoiceDetailsRepository.get(), invoicesInteractor.get(), hasInvoicesEditPermissionInteractor.get(), featureInteractor.get(), invoiceDetailsMapper.get());
  }
}
