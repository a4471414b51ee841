package app.dradavel

import javax.inject.Scope

/**
 * One instance per module: the rented-devices in-flight map and key mapper are shared by
 * everything the module builds.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerModule
