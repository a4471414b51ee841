/*
 * Holds the minimum and maximum limits for a msisdn and the time in milliseconds when they were
 * built.
 */
package mivavik

data class MivaVikLimits(
    var msisdn: String = "",
    val minLimit: Double = 0.0,
    val maxLimit: Double = 0.0,
    val lastUpdateTime: Long = 0
)
