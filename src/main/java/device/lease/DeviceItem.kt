/*
 * Models two kinds of device, one on rent and one on lease, as subclasses of a serializable sealed
 * class, so a when over DeviceItem must handle both. Each subclass is a plain class with
 * hand-written equals, hashCode and toString covering every constructor property, including the
 * private ones, so two items are equal only when all their fields match. Most values, including
 * fees and dates, are held as strings.
 */
package device.lease

import java.io.Serializable

/**
 * Java serialization of either subclass can succeed because every property is a String, Int or
 * Boolean.
 */
sealed class DeviceItem: Serializable {

    /**
     * Fourteen properties; itemName, macAddress, position and isEmpty are private, so they count
     * in equality and toString but cannot be read from outside.
     */
    class DeviceOnRent(
        val contract: String,
        val monthlyFee: String,
        private val itemName: String,
        private val macAddress: String,
        val serialNumber: String,
        val image: String,
        private val position: String,
        private val isEmpty: Boolean,
        val feeWithoutDiscount: String,
        val contractStartDate: String,
        val contractEndDate: String,
        val model: String,
        val manufacturer: String,
        val ratePlan: String
    ) : DeviceItem()  {

        /**
         * Identity short-circuits first; any object that is not a DeviceOnRent, including a
         * DeviceOnLease, is unequal; then all fourteen fields are compared in declaration order,
         * stopping at the first difference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceOnRent) return false

            if (contract != other.contract) return false
            if (monthlyFee != other.monthlyFee) return false
            if (itemName != other.itemName) return false
            if (macAddress != other.macAddress) return false
            if (serialNumber != other.serialNumber) return false
            if (image != other.image) return false
            if (position != other.position) return false
            if (isEmpty != other.isEmpty) return false
            if (feeWithoutDiscount != other.feeWithoutDiscount) return false
            if (contractStartDate != other.contractStartDate) return false
            if (contractEndDate != other.contractEndDate) return false
            if (model != other.model) return false
            if (manufacturer != other.manufacturer) return false
            if (ratePlan != other.ratePlan) return false

            return true
        }

        /**
         * Uses the 31-multiplier pattern over the same fields that equals compares, so equal items
         * hash equally; Int overflow wraps silently. Example with two fields: contract hash 3 and
         * monthlyFee hash 5 give 31*3+5 = 98.
         */
        override fun hashCode(): Int {
            var result = contract.hashCode()
            result = 31 * result + monthlyFee.hashCode()
            result = 31 * result + itemName.hashCode()
            result = 31 * result + macAddress.hashCode()
            result = 31 * result + serialNumber.hashCode()
            result = 31 * result + image.hashCode()
            result = 31 * result + position.hashCode()
            // A Boolean folds in as 1 for true and 0 for false.
            result = 31 * result + (if (isEmpty) 1 else 0)
            result = 31 * result + feeWithoutDiscount.hashCode()
            result = 31 * result + contractStartDate.hashCode()
            result = 31 * result + contractEndDate.hashCode()
            result = 31 * result + model.hashCode()
            result = 31 * result + manufacturer.hashCode()
            result = 31 * result + ratePlan.hashCode()
            return result
        }

        /**
         * Prints every field, including the private macAddress, so any logged item carries it.
         */
        override fun toString(): String =
            "DeviceOnRent(contract=$contract, monthlyFee=$monthlyFee, itemName=$itemName, macAddress=$macAddress, " +
                "serialNumber=$serialNumber, image=$image, position=$position, isEmpty=$isEmpty, " +
                "feeWithoutDiscount=$feeWithoutDiscount, contractStartDate=$contractStartDate, " +
                "contractEndDate=$contractEndDate, model=$model, manufacturer=$manufacturer, ratePlan=$ratePlan)"
    }

