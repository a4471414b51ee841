/*
 * Turns Retrofit interface declarations into working client objects for the app's account,
 * billing, payment, authorization and support endpoints. Each method takes a caller-supplied
 * Retrofit and returns retrofit.create for the interface of the same name, so the caller's
 * Retrofit decides which host, HTTP client, converters and call adapters a proxy uses. The factory
 * keeps no fields and caches nothing, so calls may come in any order and any number of times. Any
 * order the server needs between related requests, such as an init before a validate, is up to the
 * code that uses the returned proxies.
 */
package app.network.auth

import lv.bite.manabite.network.services.api.accessrights.GetAccessRightsService
import lv.bite.manabite.network.services.api.accountestimatedinvoice.GetAccountEstimatedInvoiceService
import lv.bite.manabite.network.services.api.addidentification.zenravan.AddZenraVanService
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.AddMsisdnInitService
import lv.bite.manabite.network.services.api.addidentification.zenravan.msisdn.code.AddMsisdnValidateService
import lv.bite.manabite.network.services.api.banklink.AuthorizeBanklinkService
import lv.bite.manabite.network.services.api.banklink.InitializeCitadeleService
import lv.bite.manabite.network.services.api.banklink.InitializeDnbService
import lv.bite.manabite.network.services.api.banklink.InitializeFakeService
import lv.bite.manabite.network.services.api.banklink.InitializeSebService
import lv.bite.manabite.network.services.api.banklink.InitializeSwedbankService
import lv.bite.manabite.network.services.api.creditlimit.GetCreditLimitService
import lv.bite.manabite.network.services.api.customersupport.businessmanager.GetCustomerSupportBusinessManagerService
import lv.bite.manabite.network.services.api.customersupport.faq.GetFaqService
import lv.bite.manabite.network.services.api.customersupport.faq.PostFaqRateService
import lv.bite.manabite.network.services.api.customersupport.feedback.GetFeedbackTopicsService
import lv.bite.manabite.network.services.api.customersupport.feedback.PostFeedbackService
import lv.bite.manabite.network.services.api.customersupport.retailstores.GetRetailStoresService
import lv.bite.manabite.network.services.api.devices.GetDevicesService
import lv.bite.manabite.network.services.api.devices.GetRentedDevicesService
import lv.bite.manabite.network.services.api.esignatureauthorize.AuthorizeESignatureService
import lv.bite.manabite.network.services.api.gdpr.GetAllGdprConsentsService
import lv.bite.manabite.network.services.api.gdpr.GetGdprService
import lv.bite.manabite.network.services.api.gdpr.PutGdprService
import lv.bite.manabite.network.services.api.invoices.GetInvoicePdfFileService
import lv.bite.manabite.network.services.api.invoices.GetInvoicesService
import lv.bite.manabite.network.services.api.invoices.details.GetInvoiceDetailsService
import lv.bite.manabite.network.services.api.msisdnestimatedinvoice.GetMsisdnEstimatedInvoiceService
import lv.bite.manabite.network.services.api.pelderio.GetPeldeRioService
import lv.bite.manabite.network.services.api.msisdntopuphistory.GetMsisdnTopUpHistoryService
import lv.bite.manabite.network.services.api.offers.GetOffersService
import lv.bite.manabite.network.services.api.offers.PostOfferService
import lv.bite.manabite.network.services.api.passphrase.getpassphrase.GetPassphraseService
import lv.bite.manabite.network.services.api.passphrase.updatepassphrase.UpdatePassphraseService
import lv.bite.manabite.network.services.api.payment.banklink.GetPaymentStatusService
import lv.bite.manabite.network.services.api.payment.banklink.postpaid.InitializePaymentPostpaidService
import lv.bite.manabite.network.services.api.payment.banklink.prepaid.InitializePaymentPrepaidService
import lv.bite.manabite.network.services.api.payment.creditcard.AddCreditCardService
import lv.bite.manabite.network.services.api.payment.creditcard.DeleteCreditCardService
import lv.bite.manabite.network.services.api.payment.creditcard.UpdateCreditCardService
import lv.bite.manabite.network.services.api.payment.creditcard.getcreditcards.GetCreditCardsService
import lv.bite.manabite.network.services.api.payment.creditcard.postpaid.InitializeCreditCardPaymentPostpaidService
import lv.bite.manabite.network.services.api.payment.creditcard.prepaid.InitializeCreditCardPaymentPrepaidService
import lv.bite.manabite.network.services.api.remotecache.clearremotecache.ClearRemoteCacheService
import lv.bite.manabite.network.services.api.remotecache.getremotecachekeys.GetRemoteCacheKeysService
import lv.bite.manabite.network.services.api.smartidauthorize.AuthorizeSmartIdService
import lv.bite.manabite.network.services.api.smartidauthorize.CheckSmartIdAuthorizationStateService
import lv.bite.manabite.network.services.api.smartidauthorize.InitSmartIdAuthorizationService
import lv.bite.manabite.network.services.api.socialnetworks.DeleteSocialConnectionService
import lv.bite.manabite.network.services.api.socialnetworks.PostSocialConnectionService
import lv.bite.manabite.network.services.api.norsavel.GetTariffPlanService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.AnytimeInsuranceService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetAdditionalServicesService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetInternetSecurityWebUrlService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutDisableAdditionalServicesService
import lv.bite.manabite.network.services.api.norsavel.additionalservices.PutEnableAdditionalServicesService
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikLimitsService
import lv.bite.manabite.network.services.api.norsavel.mivavik.GetMivaVikService
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostDisableMivaVikService
import lv.bite.manabite.network.services.api.norsavel.mivavik.PostEnableMivaVikService
import lv.bite.manabite.network.services.api.norsavel.mivavik.PutMivaVikService
import lv.bite.manabite.network.services.api.norsavel.numberduplication.DeleteNumberDuplicationService
import lv.bite.manabite.network.services.api.norsavel.numberduplication.PostNumberDuplicationService
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationForRealNumberService
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationService
import lv.bite.manabite.network.services.api.norsavel.serviceblocking.GetServiceBlockingService
import lv.bite.manabite.network.services.api.norsavel.serviceblocking.PutServiceBlockingService
import lv.bite.manabite.network.services.api.thirdpartycredentials.GetGoogleMapsCredentialsService
import lv.bite.manabite.network.services.api.thirdpartycredentials.GetIntercomCredentialsService
import lv.bite.manabite.network.services.api.tvservices.information.GetTvServicesService
import lv.bite.manabite.network.services.api.tvservices.transactions.GetTvServicesTransactionsService
import lv.bite.manabite.network.services.api.unclearedamount.GetUnclearedAmountService
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedCallsUsageSummaryService
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedCostsUsageSummaryService
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedDataUsageSummaryService
import lv.bite.manabite.network.services.api.usagesummary.detailed.GetDetailedSmsUsageSummaryService
import lv.bite.manabite.network.services.api.usagesummary.preview.GetLorsaTixService
import lv.bite.manabite.network.services.api.user.GetUserService
import lv.bite.manabite.network.services.api.user.PutUserService
import lv.bite.manabite.network.services.api.user.changeEmail.PostChangeEmailService
import lv.bite.manabite.network.services.api.user.changeEmail.PutChangeEmailService
import lv.bite.manabite.network.services.api.user.changepassword.PutChangePasswordService
import lv.bite.manabite.network.services.api.user.onetimelogin.GetOneTimeLoginHashService

