/*
 * Adapts CustomerSupportBusinessManagerRepository to the ObservableInteractor interface, taking a
 * string parameter, the billing account number in the view model's call, and returning the
 * repository's manager stream after logging the parameter.
 */
package customersupport3

import interactor.ObservableInteractor
import app.logging.Logger
import customersupport.CustomerSupportBusinessManager
import customersupport.CustomerSupportBusinessManagerRepository
import io.reactivex.Observable

class GetCustomerSupportBusinessManagerInteractor(
        private val logger: Logger,
        private val customerSupportBusinessManagerRepository: CustomerSupportBusinessManagerRepository
) : ObservableInteractor<String, CustomerSupportBusinessManager> {

        /**
         * The repository's Observable is returned as is; scheduling and disposal are left to the
         * subscriber.
         */
        override fun getStream(params: String): Observable<CustomerSupportBusinessManager> {
                logger.debug("GetCustomerSupportBusinessManagerInteractor", "getStream(), params=$params")
                return customerSupportBusinessManagerRepository.getCustomerSupportBusinessManager(params)
        }

}
