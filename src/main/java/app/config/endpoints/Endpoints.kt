package app.config.endpoints

import app.di.CountryFlavor

/**
 * Picks the endpoints provider that matches the current country flavor.
 */
abstract class Endpoints {

    companion object {

        fun select(
            endpointsForLvProvider: LatviaEndpoints,
            endpointsForLtProvider: LithuaniaEndpoints,
        ): EndpointsProvider =
            CountryFlavor.current().let { when (it) {
                CountryFlavor.LV -> endpointsForLvProvider
                else -> endpointsForLtProvider
            }}
    }
}
