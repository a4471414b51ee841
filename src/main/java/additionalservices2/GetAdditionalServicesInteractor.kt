/*
 * Streams the additional services of the selected number, grouped by group name, together with two
 * permission flags. getStream follows the selected msisdn and switches to buildCombinedStream for
 * each one, which joins the repository's services with the edit and view permission streams. Each
 * combination goes through combineServices, which groups the service list with getGroupedMap and
 * wraps it with both flags in AdditionalServices.
 */
package additionalservices2

import additionalservices.AdditionalService
import additionalservices.AdditionalServiceRepository
import interactor.StreamInteractor
import io.reactivex.Observable
import app.logging.Logger
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import billing.permissions.HasNorsaVelEditPermissionInteractor
import billing.permissions.HasNorsaVelViewPermissionInteractor
import msisdn.GetSelectedMsisdnInteractor
import app.creditlimit.transformer.OptionalValueTransformer

class GetAdditionalServicesInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val hasNorsaVelEditPermissionInteractor: HasNorsaVelEditPermissionInteractor,
    private val hasNorsaVelViewPermissionInteractor: HasNorsaVelViewPermissionInteractor,
    private val additionalServicesRepository: AdditionalServiceRepository,
) : StreamInteractor<AdditionalServices> {
    /**
     * Groups appear in the order of their first service and keep the input order inside each
     * group; services with a null group share the key produced by orEmpty. E.g. A(x), B(null),
     * C(x) gives x → [A, C], then the null-group key → [B].
     */
    private fun getGroupedMap(
        additionalServices: List<AdditionalService.Service>,
    ): LinkedHashMap<String, ArrayList<AdditionalService.Service>> {
        logger.debug(TAG, "getGroupedMap(), additionalServices=$additionalServices")

        return LinkedHashMap<String, ArrayList<AdditionalService.Service>>()
            .also { services ->
                additionalServices.forEach { service ->
                    val group = service.group.orEmpty()

                    if (services.containsKey(group)) {
                        services[group]?.add(service)
                    } else {
                        services[group] = ArrayList<AdditionalService.Service>()
                            .also { it.add(service) }
                    }
                }
            }
    }

    /**
     * combineLatest emits nothing until each of the three sources has emitted once, then re-emits
     * with the latest values whenever any of them changes, so a permission change rebuilds the
     * grouping from the last service list.
     */
    private fun buildCombinedStream(
        msisdn: BillingAccounts.BillingAccount.Msisdn,
    ) = Observable
        .combineLatest(
            additionalServicesRepository
                .getAdditionalServicesMap(
                    msisdn = msisdn.msisdn,
                    billingNumber = msisdn.accountNumber,
                    isTariffTypeGo3 = msisdn.tariffType.isGo3(),
                )
                .compose(OptionalValueTransformer.create()),
            hasNorsaVelEditPermissionInteractor.stream,
            hasNorsaVelViewPermissionInteractor.stream,
        ) { additionalServices: AdditionalService,
            hasNorsaVelEditPermission: Boolean,
            hasNorsaVelViewPermission: Boolean ->
            combineServices(
                additionalServices = additionalServices,
                hasNorsaVelEditPermission = hasNorsaVelEditPermission,
                hasNorsaVelViewPermission = hasNorsaVelViewPermission,
            )
        }

    private fun combineServices(
        additionalServices: AdditionalService,
        hasNorsaVelEditPermission: Boolean,
        hasNorsaVelViewPermission: Boolean,
    ) = AdditionalServices(
        additionalServicesMap = getGroupedMap(
            additionalServices = additionalServices.services,
        ),
        hasNorsaVelEditPermission = hasNorsaVelEditPermission,
        hasNorsaVelViewPermission = hasNorsaVelViewPermission,
    )

    override fun getStream(): Observable<AdditionalServices>
        {
            logger.debug(TAG, "getStream()")

            // switchMap disposes the previous number's combined stream when the selection changes,
            // so results for an old number stop arriving.
            return getSelectedMsisdnInteractor
                .stream
                .switchMap { buildCombinedStream(msisdn = it) }
        }

    companion object {
        private const val TAG = "GetAdditionalServicesInteractor"
    }
}
