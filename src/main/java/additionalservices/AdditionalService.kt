/*
 * Holds the additional services recorded for one msisdn as plain data classes, with no behaviour
 * beyond the computed serviceKey. Each AdditionalService owns a mutable list of Service entries,
 * and each Service may carry optional ServiceInfo and ServiceProperties.
 */
package additionalservices

/**
 * With no arguments, msisdn is empty, services is an empty list and lastUpdateTime is 0. The
 * services reference cannot be reassigned, but the list it points to can still be changed.
 */
public data class AdditionalService(
        var msisdn: String = "",
        val services: MutableList<Service> = ArrayList<Service>(),
        val lastUpdateTime: Long = 0
) {
    public data class Service(
            val serviceId: String,
            val internalServiceId: String,
            val name: String,
            val group: String?,
            val readOnly: Boolean,
            val multi: Boolean,
            val activated: Boolean,
            val serviceSwitchableOn: Boolean,
            val serviceSwitchableOff: Boolean,
            val serviceBuyable: Boolean,
            val price: Float,
            val discountPercents: Float?,
            val discountAmountInEuros: Float?,
            val priceWithDiscount: Float?,
            val discountEndDate: String?,
            val serviceEndDate: String?,
            val unit: String?,
            val serviceInfo: ServiceInfo?,
            val priority: Int?,
            val anytimeInsuranceService: Boolean,
            val serviceProperties: ServiceProperties?
    ) {
        /**
         * Joins the two ids with no separator, so ids "12" and "3" give the same key as "1" and
         * "23", which is "123". Because it is declared in the class body, it is not part of equals
         * or copy.
         */
        public val serviceKey: String
            get() = serviceId + internalServiceId

        public data class ServiceInfo(
                val timesBought: Int,
                val dataAmount: Int?,
                val dataUnits: String?,
                val providedDataAmount: Int?,
                val providedDataUnits: String?
        )

        public data class ServiceProperties(
                val manufacturerName: String,
                val deviceModelNumber: String,
                val deviceModelName: String,
                val imei: String,
                val policyNumber: String,
                val validTill: String,
                val monthlyFee: Float
        )
    }
}