import retrofit2.Retrofit

/**
 * Has no constructor parameters and no fields, so any number of instances behave the same. The
 * class and its methods are final by Kotlin default, so a test cannot subclass it to swap one
 * creator; it has to substitute the whole factory or the Retrofit it is given.
 */
class ServiceFactory {

    /**
     * The topics and posting proxies are built on their own, so getting one never builds the
     * other. A screen that lists topics and then submits feedback calls both creators, usually
     * with the same Retrofit so both requests reach the same host.
     */
    fun createGetFeedbackTopicsService(retrofit: Retrofit): GetFeedbackTopicsService =
        retrofit.create(GetFeedbackTopicsService::class.java)

    fun createPostFeedbackService(retrofit: Retrofit): PostFeedbackService =
        retrofit.create(PostFeedbackService::class.java)

    /**
     * Reading and changing the blocking settings are separate interface types. That lets a
     * read-only consumer be handed just the getter, while only code that should change settings
     * gets the Put proxy.
     */
    fun createGetServiceBlockingService(retrofit: Retrofit): GetServiceBlockingService =
        retrofit.create(GetServiceBlockingService::class.java)

    fun createPutServiceBlockingService(retrofit: Retrofit): PutServiceBlockingService =
        retrofit.create(PutServiceBlockingService::class.java)

