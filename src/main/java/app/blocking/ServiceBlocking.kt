package app.blocking

/**
 * When hasNorsaVelEditPermission is false, the view model shows the lock.
 */
data class ServiceBlocking(var services: List<Service>, val hasNorsaVelEditPermission: Boolean) {
    data class Service(var code: String, var name: String, var blocked: Boolean)
}
