/*
 * Declares the application-wide Dagger component. It extends AndroidInjector for
 * DaggerApplication, is created through Builder once an Application is supplied, and adds one
 * inject overload for each listed view, adapter, view holder, service, request or message type.
 * Code that owns one of these objects calls the matching inject with an already constructed
 * instance, and its injectable fields are filled in place. Nothing is returned.
 */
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
 * Application-wide component; targets without their own injector interface get an inject
 * overload here.
 */
public interface ApplicationComponent extends dagger.android.AndroidInjector<dagger.android.DaggerApplication> {

  /**
   * The Application passed to application() is the one the built component receives.
   */
  interface Builder {
    ApplicationComponent build();

    /**
     * Returns the Builder itself, so this call can be chained straight into build().
     */
    Builder application(Application application);
  }

  /**
   * Java picks the overload by the argument's static type. Dagger members injection fills fields
   * declared on that type and its supertypes, but not fields added by a subclass that is passed
   * in.
   */
  void inject(AdditionalServicesAnytimeInsuranceItemLayout additionalServicesAnytimeInsuranceItemLayout);

  void inject(AdditionalServicesItemLayout additionalServicesItemLayout);

  void inject(BankSelectAdapter bankSelectAdapter);

  void inject(CustomerSupportFaqViewHolder customerSupportFaqViewHolder);

  void inject(DashboardTopLayout dashboardTopLayout);

  void inject(DeviceSelectableColorLayout deviceSelectableColorLayout);

  void inject(DeviceSelectableImageLayout deviceSelectableImageLayout);

  void inject(FetchNoticesJobService fetchNoticesJobService);

  void inject(InitBanklinkRequest initBanklinkRequest);

  void inject(InvoiceDetailsAdapter invoiceDetailsAdapter);

  /**
   * The analytics, SalesForce, Crashlytics and logger fields of ManaBiteApplication can also be
   * assigned one at a time through ApplicationFieldSetter in this package.
   */
  void inject(ManaBiteApplication manaBiteApplication);

  void inject(PasswordStrengthLayout passwordStrengthLayout);

  void inject(PaymentAmountSelectorLayout paymentAmountSelectorLayout);

  void inject(PaymentCreditCardAdapter paymentCreditCardAdapter);

  void inject(ProductItemLayout productItemLayout);

  void inject(SelectDialogItemLayout selectDialogItemLayout);

  void inject(ServiceItemLayout serviceItemLayout);

  void inject(TvServicesTransactionViewHolder tvServicesTransactionViewHolder);

  void inject(GeneralMessage generalMessage);
}