    fun createGetTvServicesService(retrofit: Retrofit): GetTvServicesService =
        retrofit.create(GetTvServicesService::class.java)

    fun createGetTvServicesTransactionsService(retrofit: Retrofit): GetTvServicesTransactionsService =
        retrofit.create(GetTvServicesTransactionsService::class.java)

    /**
     * Each call to a creator returns a new proxy object. Calling it twice with the same Retrofit
     * gives two distinct instances that behave the same, because Retrofit caches each interface
     * method's parsed request data inside that Retrofit instance rather than in the proxy.
     */
    fun createPostNumberDuplicationService(retrofit: Retrofit): PostNumberDuplicationService =
        retrofit.create(PostNumberDuplicationService::class.java)

    fun createDeleteNumberDuplicationService(retrofit: Retrofit): DeleteNumberDuplicationService =
        retrofit.create(DeleteNumberDuplicationService::class.java)

    fun createGetNumberDuplicationService(retrofit: Retrofit): GetNumberDuplicationService =
        retrofit.create(GetNumberDuplicationService::class.java)

    /**
     * Sits beside the plain duplication getter as its own interface type. Which of the two getters
     * applies to a number is up to the caller; nothing here chooses between them.
     */
    fun createGetNumberDuplicationForRealNumberService(retrofit: Retrofit): GetNumberDuplicationForRealNumberService =
        retrofit.create(GetNumberDuplicationForRealNumberService::class.java)

    /**
     * retrofit.create checks only that the class is an interface without type parameters and
     * throws IllegalArgumentException if it is not. A wrong annotation on a method usually shows
     * up later, on the first call to that method, unless the Retrofit was built with eager
     * validation.
     */
    fun createPutChangePasswordService(retrofit: Retrofit): PutChangePasswordService =
        retrofit.create(PutChangePasswordService::class.java)

    /**
     * The init proxy and the validate proxy below are unrelated objects. If the server expects the
     * init request before the code is validated, the caller has to keep that order and carry any
     * identifier from the first response into the second request.
     */
    fun createAddMsisdnInitService(retrofit: Retrofit): AddMsisdnInitService =
        retrofit.create(AddMsisdnInitService::class.java)

    fun createAddMsisdnValidateService(retrofit: Retrofit): AddMsisdnValidateService =
        retrofit.create(AddMsisdnValidateService::class.java)

    fun createGetOffersService(retrofit: Retrofit): GetOffersService =
        retrofit.create(GetOffersService::class.java)

    fun createPostOfferService(retrofit: Retrofit): PostOfferService =
        retrofit.create(PostOfferService::class.java)

    fun createDeleteSocialConnectionService(retrofit: Retrofit): DeleteSocialConnectionService =
        retrofit.create(DeleteSocialConnectionService::class.java)

    fun createPostSocialConnectionService(retrofit: Retrofit): PostSocialConnectionService =
        retrofit.create(PostSocialConnectionService::class.java)

    /**
     * The same interface gives different behavior depending on the Retrofit passed in. For
     * example, with Retrofit A for one host and Retrofit B for another, createGetMivaVikService(A)
     * and createGetMivaVikService(B) send the same relative request to two different hosts.
     */
    fun createGetMivaVikService(retrofit: Retrofit): GetMivaVikService =
        retrofit.create(GetMivaVikService::class.java)

    fun createPostDisableMivaVikService(retrofit: Retrofit): PostDisableMivaVikService =
        retrofit.create(PostDisableMivaVikService::class.java)

    fun createPostEnableMivaVikService(retrofit: Retrofit): PostEnableMivaVikService =
        retrofit.create(PostEnableMivaVikService::class.java)

    fun createGetMivaVikLimitsService(retrofit: Retrofit): GetMivaVikLimitsService =
        retrofit.create(GetMivaVikLimitsService::class.java)

    fun createPutMivaVikService(retrofit: Retrofit): PutMivaVikService =
        retrofit.create(PutMivaVikService::class.java)

    /**
     * The parameter has a non-null Kotlin type, so a call from Java that passes null fails with a
     * NullPointerException from the generated parameter check before retrofit.create runs.
     */
    fun createGetUserService(retrofit: Retrofit): GetUserService =
        retrofit.create(GetUserService::class.java)

    fun createPutUserService(retrofit: Retrofit): PutUserService =
        retrofit.create(PutUserService::class.java)

