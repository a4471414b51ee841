/*
 * Picks which of two injected Boolean stream interactors to use from the build flavor name.
 */
package app.creditlimit

import app.di.CountryFlavor
import interactor.StreamInteractor
import lt.bite.manobite.BuildConfig

abstract class CreditLimitInteractorSelector {

    companion object {
        fun selectInteractor(
                lvInteractor: IsAuthenticatedForCreditLimitLvInteractor,
                ltInteractor: IsAuthenticatedForCreditLimitLtInteractor
        ): StreamInteractor<Boolean> {
            // A flavor name that does not contain the LV flavor name gets the Lt interactor, so
            // the Lv interactor is returned only for LV-containing flavors.
            return if (!BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) ltInteractor else lvInteractor
        }
    }
}
