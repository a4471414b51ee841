package customersupport

import app.cache.KeyedCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import apierror.ApiErrorSingleTransformer
import businessmanagerapi.CustomerSupportBusinessManagerResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observable.just
import lv.bite.manabite.network.services.api.customersupport.businessmanager.GetCustomerSupportBusinessManagerService
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread

/**
 * Serves the billing account's business manager from a keyed cache, fetching it from the network
 * while the cache holds none for the account and the device is connected.
 */
class CustomerSupportBusinessManagerRepository(
    private val logger: Logger,
    private val getCustomerSupportBusinessManagerService: GetCustomerSupportBusinessManagerService,
    private val customerSupportBusinessManagerStore: KeyedCache<String, CustomerSupportBusinessManager>,
    private val customerSupportBusinessManagerMapper: mapping.Mapper<CustomerSupportBusinessManagerResponse, CustomerSupportBusinessManager>,
    private val networkConnectionUtils: NetworkConnectionUtils
)
{
    companion object
    {
        private const val TAG = "CustomerSupportBusinessManagerRepository"
    }

    private val fetching = HashSet<String>()

    private fun fetchCustomerSupportBusinessManager(account: String): Observable<CustomerSupportBusinessManager>
    {
        logger.debug(TAG, "fetchCustomerSupportBusinessManager(), account=$account")

        if (!fetching.add(account)) return Observable.empty()

        return getCustomerSupportBusinessManagerService.getCustomerSupportBusinessManager(account)
            .subscribeOn(io())
            .observeOn(mainThread())
            .compose(ApiErrorSingleTransformer.create())
            .map { customerSupportBusinessManagerMapper.apply(it) }
            .flatMapObservable { manager -> customerSupportBusinessManagerStore.save(manager).andThen(just(manager)) }
            .doFinally { fetching.remove(account) }
    }

    fun clear(): Completable
    {
        logger.debug(TAG, "clear()")

        fetching.clear()

        return customerSupportBusinessManagerStore.clear()
    }

    fun getCustomerSupportBusinessManager(account: String): Observable<CustomerSupportBusinessManager>
    {
        logger.debug(TAG, "getCustomerSupportBusinessManager(), account=$account")

        return customerSupportBusinessManagerStore.observeByKey(account)
            .flatMap {
                when (!it.hasValue && networkConnectionUtils.isConnected())
                {
                    // The store keys a manager by the manager's id, so the fetched one is emitted as it is saved.
                    true -> fetchCustomerSupportBusinessManager(account).map { manager -> option.Option.some(manager) }
                    false -> just(it)
                }
            }
            .compose(OptionalValueTransformer.create())
    }
}
