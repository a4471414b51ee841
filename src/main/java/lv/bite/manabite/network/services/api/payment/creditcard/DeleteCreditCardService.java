package lv.bite.manabite.network.services.api.payment.creditcard;

import io.reactivex.Completable;
import retrofit2.http.DELETE;
import retrofit2.http.Path;

public interface DeleteCreditCardService {
    /**
     * Deletes the saved card with this id.
     */
    @DELETE("v1/credit-cards/{id}")
    Completable deleteCreditCard(@Path("id") int id);
}
