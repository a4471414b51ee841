/*
 * Dagger factory that produces the GetDistanceMatrixService by handing a Retrofit, taken from a
 * provider, to RetrofitProviderHolder.createDistanceMatrixService.
 */
package app.distance.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import lv.bite.manabite.network.services.thirdparty.distancematrix.GetDistanceMatrixService;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class DistanceMatrixServiceFactory implements Factory<GetDistanceMatrixService> {
    /**
     * Held directly rather than through a Provider, so every get() uses this same holder object.
     */
    private final RetrofitProviderHolder retrofitProviderHolder;
    private final Provider<Retrofit> retrofitProvider;

    public DistanceMatrixServiceFactory(RetrofitProviderHolder retrofitProviderHolder, Provider<Retrofit> retrofitProvider) {
        this.retrofitProviderHolder = retrofitProviderHolder;
        this.retrofitProvider = retrofitProvider;
    }

    public static DistanceMatrixServiceFactory create(RetrofitProviderHolder retrofitProviderHolder, Provider<Retrofit> retrofitProvider) {
        return new DistanceMatrixServiceFactory(retrofitProviderHolder, retrofitProvider);
    }

    public static GetDistanceMatrixService newInstance(RetrofitProviderHolder retrofitProviderHolder, Retrofit retrofit) {
        // checkNotNull throws NullPointerException when the holder returns null, so get() never
        // hands out a null service.
        return Preconditions.checkNotNull(retrofitProviderHolder.createDistanceMatrixService(retrofit));
    }

    @Override
    public GetDistanceMatrixService get() {
        return newInstance(retrofitProviderHolder, retrofitProvider.get());
    }
}
