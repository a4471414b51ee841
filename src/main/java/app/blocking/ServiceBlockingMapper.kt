/*
 * Converts a repository blocking entity and the edit-permission flag into the ServiceBlocking
 * model, and serves as the combiner in GetServiceBlockingInteractor's combineLatest.
 */
package app.blocking

import java.util.ArrayList
import serviceblocking.ServiceBlockingEntity

class ServiceBlockingMapper : io.reactivex.functions.BiFunction<ServiceBlockingEntity, Boolean, ServiceBlocking> {
    private fun toServices(serviceBlockingEntity: ServiceBlockingEntity): ArrayList<ServiceBlocking.Service> {
        val services: ArrayList<ServiceBlocking.Service> = ArrayList<ServiceBlocking.Service>()

        // Copies the code, name and blocked flag of each entity service in order; an entity with
        // no services gives an empty list.
        for (service: ServiceBlockingEntity.Service in serviceBlockingEntity.getServices()) {
            services.add(
                ServiceBlocking.Service(
                    service.getCode(),
                    service.getName(),
                    service.isBlocked()
                )
            )
        }
        return services
    }

    override fun apply(
        serviceBlockingEntity: ServiceBlockingEntity,
        hasNorsaVelEditPermission: Boolean
    ): ServiceBlocking {
        return ServiceBlocking(toServices(serviceBlockingEntity), hasNorsaVelEditPermission)
    }
}