    /**
     * This group of getters covers credit limit, estimated invoices, uncleared amounts and related
     * account data. Since each proxy only describes requests, no network traffic happens until a
     * method on the returned object is called.
     */
    fun createGetCreditLimitService(retrofit: Retrofit): GetCreditLimitService =
        retrofit.create(GetCreditLimitService::class.java)

    fun createGetAccountEstimatedInvoiceService(retrofit: Retrofit): GetAccountEstimatedInvoiceService =
        retrofit.create(GetAccountEstimatedInvoiceService::class.java)

    fun createGetMsisdnEstimatedInvoiceService(retrofit: Retrofit): GetMsisdnEstimatedInvoiceService =
        retrofit.create(GetMsisdnEstimatedInvoiceService::class.java)

    fun createGetUnclearedAmountService(retrofit: Retrofit): GetUnclearedAmountService =
        retrofit.create(GetUnclearedAmountService::class.java)

    fun createGetPeldeRioService(retrofit: Retrofit): GetPeldeRioService =
        retrofit.create(GetPeldeRioService::class.java)

    fun createGetAccessRightsService(retrofit: Retrofit): GetAccessRightsService =
        retrofit.create(GetAccessRightsService::class.java)

    /**
     * The four detailed usage summaries are costs, data, calls and SMS, each with its own
     * interface. A caller wanting all four builds four proxies; they share the Retrofit's HTTP
     * client and its connection pool, not any state here.
     */
    fun createGetDetailedCostsUsageSummaryService(retrofit: Retrofit): GetDetailedCostsUsageSummaryService =
        retrofit.create(GetDetailedCostsUsageSummaryService::class.java)

    fun createGetDetailedDataUsageSummaryService(retrofit: Retrofit): GetDetailedDataUsageSummaryService =
        retrofit.create(GetDetailedDataUsageSummaryService::class.java)

    fun createGetDetailedCallsUsageSummaryService(retrofit: Retrofit): GetDetailedCallsUsageSummaryService =
        retrofit.create(GetDetailedCallsUsageSummaryService::class.java)

    fun createGetDetailedSmsUsageSummaryService(retrofit: Retrofit): GetDetailedSmsUsageSummaryService =
        retrofit.create(GetDetailedSmsUsageSummaryService::class.java)

    /**
     * The list, details and PDF proxies are independent. Whatever the PDF interface returns, for
     * example a raw body or a converted type, is decided by its declaration and the converters
     * registered on the given Retrofit.
     */
    fun createGetInvoicesService(retrofit: Retrofit): GetInvoicesService =
        retrofit.create(GetInvoicesService::class.java)

    fun createGetInvoiceDetailsService(retrofit: Retrofit): GetInvoiceDetailsService =
        retrofit.create(GetInvoiceDetailsService::class.java)

    fun createGetInvoicePdfFileService(retrofit: Retrofit): GetInvoicePdfFileService =
        retrofit.create(GetInvoicePdfFileService::class.java)

    fun createGetTariffPlanService(retrofit: Retrofit): GetTariffPlanService =
        retrofit.create(GetTariffPlanService::class.java)

    /**
     * The init, state-check and authorize proxies are created separately. Any polling of the state
     * endpoint between init and authorize, and how often it runs, belongs to the calling code, not
     * to this factory.
     */
    fun createInitSmartIdAuthorizationService(retrofit: Retrofit): InitSmartIdAuthorizationService =
        retrofit.create(InitSmartIdAuthorizationService::class.java)

    fun createAuthorizeSmartIdService(retrofit: Retrofit): AuthorizeSmartIdService =
        retrofit.create(AuthorizeSmartIdService::class.java)

    fun createCheckSmartIdAuthorizationStateService(retrofit: Retrofit): CheckSmartIdAuthorizationStateService =
        retrofit.create(CheckSmartIdAuthorizationStateService::class.java)

    fun createAuthorizeESignatureService(retrofit: Retrofit): AuthorizeESignatureService =
        retrofit.create(AuthorizeESignatureService::class.java)

    /**
     * Only creates the authorize proxy. The bank-specific initializers further down are separate
     * creators, and the caller matches an initializer with this authorize step.
     */
    fun createAuthorizeBanklinkService(retrofit: Retrofit): AuthorizeBanklinkService =
        retrofit.create(AuthorizeBanklinkService::class.java)

