package app.di;

import android.app.Application;

import lv.bite.manabite.app.ManaBiteApplication;
import lv.bite.manabite.customviews.PasswordStrengthLayout;
import lv.bite.manabite.features.dashboard.pages.offers.items.DeviceSelectableColorLayout;
import lv.bite.manabite.features.dashboard.pages.offers.items.DeviceSelectableImageLayout;
import lv.bite.manabite.features.dashboard.pages.offers.items.ProductItemLayout;
import lv.bite.manabite.features.dashboard.pages.offers.items.ServiceItemLayout;
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesAnytimeInsuranceItemLayout;
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesItemLayout;
import lv.bite.manabite.features.dashboard.top.DashboardTopLayout;
import lv.bite.manabite.features.dialogs.selectdialog.SelectDialogItemLayout;
import lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout;
import lv.bite.manabite.notifications.FetchNoticesJobService;

import banklink.InitBanklinkRequest;
import bankselect.BankSelectAdapter;
import payment.creditcard.PaymentCreditCardAdapter;
import customersupport4.CustomerSupportFaqViewHolder;
import app.invoicedetails.InvoiceDetailsAdapter;
import message.GeneralMessage;
import tvservices3.TvServicesTransactionViewHolder;

/**
 * Application-wide component; targets without their own injector interface get an injectInto
 * overload here.
 */
public interface ApplicationComponent extends dagger.android.AndroidInjector<dagger.android.DaggerApplication> {

  /**
   * The Application passed to setApplication is the one the built component receives.
   */
  interface Builder {
    ApplicationComponent build();

    Builder setApplication(Application application);
  }

  /**
   * Overloads are picked by the argument's compile-time type, so callers must pass the exact
   * declared type. A subclass reference typed as its superclass never reaches a more specific
   * overload. Adding a new target means adding an overload here.
   */
  void injectInto(AdditionalServicesAnytimeInsuranceItemLayout additionalServicesAnytimeInsuranceItemLayout);

  void injectInto(AdditionalServicesItemLayout additionalServicesItemLayout);

  void injectInto(BankSelectAdapter bankSelectAdapter);

  void injectInto(CustomerSupportFaqViewHolder customerSupportFaqViewHolder);

  void injectInto(DashboardTopLayout dashboardTopLayout);

  void injectInto(DeviceSelectableColorLayout deviceSelectableColorLayout);

  void injectInto(DeviceSelectableImageLayout deviceSelectableImageLayout);

  void injectInto(FetchNoticesJobService fetchNoticesJobService);

  void injectInto(InitBanklinkRequest initBanklinkRequest);

  void injectInto(InvoiceDetailsAdapter invoiceDetailsAdapter);

  void injectInto(ManaBiteApplication manaBiteApplication);

  void injectInto(PasswordStrengthLayout passwordStrengthLayout);

  void injectInto(PaymentAmountSelectorLayout paymentAmountSelectorLayout);

  void injectInto(PaymentCreditCardAdapter paymentCreditCardAdapter);

  void injectInto(ProductItemLayout productItemLayout);

  void injectInto(SelectDialogItemLayout selectDialogItemLayout);

  void injectInto(ServiceItemLayout serviceItemLayout);

  void injectInto(TvServicesTransactionViewHolder tvServicesTransactionViewHolder);

  void injectInto(GeneralMessage generalMessage);
}
