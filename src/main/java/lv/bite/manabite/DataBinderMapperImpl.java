/*
 * Turns a layout resource id and its inflated root view into the matching ViewDataBinding object
 * for the androidx data binding framework. A static SparseIntArray, filled once when the class
 * loads, converts each of 119 layout ids into a dense internal number from 1 to 119. getDataBinder
 * looks up that number and requires the root view to carry a tag. It then divides the number into
 * blocks of fifty to pick one of three switch methods. In the chosen method, the case for that
 * number compares the tag with one fixed string and either constructs the binding class over the
 * view or throws IllegalArgumentException. collectDependencies adds one further mapper, from the
 * androidx base adapters library, alongside this one.
 */
package lv.bite.manabite;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityAppSettingsBinding;
import app.binding.ActivityBanklinkAuthorizeBinding;
import app.binding.ActivityBillingAccountSelectBinding;
import app.binding.ActivityChangePasswordBinding;
import app.binding.ActivityChangePinBinding;
import app.binding.ActivityCustomerSupportFaqBinding;
import app.binding.ActivityCustomerSupportFeedbackBinding;
import app.binding.ActivityCustomerSupportRetailStoresDetailsBinding;
import app.binding.ActivityEsignatureAuthorizeBinding;
import app.binding.ActivityDorleRexBinding;
import app.binding.ActivityDorleRexZensaNexBinding;
import app.binding.ActivityInitiatePaymentBinding;
import app.binding.ActivityMaintenanceBinding;
import app.binding.ActivityOnboardingBinding;
import app.binding.ActivityPassphraseBinding;
import app.binding.ActivityPinBinding;
import app.binding.ActivityRegisterBindingImpl;
import app.binding.ActivityRegisterSuccessBinding;
import app.binding.ActivityRegisterVerificationBinding;
import app.binding.ActivityVerifyEmailBinding;
import app.binding.ActivityWelcomeBinding;
import app.binding.AccountSelectBinding;
import app.binding.AdditionalServicesBinding;
import app.binding.AuthorizationButtonsBindingImpl;
import app.binding.BillingAccountItemBindingImpl;
import app.binding.BlockingBinding;
import app.binding.BaseSummaryBinding;
import app.binding.CustomerSupportBindingImpl;
import app.binding.BusinessManagerBindingImpl;
import app.binding.CustomerSupportDetailsBinding;
import app.binding.DashboardFragmentBinding;
import app.binding.DashboardInvoicesBinding;
import app.binding.DashboardNoticesBinding;
import app.binding.DashboardPagesBinding;
import app.binding.DashboardTabBindingImpl;
import app.binding.DashboardTabsBinding;
import app.binding.VelbeNexAuthorizeBinding;
import app.binding.VelbeNexBindingImpl;
import app.binding.VelbeNexCreditLimitBindingImpl;
import app.binding.DialogSelectorBinding;
import app.binding.ESignatureConfirmBinding;
import app.binding.EsimBindingImpl;
import app.binding.FragmentBankSelectBinding;
import app.binding.FragmentBlockingBinding;
import app.binding.FragmentMivaVikBindingImpl;
import app.binding.FragmentVelbeNexPaymentLimitBinding;
import app.binding.FragmentEmailLoginBinding;
import app.binding.FragmentEmailRegisterBinding;
import app.binding.FragmentEsignatureBinding;
import app.binding.FragmentIdentificationZenraVanBinding;
import app.binding.FragmentIdentificationMsisdnBinding;
import app.binding.FragmentRegisterVerificationZenraVanBinding;
import app.binding.FragmentRegisterVerificationMsisdnBinding;
import app.binding.FragmentSmartidBinding;
import app.binding.FragmentSmartidConfirmBinding;
import app.binding.FragmentTvServicesInformationBinding;
import app.binding.FragmentTvServicesTransactionsBinding;
import app.binding.ForgotPasswordBinding;
import app.binding.GdprIntroBinding;
import app.binding.GdprScreenBinding;
import app.binding.GeneralMessageBinding;
import app.binding.IdentificationSelectionBinding;
import app.binding.InvoiceAmountBinding;
import app.binding.InvoiceDetailsBinding;
import app.binding.InvoiceDetailsBindingBaseImpl;
import app.binding.InvoiceMsisdnBinding;
import app.binding.ItemAdditionalServiceBinding;
import app.binding.ItemBankLinkButtonBinding;
import app.binding.ItemInvoiceBinding;
import app.binding.ItemInvoiceDetailsFeeRecordsRecordBinding;
import app.binding.ItemInvoiceDetailsServiceBinding;
import app.binding.ItemZensaNexBindingImpl;
import app.binding.ItemOfferBinding;
import app.binding.ItemOfferBundleBinding;
import app.binding.ItemYourPlanInfoBindingImpl;
import app.binding.LayoutCustomerSupportFaqListAdapterRowBinding;
import app.binding.LayoutCustomerSupportFeedbackTopicListAdapterRowBinding;
import app.binding.LayoutInvoiceDetailsSummaryBinding;
import app.binding.LayoutPaymentCreditCardNewBinding;
import app.binding.LayoutPaymentCreditCardSavedBinding;
import app.binding.LayoutPaymentCreditCardSavedDeleteBinding;
import app.binding.LayoutUsageSummaryBindingImpl;
import app.binding.LayoutUsageSummaryMonthsBinding;
import app.binding.LayoutUsageSummaryPlanProgressLineBinding;
import app.binding.LayoutUsageSummaryTitleDateBinding;
import app.binding.LayoutUsageSummaryTryBuyResetBinding;
import app.binding.LoaderBinding;
import app.binding.LoginBinding;
import app.binding.NoticeItemBinding;
import app.binding.NotificationPermissionBinding;
import app.binding.OffersConfirmationBinding;
import app.binding.OffersExpandedBinding;
import app.binding.OfferDeviceBinding;
import app.binding.OfferItemBaseBindingImpl;
import app.binding.PaymentAmountSelectorBinding;
import app.binding.PaymentCreditCardBinding;
import app.binding.PaymentSettingsBinding;
import app.binding.ProfileSettingsBindingImpl;
import app.binding.ProgressLoaderBinding;
import app.binding.ResetPasswordBinding;
import app.binding.RetailStoreListRowBinding;
import app.binding.SavedCreditCardBinding;
import app.binding.SelectMsisdnFragmentBinding;
import app.binding.ServiceTransactionItemBinding;
import app.binding.SettingsBinding;
import app.binding.SmartIdAuthorizeBinding;
import app.binding.SocialSettingsBinding;
import app.binding.StoresScreenBinding;
import app.binding.StoresSearchBinding;
import app.binding.NorsaVelTabsBindingImpl;
import app.binding.UsageSummaryBinding;
import app.binding.UsageSummaryTotalSpentBindingImpl;
import app.binding.UsageSummaryDiagramsBindingImpl;
import app.binding.FragmentUsageSummaryBindingImpl;
import app.binding.UsageSummaryCircularDiagramBinding;
import app.binding.UsageSummaryPlanTextLineBinding;
import app.binding.VerificationBinding;
import app.binding.VerificationScreenBinding;
import app.binding.YourPlanBinding;

import java.util.ArrayList;
import java.util.List;

import lt.bite.manobite.R;

