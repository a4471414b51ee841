/*
 * Models a parsed access-rights reply as a tree: the response holds a list of Account, and each
 * Account holds a list of Item, with Account and Item each keeping their own permission strings.
 * Gson fills the fields by their @SerializedName keys and leaves absent keys null. equals,
 * hashCode and toString are written by hand at every level, and each level reaches the one below
 * it through the lists.
 */
package accessrights

import com.google.gson.annotations.SerializedName

class GetAccessRightsResponse {

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("username")
    var username: String? = null

    @SerializedName("accounts")
    var accounts: ArrayList<Account>? = null

    /**
     * Compares field by field. The accounts check uses ArrayList equality, which is
     * order-sensitive and calls Account.equals on each pair, so the same accounts in a different
     * order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAccessRightsResponse) return false

        if (this.id != other.id) return false
        if (this.username != other.username) return false
        if (this.accounts != other.accounts) return false

        return true
    }

    /**
     * Combines the fields with the usual 31 multiplier, and a null field adds 0, so the result
     * matches equals. Example: id = 1 with username and accounts null gives 1, then 31, then 961.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (accounts?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GetAccessRightsResponse(id=$id, username=$username, accounts=$accounts)"
    }

    /**
     * Its permissions list is separate from the permissions list each of its Items carries.
     */
    class Account {

        @SerializedName("account_number")
        var accountNumber: String? = null

        @SerializedName("account_name")
        var accountName: String? = null

        @SerializedName("type")
        var type: Int? = null

        @SerializedName("customer_type")
        var customerType: String? = null

        @SerializedName("items")
        var items: ArrayList<Item>? = null

        @SerializedName("permissions")
        var permissions: java.util.ArrayList<String>? = null

        /**
         * Uses the same pattern as the outer equals: all six fields must match, and items are
         * compared Item by Item in order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Account) return false

            if (this.accountNumber != other.accountNumber) return false
            if (this.accountName != other.accountName) return false
            if (this.type != other.type) return false
            if (this.customerType != other.customerType) return false
            if (this.items != other.items) return false
            if (this.permissions != other.permissions) return false

            return true
        }

        override fun hashCode(): Int {
            var result = accountNumber?.hashCode() ?: 0
            result = 31 * result + (accountName?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (customerType?.hashCode() ?: 0)
            result = 31 * result + (items?.hashCode() ?: 0)
            result = 31 * result + (permissions?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Account(accountNumber=$accountNumber, accountName=$accountName, type=$type, customerType=$customerType, items=$items, permissions=$permissions)"
        }

        /**
         * Leaf of the tree: it holds only strings and a string list, so its equals and hashCode
         * need no further nesting.
         */
        class Item {

            @SerializedName("name")
            var name: String? = null

            @SerializedName("card_type")
            var cardType: String? = null

            @SerializedName("tariff_type")
            var tariffType: String? = null

            @SerializedName("msisdn")
            var msisdn: String? = null

            @SerializedName("permissions")
            var permissions: ArrayList<String>? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Item) return false

                if (this.name != other.name) return false
                if (this.cardType != other.cardType) return false
                if (this.tariffType != other.tariffType) return false
                if (this.msisdn != other.msisdn) return false
                if (this.permissions != other.permissions) return false

                return true
            }

            override fun hashCode(): Int {
                var result = name?.hashCode() ?: 0
                result = 31 * result + (cardType?.hashCode() ?: 0)
                result = 31 * result + (tariffType?.hashCode() ?: 0)
                result = 31 * result + (msisdn?.hashCode() ?: 0)
                result = 31 * result + (permissions?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Item(name=$name, cardType=$cardType, tariffType=$tariffType, msisdn=$msisdn, permissions=$permissions)"
            }
        }
    }
}
