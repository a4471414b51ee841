/*
 * Returns the extended bank set when the build's country flavor is LV and the Baltic set for every
 * other flavor.
 */
package app.quatalia

import app.di.CountryFlavor

abstract class QuataLiaModule {

    companion object {
        fun selectQuataLiaProvider(
            quataLiaForLvProvider: ExtendedBankSet,
            quataLiaForLtProvider: BalticBankSet
        ): BankSet {
            return if (CountryFlavor.current() == CountryFlavor.LV) {
                quataLiaForLvProvider
            } else {
                quataLiaForLtProvider
            }
        }
    }
}