/**
 * The class holds no instance fields, and every lookup reads only the static table and static
 * constants. Separate instances therefore give identical results and need no setup beyond class
 * loading.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The LAYOUT_ constants are dense internal ids running from 1 to 119 with no gap and no repeat,
   * in the same order as the puts in the static block and the cases in the three switch methods.
   * None of them is 0, and that matters: SparseIntArray.get answers 0 for a key it does not hold,
   * so 0 can only mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYADDBILLINGACCOUNTORMSISDN = 1;

  private static final int LAYOUT_ACTIVITYAPPSETTINGS = 2;

  private static final int LAYOUT_ACTIVITYBANKLINKAUTHORIZE = 3;

  private static final int LAYOUT_ACTIVITYBILLINGACCOUNTSELECT = 4;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 5;

  private static final int LAYOUT_ACTIVITYCHANGEPIN = 6;

  private static final int LAYOUT_ACTIVITYCODEVALIDATION = 7;

  private static final int LAYOUT_ACTIVITYCODEVERIFICATION = 8;

  private static final int LAYOUT_ACTIVITYCUSTOMERSUPPORT = 9;

  private static final int LAYOUT_ACTIVITYCUSTOMERSUPPORTBUSINESSMANAGER = 10;

  private static final int LAYOUT_ACTIVITYCUSTOMERSUPPORTFAQ = 11;

  private static final int LAYOUT_ACTIVITYCUSTOMERSUPPORTFEEDBACK = 12;

  private static final int LAYOUT_ACTIVITYCUSTOMERSUPPORTRETAILSTORES = 13;

  private static final int LAYOUT_ACTIVITYCUSTOMERSUPPORTRETAILSTORESDETAILS = 14;

  private static final int LAYOUT_ACTIVITYDASHBOARD = 15;

  private static final int LAYOUT_ACTIVITYDISABLEFINGERPRINT = 16;

  private static final int LAYOUT_ACTIVITYESIGNATUREAUTHORIZE = 17;

  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 18;

  private static final int LAYOUT_ACTIVITYGDPR = 19;

  private static final int LAYOUT_ACTIVITYGDPRINTRO = 20;

  private static final int LAYOUT_ACTIVITYGDPRSETTINGS = 21;

  private static final int LAYOUT_ACTIVITYGDPRSETTINGSACCOUNTSELECT = 22;

  private static final int LAYOUT_ACTIVITYGDPRSETTINGSMSISDNSELECT = 23;

  private static final int LAYOUT_ACTIVITYINITIATEPAYMENT = 24;

  private static final int LAYOUT_ACTIVITYINVOICEDETAILS = 25;

  private static final int LAYOUT_ACTIVITYLOGIN = 26;

  private static final int LAYOUT_ACTIVITYMAINTENANCE = 27;

  private static final int LAYOUT_ACTIVITYMSISDNSELECT = 28;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONPERMISSION = 29;

  private static final int LAYOUT_ACTIVITYONBOARDING = 30;

  private static final int LAYOUT_ACTIVITYPASSPHRASE = 31;

  private static final int LAYOUT_ACTIVITYPAYMENTSETTINGS = 32;

  private static final int LAYOUT_ACTIVITYPIN = 33;

  private static final int LAYOUT_ACTIVITYPROFILESETTINGS = 34;

  private static final int LAYOUT_ACTIVITYREGISTER = 35;

  private static final int LAYOUT_ACTIVITYREGISTERSUCCESS = 36;

  private static final int LAYOUT_ACTIVITYREGISTERVERIFICATION = 37;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 38;

  private static final int LAYOUT_ACTIVITYSETTINGS = 39;

  private static final int LAYOUT_ACTIVITYSMARTIDAUTHORIZE = 40;

  private static final int LAYOUT_ACTIVITYSOCIALNETWORKS = 41;

  private static final int LAYOUT_ACTIVITYSPLASH = 42;

  private static final int LAYOUT_ACTIVITYVERIFYEMAIL = 43;

  private static final int LAYOUT_ACTIVITYWELCOME = 44;

  /**
   * The dialog layout, id 45, sits between the activity ids (1 to 44) and the fragment ids (46
   * onward). Its number decides which switch method handles it, not its kind, so its case lives
   * with the activities in internalGetViewDataBinding0.
   */
  private static final int LAYOUT_DIALOGSELECTOR = 45;

  /**
   * Fragment ids begin here at 46. Only the first five of them (46 to 50) fall in the first block
   * of fifty, so the fragment cases are split between the first two switch methods.
   */
  private static final int LAYOUT_FRAGMENTADDITIONALSERVICES = 46;

  private static final int LAYOUT_FRAGMENTBANKSELECT = 47;

  private static final int LAYOUT_FRAGMENTBLOCKING = 48;

  private static final int LAYOUT_FRAGMENTCOSTCONTROL = 49;

  /**
   * 50 is the last id of the first block, because (50 - 1) / 50 = 0. Its case must therefore stay
   * in internalGetViewDataBinding0.
   */
  private static final int LAYOUT_FRAGMENTCUSTOMERSUPPORTRETAILSTORESLIST = 50;

  /**
   * 51 opens the second block: (51 - 1) / 50 = 1, so getDataBinder routes this id and the next
   * forty-nine to internalGetViewDataBinding1.
   */
  private static final int LAYOUT_FRAGMENTCUSTOMERSUPPORTRETAILSTORESMAP = 51;

  private static final int LAYOUT_FRAGMENTDEVICELIMITS = 52;

  private static final int LAYOUT_FRAGMENTDEVICELIMITSAUTHORIZATION = 53;

  private static final int LAYOUT_FRAGMENTDEVICELIMITSCREDITLIMIT = 54;

  private static final int LAYOUT_FRAGMENTDEVICELIMITSPAYMENTLIMIT = 55;

  private static final int LAYOUT_FRAGMENTEMAILLOGIN = 56;

  private static final int LAYOUT_FRAGMENTEMAILREGISTER = 57;

  private static final int LAYOUT_FRAGMENTESIGNATURE = 58;

  private static final int LAYOUT_FRAGMENTESIGNATURECONFIRM = 59;

  private static final int LAYOUT_FRAGMENTESIM = 60;

  private static final int LAYOUT_FRAGMENTIDENTIFICATIONBITEID = 61;

  private static final int LAYOUT_FRAGMENTIDENTIFICATIONMSISDN = 62;

  private static final int LAYOUT_FRAGMENTINVOICES = 63;

  private static final int LAYOUT_FRAGMENTNOTICES = 64;

  private static final int LAYOUT_FRAGMENTOFFERS = 65;

  private static final int LAYOUT_FRAGMENTPAYMENTBANKLINK = 66;

  private static final int LAYOUT_FRAGMENTPAYMENTCREDITCARD = 67;

  private static final int LAYOUT_FRAGMENTREGISTERVERIFICATIONBITEID = 68;

  private static final int LAYOUT_FRAGMENTREGISTERVERIFICATIONMSISDN = 69;

  private static final int LAYOUT_FRAGMENTSMARTID = 70;

  private static final int LAYOUT_FRAGMENTSMARTIDCONFIRM = 71;

  private static final int LAYOUT_FRAGMENTSOCIALNETWORKSELECT = 72;

  private static final int LAYOUT_FRAGMENTTARIFFPLANS = 73;

  private static final int LAYOUT_FRAGMENTTVSERVICES = 74;

  private static final int LAYOUT_FRAGMENTTVSERVICESINFORMATION = 75;

  private static final int LAYOUT_FRAGMENTTVSERVICESTRANSACTIONS = 76;

  private static final int LAYOUT_FRAGMENTUSAGESUMMARY = 77;

  private static final int LAYOUT_FRAGMENTUSAGESUMMARYPAGE = 78;

  private static final int LAYOUT_FRAGMENTYOURPLAN = 79;

  /**
   * Item layouts take ids 80 to 98. All of them fall in the second block, since (80 - 1) / 50 and
   * (98 - 1) / 50 both give 1.
   */
  private static final int LAYOUT_ITEMADDITIONALSERVICECONTAINER = 80;

  private static final int LAYOUT_ITEMBANKLINKBUTTON = 81;

  private static final int LAYOUT_ITEMBILLINGACCOUNTSELECT = 82;

  private static final int LAYOUT_ITEMCUSTOMERSUPPORTDETAILSSERVICE = 83;

  private static final int LAYOUT_ITEMDASHBOARDTAB = 84;

  private static final int LAYOUT_ITEMINVOICE = 85;

  private static final int LAYOUT_ITEMINVOICEDETAILSFEERECORDS = 86;

  private static final int LAYOUT_ITEMINVOICEDETAILSFEERECORDSRECORD = 87;

  private static final int LAYOUT_ITEMINVOICEDETAILSSERVICE = 88;

  private static final int LAYOUT_ITEMINVOICEDETAILSSUMMARY = 89;

  private static final int LAYOUT_ITEMMSISDNSELECT = 90;

  private static final int LAYOUT_ITEMNOTICE = 91;

  private static final int LAYOUT_ITEMOFFER = 92;

  private static final int LAYOUT_ITEMOFFERBUNDLE = 93;

  private static final int LAYOUT_ITEMOFFERCUSTOM = 94;

  private static final int LAYOUT_ITEMOFFERDEVICE = 95;

  private static final int LAYOUT_ITEMPAYMENTCREDITCARDSAVED = 96;

  private static final int LAYOUT_ITEMTVSERVICESTRANSACTION = 97;

  private static final int LAYOUT_ITEMYOURPLANINFO = 98;

  private static final int LAYOUT_LAYOUTBLOCKINGLISTADAPTERROW = 99;

  /**
   * 100 is the last id of the second block, because (100 - 1) / 50 = 1. If a number is changed so
   * that it crosses a block edge and its case is not moved with it, getDataBinder calls a method
   * with no case for that id, and that method returns null.
   */
  private static final int LAYOUT_LAYOUTCUSTOMERSUPPORTFAQLISTADAPTERROW = 100;

  /**
   * 101 opens the third block: (101 - 1) / 50 = 2, so this id and every later one go to
   * internalGetViewDataBinding2.
   */
  private static final int LAYOUT_LAYOUTCUSTOMERSUPPORTFEEDBACKTOPICLISTADAPTERROW = 101;

  private static final int LAYOUT_LAYOUTCUSTOMERSUPPORTRETAILSTORESLISTADAPTERROW = 102;

  private static final int LAYOUT_LAYOUTINVOICEDETAILSBASICINFO = 103;

  private static final int LAYOUT_LAYOUTINVOICEDETAILSSUMMARY = 104;

  private static final int LAYOUT_LAYOUTOFFERSCONFIRMATION = 105;

  private static final int LAYOUT_LAYOUTPAYMENTCREDITCARDNEW = 106;

  private static final int LAYOUT_LAYOUTPAYMENTCREDITCARDSAVED = 107;

  private static final int LAYOUT_LAYOUTPAYMENTCREDITCARDSAVEDDELETE = 108;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYCIRCULARDIAGRAM = 109;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYCIRCULARDIAGRAMS = 110;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYEMPTY = 111;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYLINE = 112;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYMONTHS = 113;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYPLANPROGRESSLINE = 114;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYPLANTEXTLINE = 115;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYSUM = 116;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYTITLEDATE = 117;

  private static final int LAYOUT_LAYOUTUSAGESUMMARYTOTALSPENT = 118;

  /**
   * 119 is the highest id, and (119 - 1) / 50 = 2, so no registered id reaches a fourth block. A
   * new id of 120 would still give 2 and belong in the third method. An id of 151 would give 3,
   * and getDataBinder's switch has no case for 3, so it would fall through to return null.
   */
  private static final int LAYOUT_LAYOUTUSAGESUMMARYTRYBUYRESET = 119;

  /**
   * The table is sized for the 119 entries the static block adds, so its backing arrays do not
   * have to grow during class setup. Keys are the values getDataBinder receives as layoutId, and
   * values are the LAYOUT_ constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(119);

  static {
    // The static block runs once during class initialisation, before any method can read the
    // table. Each put links one R.layout field to its internal id, and a layout missing from these
    // puts gets 0 from get and so null from getDataBinder. SparseIntArray keeps one value per key,
    // so if two R.layout fields had the same value, the later put would replace the earlier one
    // without any error.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_billing_account_or_msisdn, LAYOUT_ACTIVITYADDBILLINGACCOUNTORMSISDN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_settings, LAYOUT_ACTIVITYAPPSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_banklink_authorize, LAYOUT_ACTIVITYBANKLINKAUTHORIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_billing_account_select, LAYOUT_ACTIVITYBILLINGACCOUNTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_pin, LAYOUT_ACTIVITYCHANGEPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_code_validation, LAYOUT_ACTIVITYCODEVALIDATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_code_verification, LAYOUT_ACTIVITYCODEVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_support, LAYOUT_ACTIVITYCUSTOMERSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_support_business_manager, LAYOUT_ACTIVITYCUSTOMERSUPPORTBUSINESSMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_support_faq, LAYOUT_ACTIVITYCUSTOMERSUPPORTFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_support_feedback, LAYOUT_ACTIVITYCUSTOMERSUPPORTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_support_retail_stores, LAYOUT_ACTIVITYCUSTOMERSUPPORTRETAILSTORES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_support_retail_stores_details, LAYOUT_ACTIVITYCUSTOMERSUPPORTRETAILSTORESDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_disable_fingerprint, LAYOUT_ACTIVITYDISABLEFINGERPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_esignature_authorize, LAYOUT_ACTIVITYESIGNATUREAUTHORIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gdpr, LAYOUT_ACTIVITYGDPR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gdpr_intro, LAYOUT_ACTIVITYGDPRINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gdpr_settings, LAYOUT_ACTIVITYGDPRSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gdpr_settings_account_select, LAYOUT_ACTIVITYGDPRSETTINGSACCOUNTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gdpr_settings_msisdn_select, LAYOUT_ACTIVITYGDPRSETTINGSMSISDNSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_initiate_payment, LAYOUT_ACTIVITYINITIATEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invoice_details, LAYOUT_ACTIVITYINVOICEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_maintenance, LAYOUT_ACTIVITYMAINTENANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_msisdn_select, LAYOUT_ACTIVITYMSISDNSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_permission, LAYOUT_ACTIVITYNOTIFICATIONPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_passphrase, LAYOUT_ACTIVITYPASSPHRASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_payment_settings, LAYOUT_ACTIVITYPAYMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pin, LAYOUT_ACTIVITYPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_settings, LAYOUT_ACTIVITYPROFILESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_success, LAYOUT_ACTIVITYREGISTERSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_verification, LAYOUT_ACTIVITYREGISTERVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_smartid_authorize, LAYOUT_ACTIVITYSMARTIDAUTHORIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_social_networks, LAYOUT_ACTIVITYSOCIALNETWORKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_email, LAYOUT_ACTIVITYVERIFYEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_selector, LAYOUT_DIALOGSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_additional_services, LAYOUT_FRAGMENTADDITIONALSERVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bank_select, LAYOUT_FRAGMENTBANKSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_blocking, LAYOUT_FRAGMENTBLOCKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cost_control, LAYOUT_FRAGMENTCOSTCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_support_retail_stores_list, LAYOUT_FRAGMENTCUSTOMERSUPPORTRETAILSTORESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_support_retail_stores_map, LAYOUT_FRAGMENTCUSTOMERSUPPORTRETAILSTORESMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_limits, LAYOUT_FRAGMENTDEVICELIMITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_limits_authorization, LAYOUT_FRAGMENTDEVICELIMITSAUTHORIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_limits_credit_limit, LAYOUT_FRAGMENTDEVICELIMITSCREDITLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_limits_payment_limit, LAYOUT_FRAGMENTDEVICELIMITSPAYMENTLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_email_login, LAYOUT_FRAGMENTEMAILLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_email_register, LAYOUT_FRAGMENTEMAILREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_esignature, LAYOUT_FRAGMENTESIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_esignature_confirm, LAYOUT_FRAGMENTESIGNATURECONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_esim, LAYOUT_FRAGMENTESIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identification_bite_id, LAYOUT_FRAGMENTIDENTIFICATIONBITEID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identification_msisdn, LAYOUT_FRAGMENTIDENTIFICATIONMSISDN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoices, LAYOUT_FRAGMENTINVOICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notices, LAYOUT_FRAGMENTNOTICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_offers, LAYOUT_FRAGMENTOFFERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment_banklink, LAYOUT_FRAGMENTPAYMENTBANKLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment_credit_card, LAYOUT_FRAGMENTPAYMENTCREDITCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register_verification_bite_id, LAYOUT_FRAGMENTREGISTERVERIFICATIONBITEID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register_verification_msisdn, LAYOUT_FRAGMENTREGISTERVERIFICATIONMSISDN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smartid, LAYOUT_FRAGMENTSMARTID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_smartid_confirm, LAYOUT_FRAGMENTSMARTIDCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_social_network_select, LAYOUT_FRAGMENTSOCIALNETWORKSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tariff_plans, LAYOUT_FRAGMENTTARIFFPLANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tv_services, LAYOUT_FRAGMENTTVSERVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tv_services_information, LAYOUT_FRAGMENTTVSERVICESINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tv_services_transactions, LAYOUT_FRAGMENTTVSERVICESTRANSACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_usage_summary, LAYOUT_FRAGMENTUSAGESUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_usage_summary_page, LAYOUT_FRAGMENTUSAGESUMMARYPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_your_plan, LAYOUT_FRAGMENTYOURPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_additional_service_container, LAYOUT_ITEMADDITIONALSERVICECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bank_link_button, LAYOUT_ITEMBANKLINKBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_billing_account_select, LAYOUT_ITEMBILLINGACCOUNTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_customer_support_details_service, LAYOUT_ITEMCUSTOMERSUPPORTDETAILSSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dashboard_tab, LAYOUT_ITEMDASHBOARDTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invoice, LAYOUT_ITEMINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invoice_details_fee_records, LAYOUT_ITEMINVOICEDETAILSFEERECORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invoice_details_fee_records_record, LAYOUT_ITEMINVOICEDETAILSFEERECORDSRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invoice_details_service, LAYOUT_ITEMINVOICEDETAILSSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invoice_details_summary, LAYOUT_ITEMINVOICEDETAILSSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_msisdn_select, LAYOUT_ITEMMSISDNSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice, LAYOUT_ITEMNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_offer, LAYOUT_ITEMOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_offer_bundle, LAYOUT_ITEMOFFERBUNDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_offer_custom, LAYOUT_ITEMOFFERCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_offer_device, LAYOUT_ITEMOFFERDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_payment_credit_card_saved, LAYOUT_ITEMPAYMENTCREDITCARDSAVED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tv_services_transaction, LAYOUT_ITEMTVSERVICESTRANSACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_your_plan_info, LAYOUT_ITEMYOURPLANINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_blocking_list_adapter_row, LAYOUT_LAYOUTBLOCKINGLISTADAPTERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_customer_support_faq_list_adapter_row, LAYOUT_LAYOUTCUSTOMERSUPPORTFAQLISTADAPTERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_customer_support_feedback_topic_list_adapter_row, LAYOUT_LAYOUTCUSTOMERSUPPORTFEEDBACKTOPICLISTADAPTERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_customer_support_retail_stores_list_adapter_row, LAYOUT_LAYOUTCUSTOMERSUPPORTRETAILSTORESLISTADAPTERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_invoice_details_basic_info, LAYOUT_LAYOUTINVOICEDETAILSBASICINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_invoice_details_summary, LAYOUT_LAYOUTINVOICEDETAILSSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_offers_confirmation, LAYOUT_LAYOUTOFFERSCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_payment_credit_card_new, LAYOUT_LAYOUTPAYMENTCREDITCARDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_payment_credit_card_saved, LAYOUT_LAYOUTPAYMENTCREDITCARDSAVED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_payment_credit_card_saved_delete, LAYOUT_LAYOUTPAYMENTCREDITCARDSAVEDDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_circular_diagram, LAYOUT_LAYOUTUSAGESUMMARYCIRCULARDIAGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_circular_diagrams, LAYOUT_LAYOUTUSAGESUMMARYCIRCULARDIAGRAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_empty, LAYOUT_LAYOUTUSAGESUMMARYEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_line, LAYOUT_LAYOUTUSAGESUMMARYLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_months, LAYOUT_LAYOUTUSAGESUMMARYMONTHS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_plan_progress_line, LAYOUT_LAYOUTUSAGESUMMARYPLANPROGRESSLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_plan_text_line, LAYOUT_LAYOUTUSAGESUMMARYPLANTEXTLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_sum, LAYOUT_LAYOUTUSAGESUMMARYSUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_title_date, LAYOUT_LAYOUTUSAGESUMMARYTITLEDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_total_spent, LAYOUT_LAYOUTUSAGESUMMARYTOTALSPENT);
    // This is the 119th put, which matches the capacity passed to the SparseIntArray constructor
    // and the highest LAYOUT_ constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_usage_summary_try_buy_reset, LAYOUT_LAYOUTUSAGESUMMARYTRYBUYRESET);
  }

  /**
   * Handles internal ids 1 to 50: every activity layout, the dialog selector and the first five
   * fragment layouts. Each case follows one pattern: if the tag equals the expected string, it
   * builds the binding class from the same (component, view) pair; otherwise it throws
   * IllegalArgumentException. A new binding object is built on every successful call, and nothing
   * is cached between calls.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // internalId is the value already read from INTERNAL_LAYOUT_ID_LOOKUP, not the resource id, so
    // the cases switch on the LAYOUT_ constants. A changed resource id does not require touching
    // this switch, only the static block.
    switch(internalId) {
      case  LAYOUT_ACTIVITYADDBILLINGACCOUNTORMSISDN: {
        // equals is called on the literal rather than on tag. A tag of another type, such as an
        // Integer, therefore just fails the comparison and reaches the throw, with no cast
        // attempted. The whole string, including its fixed prefix and suffix around the layout
        // name, must match exactly.
        if ("layout/activity_add_billing_account_or_msisdn_0".equals(tag)) {
          // The class built in each case, not the layout's file name, fixes the binding type the
          // caller receives. For the add billing account or MSISDN layout that type is
          // IdentificationSelectionBinding, so a caller casting the result must cast to that
          // class.
          return new IdentificationSelectionBinding(component, view);
        }
        // Thrown when the view arrives under this layout id but its tag differs, for example a
        // view inflated from another layout passed with this id. String concatenation turns the
        // tag into text through toString, so the message shows whatever object was actually found.
        throw new IllegalArgumentException("The tag for activity_add_billing_account_or_msisdn is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAPPSETTINGS: {
        if ("layout/activity_app_settings_0".equals(tag)) {
          return new ActivityAppSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_app_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBANKLINKAUTHORIZE: {
        if ("layout/activity_banklink_authorize_0".equals(tag)) {
          return new ActivityBanklinkAuthorizeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_banklink_authorize is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBILLINGACCOUNTSELECT: {
        if ("layout/activity_billing_account_select_0".equals(tag)) {
          return new ActivityBillingAccountSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_billing_account_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
        if ("layout/activity_change_password_0".equals(tag)) {
          return new ActivityChangePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPIN: {
        if ("layout/activity_change_pin_0".equals(tag)) {
          return new ActivityChangePinBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_pin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCODEVALIDATION: {
        if ("layout/activity_code_validation_0".equals(tag)) {
          // The code validation and code verification layouts are neighbours, ids 7 and 8, but
          // they build different classes: VerificationScreenBinding here and VerificationBinding
          // in the next case. Swapping the two returns would give each screen a binding whose
          // fields were looked up in the other layout.
          return new VerificationScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_code_validation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCODEVERIFICATION: {
        if ("layout/activity_code_verification_0".equals(tag)) {
          return new VerificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_code_verification is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSUPPORT: {
        if ("layout/activity_customer_support_0".equals(tag)) {
          // Some cases, this one included, build a class whose name ends in Impl, while others
          // build a class without it. The object returned is exactly the class written in the
          // case, and callers of getDataBinder see it only as ViewDataBinding until they cast.
          return new CustomerSupportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_support is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSUPPORTBUSINESSMANAGER: {
        if ("layout/activity_customer_support_business_manager_0".equals(tag)) {
          return new BusinessManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_support_business_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSUPPORTFAQ: {
        if ("layout/activity_customer_support_faq_0".equals(tag)) {
          return new ActivityCustomerSupportFaqBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_support_faq is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSUPPORTFEEDBACK: {
        if ("layout/activity_customer_support_feedback_0".equals(tag)) {
          return new ActivityCustomerSupportFeedbackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_support_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSUPPORTRETAILSTORES: {
        if ("layout/activity_customer_support_retail_stores_0".equals(tag)) {
          return new StoresScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_support_retail_stores is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSUPPORTRETAILSTORESDETAILS: {
        if ("layout/activity_customer_support_retail_stores_details_0".equals(tag)) {
          return new ActivityCustomerSupportRetailStoresDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_support_retail_stores_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDASHBOARD: {
        if ("layout/activity_dashboard_0".equals(tag)) {
          // The dashboard activity layout, id 15, is bound by DashboardFragmentBinding. Code that
          // inflates this layout and casts the result must use that class.
          return new DashboardFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDISABLEFINGERPRINT: {
        if ("layout/activity_disable_fingerprint_0".equals(tag)) {
          // The disable fingerprint layout is bound by GeneralMessageBinding, whose name differs
          // from the layout's. Renaming either side without updating this case breaks compilation
          // here, not at runtime.
          return new GeneralMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_disable_fingerprint is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYESIGNATUREAUTHORIZE: {
        if ("layout/activity_esignature_authorize_0".equals(tag)) {
          return new ActivityEsignatureAuthorizeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_esignature_authorize is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
        if ("layout/activity_forgot_password_0".equals(tag)) {
          return new ForgotPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGDPR: {
        if ("layout/activity_gdpr_0".equals(tag)) {
          return new GdprScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gdpr is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGDPRINTRO: {
        if ("layout/activity_gdpr_intro_0".equals(tag)) {
          return new GdprIntroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gdpr_intro is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGDPRSETTINGS: {
        if ("layout/activity_gdpr_settings_0".equals(tag)) {
          // The GDPR settings layout builds ActivityDorleRexBinding, and the MSISDN select layout
          // two cases below builds ActivityDorleRexZensaNexBinding. Any change to either
          // constructor must keep the (component, view) signature this switch calls.
          return new ActivityDorleRexBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gdpr_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGDPRSETTINGSACCOUNTSELECT: {
        if ("layout/activity_gdpr_settings_account_select_0".equals(tag)) {
          // The account select layout under GDPR settings, id 22, builds AccountSelectBinding. The
          // plain billing account select activity, id 4, builds
          // ActivityBillingAccountSelectBinding instead.
          return new AccountSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gdpr_settings_account_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGDPRSETTINGSMSISDNSELECT: {
        if ("layout/activity_gdpr_settings_msisdn_select_0".equals(tag)) {
          return new ActivityDorleRexZensaNexBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gdpr_settings_msisdn_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINITIATEPAYMENT: {
        if ("layout/activity_initiate_payment_0".equals(tag)) {
          return new ActivityInitiatePaymentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_initiate_payment is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVOICEDETAILS: {
        if ("layout/activity_invoice_details_0".equals(tag)) {
          // The invoice details activity, id 25, builds InvoiceDetailsBindingBaseImpl. The invoice
          // details basic info layout, id 103 in internalGetViewDataBinding2, builds
          // InvoiceDetailsBinding, so the two similarly named classes belong to different layouts.
          return new InvoiceDetailsBindingBaseImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new LoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAINTENANCE: {
        if ("layout/activity_maintenance_0".equals(tag)) {
          return new ActivityMaintenanceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_maintenance is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMSISDNSELECT: {
        if ("layout/activity_msisdn_select_0".equals(tag)) {
          // The MSISDN select activity, id 28, is bound by SelectMsisdnFragmentBinding. The
          // per-row item for MSISDN selection, id 90, builds a different class in the second
          // switch method.
          return new SelectMsisdnFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_msisdn_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTIFICATIONPERMISSION: {
        if ("layout/activity_notification_permission_0".equals(tag)) {
          return new NotificationPermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_permission is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYONBOARDING: {
        if ("layout/activity_onboarding_0".equals(tag)) {
          return new ActivityOnboardingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPASSPHRASE: {
        if ("layout/activity_passphrase_0".equals(tag)) {
          return new ActivityPassphraseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_passphrase is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAYMENTSETTINGS: {
        if ("layout/activity_payment_settings_0".equals(tag)) {
          return new PaymentSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_payment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPIN: {
        if ("layout/activity_pin_0".equals(tag)) {
          return new ActivityPinBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pin is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROFILESETTINGS: {
        if ("layout/activity_profile_settings_0".equals(tag)) {
          // The profile settings and register activities, ids 34 and 35, are two of the Impl
          // classes in this block. Their constructors take the same two arguments as every other
          // case.
          return new ProfileSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTERSUCCESS: {
        if ("layout/activity_register_success_0".equals(tag)) {
          return new ActivityRegisterSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register_success is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTERVERIFICATION: {
        if ("layout/activity_register_verification_0".equals(tag)) {
          return new ActivityRegisterVerificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register_verification is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRESETPASSWORD: {
        if ("layout/activity_reset_password_0".equals(tag)) {
          return new ResetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTINGS: {
        if ("layout/activity_settings_0".equals(tag)) {
          return new SettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMARTIDAUTHORIZE: {
        if ("layout/activity_smartid_authorize_0".equals(tag)) {
          return new SmartIdAuthorizeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smartid_authorize is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSOCIALNETWORKS: {
        if ("layout/activity_social_networks_0".equals(tag)) {
          return new SocialSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_social_networks is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          // The splash activity, id 42, is bound by LoaderBinding. The retail stores map fragment,
          // id 51, uses the separate ProgressLoaderBinding in the next method.
          return new LoaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVERIFYEMAIL: {
        if ("layout/activity_verify_email_0".equals(tag)) {
          return new ActivityVerifyEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_email is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWELCOME: {
        if ("layout/activity_welcome_0".equals(tag)) {
          return new ActivityWelcomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTOR: {
        if ("layout/dialog_selector_0".equals(tag)) {
          // The dialog selector, id 45, is built in this method only because of its number.
          return new DialogSelectorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDITIONALSERVICES: {
        if ("layout/fragment_additional_services_0".equals(tag)) {
          return new AdditionalServicesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_additional_services is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBANKSELECT: {
        if ("layout/fragment_bank_select_0".equals(tag)) {
          return new FragmentBankSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bank_select is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBLOCKING: {
        if ("layout/fragment_blocking_0".equals(tag)) {
          // The blocking fragment, id 48, builds FragmentBlockingBinding. Its list row layout, id
          // 99, builds BlockingBinding in internalGetViewDataBinding1, so the two blocking layouts
          // use distinct classes.
          return new FragmentBlockingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_blocking is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOSTCONTROL: {
        if ("layout/fragment_cost_control_0".equals(tag)) {
          // The cost control fragment, id 49, builds FragmentMivaVikBindingImpl. Its constructor
          // is reached only through this case.
          return new FragmentMivaVikBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cost_control is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERSUPPORTRETAILSTORESLIST: {
        if ("layout/fragment_customer_support_retail_stores_list_0".equals(tag)) {
          // This is the case for id 50, the last one this method covers. StoresSearchBinding binds
          // the retail stores list fragment, while the retail stores activity, id 13, builds
          // StoresScreenBinding.
          return new StoresSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_support_retail_stores_list is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case in this switch. getDataBinder sends this method
    // only ids 1 to 50, and each of those has a case, so for any layout in the table the call
    // returns a binding or throws before getting here.
    return null;
  }

  /**
   * Handles internal ids 51 to 100: the remaining fragment layouts from the retail stores map
   * onward, all item layouts, and the first two list row layouts. The tag comparison and the
   * IllegalArgumentException on mismatch work exactly as in internalGetViewDataBinding0.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 51 is the first case of this block, matching (51 - 1) / 50 = 1 in getDataBinder's
      // routing.
      case  LAYOUT_FRAGMENTCUSTOMERSUPPORTRETAILSTORESMAP: {
        if ("layout/fragment_customer_support_retail_stores_map_0".equals(tag)) {
          return new ProgressLoaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_support_retail_stores_map is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICELIMITS: {
        if ("layout/fragment_device_limits_0".equals(tag)) {
          // The four device limits layouts, ids 52 to 55, build VelbeNexBindingImpl,
          // VelbeNexAuthorizeBinding, VelbeNexCreditLimitBindingImpl and
          // FragmentVelbeNexPaymentLimitBinding, in that order.
          return new VelbeNexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_limits is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICELIMITSAUTHORIZATION: {
        if ("layout/fragment_device_limits_authorization_0".equals(tag)) {
          return new VelbeNexAuthorizeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_limits_authorization is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICELIMITSCREDITLIMIT: {
        if ("layout/fragment_device_limits_credit_limit_0".equals(tag)) {
          return new VelbeNexCreditLimitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_limits_credit_limit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICELIMITSPAYMENTLIMIT: {
        if ("layout/fragment_device_limits_payment_limit_0".equals(tag)) {
          return new FragmentVelbeNexPaymentLimitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_limits_payment_limit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEMAILLOGIN: {
        if ("layout/fragment_email_login_0".equals(tag)) {
          return new FragmentEmailLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_email_login is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEMAILREGISTER: {
        if ("layout/fragment_email_register_0".equals(tag)) {
          return new FragmentEmailRegisterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_email_register is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTESIGNATURE: {
        if ("layout/fragment_esignature_0".equals(tag)) {
          return new FragmentEsignatureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_esignature is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTESIGNATURECONFIRM: {
        if ("layout/fragment_esignature_confirm_0".equals(tag)) {
          return new ESignatureConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_esignature_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTESIM: {
        if ("layout/fragment_esim_0".equals(tag)) {
          return new EsimBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_esim is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIDENTIFICATIONBITEID: {
        if ("layout/fragment_identification_bite_id_0".equals(tag)) {
          // Identification layout id 61 builds FragmentIdentificationZenraVanBinding, and the
          // MSISDN identification layout, id 62, builds FragmentIdentificationMsisdnBinding. The
          // two register verification layouts, ids 68 and 69, follow the same split further down.
          return new FragmentIdentificationZenraVanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_identification_bite_id is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIDENTIFICATIONMSISDN: {
        if ("layout/fragment_identification_msisdn_0".equals(tag)) {
          return new FragmentIdentificationMsisdnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_identification_msisdn is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICES: {
        if ("layout/fragment_invoices_0".equals(tag)) {
          // Ids 63 to 65 build classes with a Dashboard prefix: invoices and notices get matching
          // names, while the offers fragment gets DashboardPagesBinding.
          return new DashboardInvoicesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoices is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTICES: {
        if ("layout/fragment_notices_0".equals(tag)) {
          return new DashboardNoticesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notices is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOFFERS: {
        if ("layout/fragment_offers_0".equals(tag)) {
          return new DashboardPagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_offers is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAYMENTBANKLINK: {
        if ("layout/fragment_payment_banklink_0".equals(tag)) {
          // The bank link payment fragment, id 66, is bound by PaymentAmountSelectorBinding. The
          // credit card payment fragment in the next case builds PaymentCreditCardBinding.
          return new PaymentAmountSelectorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_banklink is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAYMENTCREDITCARD: {
        if ("layout/fragment_payment_credit_card_0".equals(tag)) {
          return new PaymentCreditCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_payment_credit_card is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREGISTERVERIFICATIONBITEID: {
        if ("layout/fragment_register_verification_bite_id_0".equals(tag)) {
          return new FragmentRegisterVerificationZenraVanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_verification_bite_id is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREGISTERVERIFICATIONMSISDN: {
        if ("layout/fragment_register_verification_msisdn_0".equals(tag)) {
          return new FragmentRegisterVerificationMsisdnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_verification_msisdn is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSMARTID: {
        if ("layout/fragment_smartid_0".equals(tag)) {
          return new FragmentSmartidBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_smartid is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSMARTIDCONFIRM: {
        if ("layout/fragment_smartid_confirm_0".equals(tag)) {
          return new FragmentSmartidConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_smartid_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOCIALNETWORKSELECT: {
        if ("layout/fragment_social_network_select_0".equals(tag)) {
          // The social network select fragment, id 72, builds AuthorizationButtonsBindingImpl.
          return new AuthorizationButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_social_network_select is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTARIFFPLANS: {
        if ("layout/fragment_tariff_plans_0".equals(tag)) {
          // The tariff plans fragment, id 73, builds NorsaVelTabsBindingImpl.
          return new NorsaVelTabsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tariff_plans is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTVSERVICES: {
        if ("layout/fragment_tv_services_0".equals(tag)) {
          // The TV services fragment, id 74, builds DashboardTabsBinding (plural). The dashboard
          // tab item, id 84, builds DashboardTabBindingImpl (singular), and the two are not
          // interchangeable.
          return new DashboardTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tv_services is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTVSERVICESINFORMATION: {
        if ("layout/fragment_tv_services_information_0".equals(tag)) {
          return new FragmentTvServicesInformationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tv_services_information is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTVSERVICESTRANSACTIONS: {
        if ("layout/fragment_tv_services_transactions_0".equals(tag)) {
          return new FragmentTvServicesTransactionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tv_services_transactions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSAGESUMMARY: {
        if ("layout/fragment_usage_summary_0".equals(tag)) {
          // The usage summary fragment, id 77, builds FragmentUsageSummaryBindingImpl, while its
          // page layout, id 78, builds UsageSummaryBinding in the next case.
          return new FragmentUsageSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_usage_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSAGESUMMARYPAGE: {
        if ("layout/fragment_usage_summary_page_0".equals(tag)) {
          return new UsageSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_usage_summary_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTYOURPLAN: {
        if ("layout/fragment_your_plan_0".equals(tag)) {
          return new YourPlanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_your_plan is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDITIONALSERVICECONTAINER: {
        if ("layout/item_additional_service_container_0".equals(tag)) {
          return new ItemAdditionalServiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_additional_service_container is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBANKLINKBUTTON: {
        if ("layout/item_bank_link_button_0".equals(tag)) {
          return new ItemBankLinkButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bank_link_button is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBILLINGACCOUNTSELECT: {
        if ("layout/item_billing_account_select_0".equals(tag)) {
          // The billing account select item, id 82, builds BillingAccountItemBindingImpl, one
          // class per list row inflated.
          return new BillingAccountItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_billing_account_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMERSUPPORTDETAILSSERVICE: {
        if ("layout/item_customer_support_details_service_0".equals(tag)) {
          return new CustomerSupportDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_customer_support_details_service is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDASHBOARDTAB: {
        if ("layout/item_dashboard_tab_0".equals(tag)) {
          return new DashboardTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dashboard_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVOICE: {
        if ("layout/item_invoice_0".equals(tag)) {
          return new ItemInvoiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVOICEDETAILSFEERECORDS: {
        if ("layout/item_invoice_details_fee_records_0".equals(tag)) {
          // The invoice fee records item, id 86, builds InvoiceMsisdnBinding. The single record
          // inside it, id 87, builds ItemInvoiceDetailsFeeRecordsRecordBinding.
          return new InvoiceMsisdnBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invoice_details_fee_records is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVOICEDETAILSFEERECORDSRECORD: {
        if ("layout/item_invoice_details_fee_records_record_0".equals(tag)) {
          return new ItemInvoiceDetailsFeeRecordsRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invoice_details_fee_records_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVOICEDETAILSSERVICE: {
        if ("layout/item_invoice_details_service_0".equals(tag)) {
          return new ItemInvoiceDetailsServiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invoice_details_service is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVOICEDETAILSSUMMARY: {
        if ("layout/item_invoice_details_summary_0".equals(tag)) {
          // The item-level invoice summary, id 89, builds InvoiceAmountBinding. The layout-level
          // invoice summary, id 104, builds LayoutInvoiceDetailsSummaryBinding in the third
          // method, so the item_ and layout_ prefixes separate two different bindings.
          return new InvoiceAmountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invoice_details_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMSISDNSELECT: {
        if ("layout/item_msisdn_select_0".equals(tag)) {
          // The MSISDN select item, id 90, builds ItemZensaNexBindingImpl.
          return new ItemZensaNexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_msisdn_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTICE: {
        if ("layout/item_notice_0".equals(tag)) {
          return new NoticeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOFFER: {
        if ("layout/item_offer_0".equals(tag)) {
          return new ItemOfferBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_offer is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOFFERBUNDLE: {
        if ("layout/item_offer_bundle_0".equals(tag)) {
          return new ItemOfferBundleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_offer_bundle is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOFFERCUSTOM: {
        if ("layout/item_offer_custom_0".equals(tag)) {
          // Among the offer items, ids 92 to 95, the custom offer builds OfferItemBaseBindingImpl
          // and the device offer builds OfferDeviceBinding. The plain and bundle offers get
          // classes named after their layouts.
          return new OfferItemBaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_offer_custom is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMOFFERDEVICE: {
        if ("layout/item_offer_device_0".equals(tag)) {
          return new OfferDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_offer_device is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPAYMENTCREDITCARDSAVED: {
        if ("layout/item_payment_credit_card_saved_0".equals(tag)) {
          // The saved card item, id 96, builds SavedCreditCardBinding. The saved card layout, id
          // 107, builds LayoutPaymentCreditCardSavedBinding, a separate class for a separately
          // tagged layout.
          return new SavedCreditCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_payment_credit_card_saved is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTVSERVICESTRANSACTION: {
        if ("layout/item_tv_services_transaction_0".equals(tag)) {
          // The TV services transaction item, id 97, builds ServiceTransactionItemBinding, while
          // the transactions fragment, id 76, builds FragmentTvServicesTransactionsBinding.
          return new ServiceTransactionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tv_services_transaction is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMYOURPLANINFO: {
        if ("layout/item_your_plan_info_0".equals(tag)) {
          return new ItemYourPlanInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_your_plan_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTBLOCKINGLISTADAPTERROW: {
        if ("layout/layout_blocking_list_adapter_row_0".equals(tag)) {
          return new BlockingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_blocking_list_adapter_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMERSUPPORTFAQLISTADAPTERROW: {
        if ("layout/layout_customer_support_faq_list_adapter_row_0".equals(tag)) {
          // This is the case for id 100, the last one this method covers, since (100 - 1) / 50 =
          // 1.
          return new LayoutCustomerSupportFaqListAdapterRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_customer_support_faq_list_adapter_row is invalid. Received: " + tag);
      }
    }
    // As in the first method, this line is reached only for an id without a case here. Ids 51 to
    // 100 each have one, so routed calls do not end here.
    return null;
  }

  /**
   * Handles internal ids 101 to 119, which is 19 cases: the remaining list rows, invoice summary
   * pieces, payment card pieces and the usage summary parts. It uses the same tag check and
   * exception as the other two methods.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 101 is the first case here, matching (101 - 1) / 50 = 2 in getDataBinder.
      case  LAYOUT_LAYOUTCUSTOMERSUPPORTFEEDBACKTOPICLISTADAPTERROW: {
        if ("layout/layout_customer_support_feedback_topic_list_adapter_row_0".equals(tag)) {
          return new LayoutCustomerSupportFeedbackTopicListAdapterRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_customer_support_feedback_topic_list_adapter_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMERSUPPORTRETAILSTORESLISTADAPTERROW: {
        if ("layout/layout_customer_support_retail_stores_list_adapter_row_0".equals(tag)) {
          return new RetailStoreListRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_customer_support_retail_stores_list_adapter_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTINVOICEDETAILSBASICINFO: {
        if ("layout/layout_invoice_details_basic_info_0".equals(tag)) {
          // The invoice details basic info layout, id 103, builds InvoiceDetailsBinding, distinct
          // from the InvoiceDetailsBindingBaseImpl built for the invoice details activity.
          return new InvoiceDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_invoice_details_basic_info is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTINVOICEDETAILSSUMMARY: {
        if ("layout/layout_invoice_details_summary_0".equals(tag)) {
          return new LayoutInvoiceDetailsSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_invoice_details_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTOFFERSCONFIRMATION: {
        if ("layout/layout_offers_confirmation_0".equals(tag)) {
          return new OffersConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_offers_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPAYMENTCREDITCARDNEW: {
        if ("layout/layout_payment_credit_card_new_0".equals(tag)) {
          return new LayoutPaymentCreditCardNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_credit_card_new is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPAYMENTCREDITCARDSAVED: {
        if ("layout/layout_payment_credit_card_saved_0".equals(tag)) {
          return new LayoutPaymentCreditCardSavedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_credit_card_saved is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPAYMENTCREDITCARDSAVEDDELETE: {
        if ("layout/layout_payment_credit_card_saved_delete_0".equals(tag)) {
          return new LayoutPaymentCreditCardSavedDeleteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_credit_card_saved_delete is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYCIRCULARDIAGRAM: {
        if ("layout/layout_usage_summary_circular_diagram_0".equals(tag)) {
          // The single circular diagram, id 109, builds UsageSummaryCircularDiagramBinding. The
          // container of diagrams, id 110, builds UsageSummaryDiagramsBindingImpl in the next
          // case.
          return new UsageSummaryCircularDiagramBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_circular_diagram is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYCIRCULARDIAGRAMS: {
        if ("layout/layout_usage_summary_circular_diagrams_0".equals(tag)) {
          return new UsageSummaryDiagramsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_circular_diagrams is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYEMPTY: {
        if ("layout/layout_usage_summary_empty_0".equals(tag)) {
          // The empty usage summary layout, id 111, builds LayoutUsageSummaryBindingImpl.
          return new LayoutUsageSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYLINE: {
        if ("layout/layout_usage_summary_line_0".equals(tag)) {
          // The usage summary line layout, id 112, builds OffersExpandedBinding. Callers casting
          // the result for this layout must use that class.
          return new OffersExpandedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_line is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYMONTHS: {
        if ("layout/layout_usage_summary_months_0".equals(tag)) {
          return new LayoutUsageSummaryMonthsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_months is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYPLANPROGRESSLINE: {
        if ("layout/layout_usage_summary_plan_progress_line_0".equals(tag)) {
          return new LayoutUsageSummaryPlanProgressLineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_plan_progress_line is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYPLANTEXTLINE: {
        if ("layout/layout_usage_summary_plan_text_line_0".equals(tag)) {
          return new UsageSummaryPlanTextLineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_plan_text_line is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYSUM: {
        if ("layout/layout_usage_summary_sum_0".equals(tag)) {
          // The usage summary sum layout, id 116, builds BaseSummaryBinding.
          return new BaseSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_sum is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYTITLEDATE: {
        if ("layout/layout_usage_summary_title_date_0".equals(tag)) {
          return new LayoutUsageSummaryTitleDateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_title_date is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYTOTALSPENT: {
        if ("layout/layout_usage_summary_total_spent_0".equals(tag)) {
          return new UsageSummaryTotalSpentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_total_spent is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSAGESUMMARYTRYBUYRESET: {
        if ("layout/layout_usage_summary_try_buy_reset_0".equals(tag)) {
          // Id 119 is the last case and the highest internal id. A new layout added after it needs
          // a constant, a put and a case here, or in a new method if its number passes 150.
          return new LayoutUsageSummaryTryBuyResetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_usage_summary_try_buy_reset is invalid. Received: " + tag);
      }
    }
    // Reached only for an id outside 101 to 119. With the current table, getDataBinder never sends
    // such an id here.
    return null;
  }

  /**
   * Returns a list holding one extra mapper, so that layouts handled by the androidx base adapters
   * library can also be resolved alongside the ones in this class. A fresh list and a fresh mapper
   * object are created on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 1 matches the single add that follows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is required because that mapper's simple name,
    // DataBinderMapperImpl, is the same as this class's. An import would clash with the class
    // being declared here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves one layout in three steps: the table gives the internal id, the tag must be present,
   * and the block of fifty picks the switch method. For example, fragment_invoices maps to 63. A
   * non-null tag is then needed, (63 - 1) / 50 = 1 selects internalGetViewDataBinding1, and its
   * case checks the tag before building DashboardInvoicesBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a layoutId that was never put, so an unknown layout yields
    // 0 here rather than throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values are real internal ids. A 0 skips all work, including the tag check, and
    // leads to the null at the end.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in, and only from that view, before the group is
      // chosen.
      final Object tag = view.getTag();
      // A known layout with no tag is an error and throws RuntimeException. An unknown layout
      // never gets this far and returns null instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are handled in groups of 50, one lookup method per group.
      switch((localizedLayoutId - 1) / 50) {
        // Ids 1 to 50 give a quotient of 0. For example, id 50 gives 49 / 50 = 0 in integer
        // division, while id 51 gives 50 / 50 = 1 and moves to the next case.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Ids 51 to 100 give 1. For example, id 100 gives 99 / 50 = 1, and id 101 gives exactly 2.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        // Ids 101 to 119 give 2. Id 119 gives 118 / 50 = 2, the largest quotient any registered id
        // produces, so the switch needs no case beyond this one.
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
      }
    }
    // This null is how the method reports that the layout is not in its table. It is also returned
    // if a switch method finds no case, which the routing above rules out for registered ids.
    return null;
  }

  /**
   * Overload for several root views. It shares the table lookup and the null-tag check on the
   * first view with the single-view overload, but it never calls any switch method, so it returns
   * null whenever it does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is read, so the views[0] access below
    // never runs on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // The lookup uses the same table as the single-view overload, and a layout missing from it
    // gives 0 here as well.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view overload, a known layout whose first view has no tag throws
        // RuntimeException instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