    /**
     * Four payment initializers, split by postpaid or prepaid and by bank link or card. Nothing
     * here picks one; a caller that mixes up the account type and the payment method still gets a
     * valid proxy and learns of the mismatch only from the server's response.
     */
    fun createInitializePaymentPostpaidService(retrofit: Retrofit): InitializePaymentPostpaidService =
        retrofit.create(InitializePaymentPostpaidService::class.java)

    fun createInitializeCreditCardPaymentPostpaidService(retrofit: Retrofit): InitializeCreditCardPaymentPostpaidService =
        retrofit.create(InitializeCreditCardPaymentPostpaidService::class.java)

    fun createInitializePaymentPrepaidService(retrofit: Retrofit): InitializePaymentPrepaidService =
        retrofit.create(InitializePaymentPrepaidService::class.java)

    fun createInitializeCreditCardPaymentPrepaidService(retrofit: Retrofit): InitializeCreditCardPaymentPrepaidService =
        retrofit.create(InitializeCreditCardPaymentPrepaidService::class.java)

    /**
     * One status proxy, separate from all the initializers above. A caller checking a payment
     * started through any of them uses this same type.
     */
    fun createGetPaymentStatusService(retrofit: Retrofit): GetPaymentStatusService =
        retrofit.create(GetPaymentStatusService::class.java)

    /**
     * Add, list, delete and update for stored cards each get their own interface type, so a
     * consumer that only lists cards can be given just the getter.
     */
    fun createAddCreditCardService(retrofit: Retrofit): AddCreditCardService =
        retrofit.create(AddCreditCardService::class.java)

    fun createGetCreditCardsService(retrofit: Retrofit): GetCreditCardsService =
        retrofit.create(GetCreditCardsService::class.java)

    fun createDeleteCreditCardService(retrofit: Retrofit): DeleteCreditCardService =
        retrofit.create(DeleteCreditCardService::class.java)

    fun createUpdateCreditCardService(retrofit: Retrofit): UpdateCreditCardService =
        retrofit.create(UpdateCreditCardService::class.java)

    /**
     * Update is declared before get, but creation order has no effect, since each creator is
     * independent and stateless.
     */
    fun createUpdatePassphraseService(retrofit: Retrofit): UpdatePassphraseService =
        retrofit.create(UpdatePassphraseService::class.java)

    fun createGetPassphraseService(retrofit: Retrofit): GetPassphraseService =
        retrofit.create(GetPassphraseService::class.java)

    fun createAddZenraVanService(retrofit: Retrofit): AddZenraVanService =
        retrofit.create(AddZenraVanService::class.java)

    fun createGetGdprService(retrofit: Retrofit): GetGdprService =
        retrofit.create(GetGdprService::class.java)

    /**
     * Each bank has its own initializer interface and creator. The factory holds no table from
     * bank to service; supporting one more means adding an import and one more creator in this
     * same pattern, plus a matching choice in the calling code.
     */
    fun createInitializeCitadeleService(retrofit: Retrofit): InitializeCitadeleService =
        retrofit.create(InitializeCitadeleService::class.java)

    fun createInitializeDnbService(retrofit: Retrofit): InitializeDnbService =
        retrofit.create(InitializeDnbService::class.java)

    fun createInitializeSebService(retrofit: Retrofit): InitializeSebService =
        retrofit.create(InitializeSebService::class.java)

    fun createInitializeSwedbankService(retrofit: Retrofit): InitializeSwedbankService =
        retrofit.create(InitializeSwedbankService::class.java)

    fun createInitializeFakeService(retrofit: Retrofit): InitializeFakeService =
        retrofit.create(InitializeFakeService::class.java)

    /**
     * Owned devices and rented devices are separate interfaces, even though both are device
     * lookups.
     */
    fun createGetDevicesService(retrofit: Retrofit): GetDevicesService =
        retrofit.create(GetDevicesService::class.java)

    fun createGetRentedDevicesService(retrofit: Retrofit): GetRentedDevicesService =
        retrofit.create(GetRentedDevicesService::class.java)

    /**
     * These proxies fetch configuration for outside services from the app's own backend through
     * the given Retrofit. What they return and how it is stored is decided by their interfaces and
     * the code that uses them.
     */
    fun createGetGoogleMapsCredentialsService(retrofit: Retrofit): GetGoogleMapsCredentialsService =
        retrofit.create(GetGoogleMapsCredentialsService::class.java)

