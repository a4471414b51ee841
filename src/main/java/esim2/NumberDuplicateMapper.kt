/*
 * Combines a number-duplicate entity with the number's billing-account entry and two permission
 * flags into a NumberDuplicate for the eSIM view model. map derives the status from the entity's
 * changing flag and status, using the card type only for linked numbers. It copies the link date
 * and number unchanged and converts the watch type one to one. An unknown status or card type
 * throws a RuntimeException, so the whole mapping fails.
 */
package esim2

import app.numberduplicate.NumberDuplicateEntity
import mapper.InvoiceDetailsMapper
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts

class NumberDuplicateMapper :
    InvoiceDetailsMapper<NumberDuplicateEntity, BillingAccounts.BillingAccount.Msisdn, Boolean, Boolean, NumberDuplicate> {
    private fun mapStatus(
        numberDuplicateEntity: NumberDuplicateEntity,
        msisdn: BillingAccounts.BillingAccount.Msisdn
    ): NumberDuplicate.Status {
        // isChanging takes precedence over status, so a changing entity never reaches the status
        // mapping below.
        if (numberDuplicateEntity.isChanging) {
            return NumberDuplicate.Status.CHANGING
        }

        return when (numberDuplicateEntity.status) {
            // A linked entity is split by card type: LINKED with an ESIM card gives LINKED_ESIM,
            // and LINKED with a REGULAR card gives LINKED_REGULAR.
            NumberDuplicateEntity.NumberDuplicateStatus.LINKED -> mapCardType(msisdn)
            NumberDuplicateEntity.NumberDuplicateStatus.PENDING -> NumberDuplicate.Status.PENDING
            NumberDuplicateEntity.NumberDuplicateStatus.UNLINKED -> NumberDuplicate.Status.UNLINKED
            else -> throw RuntimeException("Unknown status")
        }
    }

    private fun mapCardType(msisdn: BillingAccounts.BillingAccount.Msisdn) : NumberDuplicate.Status {
        return when (msisdn.cardType) {
            BillingAccounts.BillingAccount.Msisdn.CardType.ESIM -> NumberDuplicate.Status.LINKED_ESIM
            BillingAccounts.BillingAccount.Msisdn.CardType.REGULAR -> NumberDuplicate.Status.LINKED_REGULAR
            else -> throw RuntimeException("Incorrect cardType")
        }
    }

    private fun mapWatchType(
        numberDuplicateEntity: NumberDuplicateEntity,
    ): NumberDuplicate.WatchType {
        // With no else branch, this when compiles only while it covers every entity watch type.
        return when (numberDuplicateEntity.watchType) {
            NumberDuplicateEntity.WatchType.APPLE -> NumberDuplicate.WatchType.APPLE
            NumberDuplicateEntity.WatchType.SAMSUNG -> NumberDuplicate.WatchType.SAMSUNG
            NumberDuplicateEntity.WatchType.UNKNOWN -> NumberDuplicate.WatchType.UNKNOWN
        }
    }

   override fun map(
        numdDuplicateEntity: NumberDuplicateEntity,
        msisdn: BillingAccounts.BillingAccount.Msisdn,
        hasNorsaVelEditPermission: Boolean,
        isSingleNumber: Boolean,
    ): NumberDuplicate {
        // Either flag grants permission: for example, no edit permission but a single number still
        // gives true.
        val hasPermission = hasNorsaVelEditPermission || isSingleNumber;

        return NumberDuplicate(
            mapStatus(numdDuplicateEntity, msisdn),
            numdDuplicateEntity.linkedOn,
            numdDuplicateEntity.linkedMsisdn,
            hasPermission,
            mapWatchType(numdDuplicateEntity)
        )
    }
}
