package app.di.providers2

import app.mivavik.MivaVikStatus

/**
 * What a save sends: the limit amount within its bounds, the action type and the number to tell.
 */
data class MivaVikChartData(
    val status: MivaVikStatus?,
    val amount: Double,
    val minLimit: Double,
    val maxLimit: Double,
    val type: String,
    val msisdn: String
)