    fun createGetIntercomCredentialsService(retrofit: Retrofit): GetIntercomCredentialsService =
        retrofit.create(GetIntercomCredentialsService::class.java)

    /**
     * The GDPR getters and setter are created one by one here, even though the imports group them
     * in the same package. A caller updating a consent with the Put proxy builds that proxy
     * separately from the getters.
     */
    fun createGetAllGdprConsentsService(retrofit: Retrofit): GetAllGdprConsentsService =
        retrofit.create(GetAllGdprConsentsService::class.java)

    fun createPutGdprService(retrofit: Retrofit): PutGdprService =
        retrofit.create(PutGdprService::class.java)

    /**
     * Retail stores and the business manager contact sit with the other customer support proxies.
     * They differ here only in the interface type passed to retrofit.create.
     */
    fun createGetRetailStoresService(retrofit: Retrofit): GetRetailStoresService =
        retrofit.create(GetRetailStoresService::class.java)

    fun createGetCustomerSupportBusinessManagerService(retrofit: Retrofit): GetCustomerSupportBusinessManagerService =
        retrofit.create(GetCustomerSupportBusinessManagerService::class.java)

    /**
     * Creating this proxy sends nothing. The hash is only requested when a method on the returned
     * object runs, on whatever thread or coroutine the interface's call adapter uses.
     */
    fun createGetOneTimeLoginHashService(retrofit: Retrofit): GetOneTimeLoginHashService =
        retrofit.create(GetOneTimeLoginHashService::class.java)

    /**
     * The cache key listing and cache clearing are separate interfaces, so code that only inspects
     * keys never receives a proxy able to clear them.
     */
    fun createClearRemoteCacheService(retrofit: Retrofit): ClearRemoteCacheService =
        retrofit.create(ClearRemoteCacheService::class.java)

    fun createGetRemoteCacheKeysService(retrofit: Retrofit): GetRemoteCacheKeysService =
        retrofit.create(GetRemoteCacheKeysService::class.java)

    /**
     * The FAQ fetch and rating proxies are independent. A rating request needs whatever identifier
     * the FAQ response supplies, but passing it along is the caller's job.
     */
    fun createGetFaqService(retrofit: Retrofit): GetFaqService =
        retrofit.create(GetFaqService::class.java)

    fun createPostFaqRateService(retrofit: Retrofit): PostFaqRateService =
        retrofit.create(PostFaqRateService::class.java)

    /**
     * Put and post for email change are separate interfaces. The order the server expects between
     * them, if any, is not encoded in this factory.
     */
    fun createPutChangeEmailService(retrofit: Retrofit): PutChangeEmailService =
        retrofit.create(PutChangeEmailService::class.java)

    fun createPostChangeEmailService(retrofit: Retrofit): PostChangeEmailService =
        retrofit.create(PostChangeEmailService::class.java)

    /**
     * This one and the additional-services get, enable and disable creators below share an import
     * package but nothing at runtime. Each gets its own proxy from the given Retrofit.
     */
    fun createGetInternetSecurityWebUrlService(retrofit: Retrofit): GetInternetSecurityWebUrlService =
        retrofit.create(GetInternetSecurityWebUrlService::class.java)

    fun createGetLorsaTixService(retrofit: Retrofit): GetLorsaTixService =
        retrofit.create(GetLorsaTixService::class.java)

    fun createGetAdditionalServicesService(retrofit: Retrofit): GetAdditionalServicesService =
        retrofit.create(GetAdditionalServicesService::class.java)

    fun createPutEnableAdditionalServicesService(retrofit: Retrofit): PutEnableAdditionalServicesService =
        retrofit.create(PutEnableAdditionalServicesService::class.java)

    fun createPutDisableAdditionalServicesService(retrofit: Retrofit): PutDisableAdditionalServicesService =
        retrofit.create(PutDisableAdditionalServicesService::class.java)

    fun createAnytimeInsuranceService(retrofit: Retrofit): AnytimeInsuranceService =
        retrofit.create(AnytimeInsuranceService::class.java)

    /**
     * Last creator, same pattern as the others: retrofit.create for the interface of the same
     * name, with no state kept between calls.
     */
    fun createGetMsisdnTopUpHistoryService(retrofit: Retrofit): GetMsisdnTopUpHistoryService =
        retrofit.create(GetMsisdnTopUpHistoryService::class.java)
}
