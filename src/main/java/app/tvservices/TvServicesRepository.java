package app.tvservices;

import app.resource2.Resource;
import io.reactivex.o_2;

public interface TvServicesRepository {
   /**
    * Emits Resource wrappers for the given billing account's TvServicesEntity.
    */
   o_2<Resource<TvServicesEntity>> observeContracts(String billingAccount);

   io.reactivex.b_2 deleteContracts(String billingAccount);

   io.reactivex.b_2 clear();
}
