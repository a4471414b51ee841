package bank.links

import app.quatalia.BankSet
import app.di.AppFlavor
import app.payment.banklink.ExtendedBankSetFull
import app.payment.banklink.MidBankSet

abstract class QuataLiaSelector {
    companion object {
        // Only the LV flavour uses its own bank links; every other flavour gets the LT ones
        fun selectQuataLiaProvider(
            quataLiaForLvProvider: MidBankSet,
            quataLiaForLtProvider: ExtendedBankSetFull,
        ): BankSet =
            when (AppFlavor.current()) {
                // The flavour is read on every call, not cached, so the result follows whatever
                // AppFlavor.current() returns at that moment.
                AppFlavor.LV -> quataLiaForLvProvider
                else -> quataLiaForLtProvider
            }
    }
}
