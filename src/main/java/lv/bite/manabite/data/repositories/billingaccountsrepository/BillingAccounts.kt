package lv.bite.manabite.data.repositories.billingaccountsrepository

/**
 * The user's billing accounts with their numbers, as stored in the BillingAccounts table (one
 * row; the accounts are kept as one text column).
 */
data class BillingAccounts(
    val id: Long = 0,
    var accounts: MutableList<BillingAccount> = ArrayList(),
    var lastUpdateTime: Long = 0
) {

    data class BillingAccount(
        val accountNumber: String,
        val name: String? = null,
        val description: String? = null,
        val accountType: AccountType = AccountType.NONE,
        var msisdns: ArrayList<Msisdn> = ArrayList(),
        val permissions: ArrayList<Msisdn.Permission> = ArrayList(),
        var isSelected: Boolean = false,
        var isPrimary: Boolean = false
    ) : java.io.Serializable {

        enum class AccountType {
            PRIVATE, BUSINESS, NONE;

            companion object {
                /** The type whose name equals [value], ignoring case; NONE for any other value. */
                @JvmStatic
                fun fromValue(value: String?): AccountType =
                    values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NONE
            }
        }

        /**
         * One number of the account (a row of the Msisdn table).
         */
        data class Msisdn(
            val id: Int = 0,
            val accountNumber: String = "",
            val msisdn: String = "",
            val name: String? = null,
            val cardType: CardType = CardType.NONE,
            val tariffType: MsisdnType = MsisdnType.NONE,
            val permissions: ArrayList<Permission> = ArrayList(),
            var isSelected: Boolean = false
        ) : java.io.Serializable {

            enum class CardType {
                NONE, ESIM, REGULAR;

                companion object {
                    @JvmStatic
                    fun fromValue(value: String?): CardType =
                        values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NONE
                }
            }

            enum class MsisdnType {
                NONE, VOICE, MBB, LTE, TV, IOT;

                /** A TV service (Go3) has no number info; the placeholder of an account without numbers has no number. */
                val shouldFetchPeldeRio: Boolean
                    get() = this != TV && this != NONE

                fun isGo3(): Boolean = this == TV

                companion object {
                    @JvmStatic
                    fun fromValue(value: String?): MsisdnType =
                        values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NONE
                }
            }

            enum class Permission {
                NONE, OWNER, VERIFIED_OWNER, PARTIAL_ACCOUNT, RATE_PLANS_VIEW, RATE_PLANS_EDIT,
                DEVICES_PURCHASES_VIEW, DEVICES_PURCHASES_EDIT, INVOICES_VIEW, INVOICES_EDIT;

                companion object {
                    @JvmStatic
                    fun fromValue(value: String?): Permission =
                        values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NONE
                }
            }
        }
    }
}
