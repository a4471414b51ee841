/*
 * Dagger factory that builds a CreditCardManager from ten injected dependencies: a logger, four
 * card services (get, delete, add and update), a card cache, two mappers, a network-connection
 * helper and an endpoints provider. The constructor and create only store the providers, and
 * nothing is resolved until get asks each provider for an instance and passes them all to
 * newInstance. Because newInstance calls new each time, every get returns a separate manager, and
 * any sharing has to come from the surrounding component.
 */
package app.creditcard;

import app.cache.SingleValueCache;
import app.config.endpoints.EndpointsProvider;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import app.payment.PaymentRequest;

import creditcards.GetCreditCardsResponse;
import dagger.internal.Factory;
import javax.inject.Provider;
import mapping.Mapper;
import payment.InitPaymentResponse;

import lv.bite.manabite.network.services.api.payment.creditcard.AddCreditCardService;
import lv.bite.manabite.network.services.api.payment.creditcard.DeleteCreditCardService;
import lv.bite.manabite.network.services.api.payment.creditcard.UpdateCreditCardService;
import lv.bite.manabite.network.services.api.payment.creditcard.getcreditcards.GetCreditCardsService;

public final class CreditCardManagerFactory implements Factory<CreditCardManager> {

    private final Provider<Logger> loggerProvider;
    private final Provider<GetCreditCardsService> getCreditCardsServiceProvider;
    private final Provider<DeleteCreditCardService> deleteCreditCardServiceProvider;
    private final Provider<AddCreditCardService> addCreditCardServiceProvider;
    private final Provider<UpdateCreditCardService> updateCreditCardServiceProvider;
    /**
     * Supplies the single-value cache of CreditCardsEntity that is passed as the manager's sixth
     * argument.
     */
    private final Provider<SingleValueCache<CreditCardsEntity>> creditCardsStoreProvider;
    /**
     * The two Mapper providers differ only in type arguments: this one turns
     * GetCreditCardsResponse into CreditCardsEntity, while creditCardsRequestMapperProvider turns
     * InitPaymentResponse into PaymentRequest.
     */
    private final Provider<Mapper<GetCreditCardsResponse, CreditCardsEntity>> creditCardsMapperProvider;
    private final Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;
    private final Provider<Mapper<InitPaymentResponse, PaymentRequest>> creditCardsRequestMapperProvider;
    private final Provider<EndpointsProvider> endpointsProvider;

    /**
     * The numbered providers map in order onto the fields: provider6 is the cache, provider7 the
     * response mapper and provider9 the payment-request mapper.
     */
    public CreditCardManagerFactory(
            Provider<Logger> provider,
            Provider<GetCreditCardsService> provider2,
            Provider<DeleteCreditCardService> provider3,
            Provider<AddCreditCardService> provider4,
            Provider<UpdateCreditCardService> provider5,
            Provider<SingleValueCache<CreditCardsEntity>> provider6,
            Provider<Mapper<GetCreditCardsResponse, CreditCardsEntity>> provider7,
            Provider<NetworkConnectionUtils> provider8,
            Provider<Mapper<InitPaymentResponse, PaymentRequest>> provider9,
            Provider<EndpointsProvider> provider10
    ) {
        this.loggerProvider = provider;
        this.getCreditCardsServiceProvider = provider2;
        this.deleteCreditCardServiceProvider = provider3;
        this.addCreditCardServiceProvider = provider4;
        this.updateCreditCardServiceProvider = provider5;
        this.creditCardsStoreProvider = provider6;
        this.creditCardsMapperProvider = provider7;
        this.networkConnectionUtilsProvider = provider8;
        this.creditCardsRequestMapperProvider = provider9;
        this.endpointsProvider = provider10;
    }

    /**
     * Equivalent to calling the constructor with the same ten providers in the same order.
     */
    public static CreditCardManagerFactory create(
            Provider<Logger> provider,
            Provider<GetCreditCardsService> provider2,
            Provider<DeleteCreditCardService> provider3,
            Provider<AddCreditCardService> provider4,
            Provider<UpdateCreditCardService> provider5,
            Provider<SingleValueCache<CreditCardsEntity>> provider6,
            Provider<Mapper<GetCreditCardsResponse, CreditCardsEntity>> provider7,
            Provider<NetworkConnectionUtils> provider8,
            Provider<Mapper<InitPaymentResponse, PaymentRequest>> provider9,
            Provider<EndpointsProvider> provider10
    ) {
        return new CreditCardManagerFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10);
    }

    /**
     * Builds a manager directly from already resolved instances, without providers; the arguments
     * are positional and must match the CreditCardManager constructor order exactly.
     */
    public static CreditCardManager newInstance(
            Logger logger,
            GetCreditCardsService getCreditCardsService,
            DeleteCreditCardService deleteCreditCardService,
            AddCreditCardService addCreditCardService,
            UpdateCreditCardService updateCreditCardService,
            SingleValueCache<CreditCardsEntity> creditCardsStore,
            Mapper<GetCreditCardsResponse, CreditCardsEntity> creditCardsMapper,
            NetworkConnectionUtils networkConnectionUtils,
            Mapper<InitPaymentResponse, PaymentRequest> mapper,
            EndpointsProvider endpointsProvider
    ) {
        return new CreditCardManager(logger, getCreditCardsService, deleteCreditCardService, addCreditCardService, updateCreditCardService, creditCardsStore, creditCardsMapper, networkConnectionUtils, mapper, endpointsProvider);
    }

    @Override
    public CreditCardManager get() {
        // Java evaluates the arguments left to right, so each provider is asked in field order on
        // every call; if any provider throws, no manager is built.
        return newInstance(
                this.loggerProvider.get(),
                this.getCreditCardsServiceProvider.get(),
                this.deleteCreditCardServiceProvider.get(),
                this.addCreditCardServiceProvider.get(),
                this.updateCreditCardServiceProvider.get(),
                this.creditCardsStoreProvider.get(),
                this.creditCardsMapperProvider.get(),
                this.networkConnectionUtilsProvider.get(),
                this.creditCardsRequestMapperProvider.get(),
                this.endpointsProvider.get());
    }
}