    /**
     * Twenty-one properties; nine are private (name, position, the four paid-months fields,
     * totalCost, leftToPay and isEmpty) and take part only in equals, hashCode and toString.
     * paidMonthsPercentage is the only Int.
     */
    class DeviceOnLease(
        private val name: String,
        private val position: String,
        val image: String,
        val pricePerMonth: String,
        val msisdn: String,
        private val paidMonthsPercentage: Int,
        private val showPaidMonthsPercentage: Boolean,
        private val paidMonths: String,
        private val outOfMonths: String,
        private val totalCost: String,
        private val leftToPay: String,
        val isScreenInsured: Boolean,
        val isDeviceInsured: Boolean,
        val isAnytimeInsured: Boolean,
        private val isEmpty: Boolean,
        val contractStartDate: String,
        val contractEndDate: String,
        val model: String,
        val manufacturer: String,
        val imei: String,
        val ratePlan: String
    ) : DeviceItem() {

        /**
         * Same scheme as DeviceOnRent.equals, over all twenty-one fields; a DeviceOnRent never
         * equals a DeviceOnLease, because each equals checks its own type first.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceOnLease) return false

            if (name != other.name) return false
            if (position != other.position) return false
            if (image != other.image) return false
            if (pricePerMonth != other.pricePerMonth) return false
            if (msisdn != other.msisdn) return false
            if (paidMonthsPercentage != other.paidMonthsPercentage) return false
            if (showPaidMonthsPercentage != other.showPaidMonthsPercentage) return false
            if (paidMonths != other.paidMonths) return false
            if (outOfMonths != other.outOfMonths) return false
            if (totalCost != other.totalCost) return false
            if (leftToPay != other.leftToPay) return false
            if (isScreenInsured != other.isScreenInsured) return false
            if (isDeviceInsured != other.isDeviceInsured) return false
            if (isAnytimeInsured != other.isAnytimeInsured) return false
            if (isEmpty != other.isEmpty) return false
            if (contractStartDate != other.contractStartDate) return false
            if (contractEndDate != other.contractEndDate) return false
            if (model != other.model) return false
            if (manufacturer != other.manufacturer) return false
            if (imei != other.imei) return false
            if (ratePlan != other.ratePlan) return false
            return true
        }

        /**
         * Mirrors equals field for field. A field used here but not in equals would let equal
         * items hash differently and break HashSet and HashMap lookups.
         */
        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + position.hashCode()
            result = 31 * result + image.hashCode()
            result = 31 * result + pricePerMonth.hashCode()
            result = 31 * result + msisdn.hashCode()
            // The Int is added as its own value; for example, 40 adds 40 after the multiply.
            result = 31 * result + paidMonthsPercentage
            result = 31 * result + (if (showPaidMonthsPercentage) 1 else 0)
            result = 31 * result + paidMonths.hashCode()
            result = 31 * result + outOfMonths.hashCode()
            result = 31 * result + totalCost.hashCode()
            result = 31 * result + leftToPay.hashCode()
            result = 31 * result + (if (isScreenInsured) 1 else 0)
            result = 31 * result + (if (isDeviceInsured) 1 else 0)
            result = 31 * result + (if (isAnytimeInsured) 1 else 0)
            result = 31 * result + (if (isEmpty) 1 else 0)
            result = 31 * result + contractStartDate.hashCode()
            result = 31 * result + contractEndDate.hashCode()
            result = 31 * result + model.hashCode()
            result = 31 * result + manufacturer.hashCode()
            result = 31 * result + imei.hashCode()
            result = 31 * result + ratePlan.hashCode()
            return result
        }

        /**
         * Lists all fields; when the constructor changes, update equals, hashCode and this string
         * together.
         */
        override fun toString(): String =
            "DeviceOnLease(name=$name, position=$position, image=$image, pricePerMonth=$pricePerMonth, " +
                "msisdn=$msisdn, paidMonthsPercentage=$paidMonthsPercentage, " +
                "showPaidMonthsPercentage=$showPaidMonthsPercentage, paidMonths=$paidMonths, " +
                "outOfMonths=$outOfMonths, totalCost=$totalCost, leftToPay=$leftToPay, " +
                "isScreenInsured=$isScreenInsured, isDeviceInsured=$isDeviceInsured, " +
                "isAnytimeInsured=$isAnytimeInsured, isEmpty=$isEmpty, contractStartDate=$contractStartDate, " +
                "contractEndDate=$contractEndDate, model=$model, manufacturer=$manufacturer, imei=$imei, " +
                "ratePlan=$ratePlan)"
    }
}
