/*
 * Maps a list of service entries from JSON through Gson: "items" becomes a list of Item, and each
 * Item may carry a nested ServiceInfo and ServiceProperties under their own keys. Every property
 * is nullable with a private setter, so a key absent from the JSON stays null and outside code can
 * only read it. Equality is structural all the way down, with Item comparing its nested objects
 * through their own field-by-field equals, and every hashCode counts null as 0. No value here is
 * derived from another; all are kept as received.
 */
package app.insurance

import com.google.gson.annotations.SerializedName

class GetAdditionalServicesResponse {
    @SerializedName("items")
    var items: ArrayList<Item>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetAdditionalServicesResponse) return false
        if (items != other.items) return false
        return true
    }

    /**
     * ArrayList equality and hashing follow element order, so the same items in a different order
     * give a different response.
     */
    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "GetAdditionalServicesResponse(items=$items)"
    }

    /**
     * One service entry with 21 properties: identity and naming strings, switch and purchase
     * flags, pricing numbers, end dates, a unit, a priority and two nested objects.
     */
    class Item {
        @SerializedName("service_id")
        var serviceId: String? = null
            private set

        /**
         * serviceId and internalServiceId are separate strings; neither is derived from the other
         * here.
         */
        @SerializedName("internal_service_id")
        var internalServiceId: String? = null
            private set

        @SerializedName("name")
        var name: String? = null
            private set

        @SerializedName("group")
        var group: String? = null
            private set

        /**
         * The Boolean flags are three-state: true, false, or null when the JSON leaves the key
         * out, so every caller must decide how to treat null.
         */
        @SerializedName("read_only")
        var readOnly: Boolean? = null
            private set

        @SerializedName("multi")
        var multi: Boolean? = null
            private set

        @SerializedName("activated")
        var activated: Boolean? = null
            private set

        @SerializedName("service_switchable_on")
        var serviceSwitchableOn: Boolean? = null
            private set

        @SerializedName("service_switchable_off")
        var serviceSwitchableOff: Boolean? = null
            private set

        @SerializedName("service_buyable")
        var serviceBuyable: Boolean? = null
            private set

        /**
         * price, discountPercents, discountAmountInEuros and priceWithDiscount are stored
         * independently as sent; nothing in this class computes one from the others or checks that
         * they agree.
         */
        @SerializedName("price")
        var price: Float? = null
            private set

        @SerializedName("discount_percents")
        var discountPercents: Float? = null
            private set

        @SerializedName("discount_amount_in_euros")
        var discountAmountInEuros: Float? = null
            private set

        @SerializedName("price_with_discount")
        var priceWithDiscount: Float? = null
            private set

        /**
         * Both end dates are kept as raw strings; no parsing or format check happens here.
         */
        @SerializedName("discount_end_date")
        var discountEndDate: String? = null
            private set

        @SerializedName("service_end_date")
        var serviceEndDate: String? = null
            private set

        @SerializedName("unit")
        var unit: String? = null
            private set

        /**
         * serviceInfo and serviceProperties are whole nested objects, null when their key is
         * missing, and each keeps its own private setters.
         */
        @SerializedName("service_info")
        var serviceInfo: ServiceInfo? = null
            private set

        /**
         * priority is stored as received; this class does no ordering by it.
         */
        @SerializedName("priority")
        var priority: Int? = null
            private set

        @SerializedName("anytime_insurance_service")
        var anytimeInsuranceService: Boolean? = null
            private set

        @SerializedName("service_properties")
        var serviceProperties: ServiceProperties? = null
            private set

        /**
         * Compares all 21 fields in declaration order and returns at the first difference;
         * serviceInfo and serviceProperties compare through their own structural equals, so two
         * separately parsed but identical entries are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false
            if (serviceId != other.serviceId) return false
            if (internalServiceId != other.internalServiceId) return false
            if (name != other.name) return false
            if (group != other.group) return false
            if (readOnly != other.readOnly) return false
            if (multi != other.multi) return false
            if (activated != other.activated) return false
            if (serviceSwitchableOn != other.serviceSwitchableOn) return false
            if (serviceSwitchableOff != other.serviceSwitchableOff) return false
            if (serviceBuyable != other.serviceBuyable) return false
            if (price != other.price) return false
            if (discountPercents != other.discountPercents) return false
            if (discountAmountInEuros != other.discountAmountInEuros) return false
            if (priceWithDiscount != other.priceWithDiscount) return false
            if (discountEndDate != other.discountEndDate) return false
            if (serviceEndDate != other.serviceEndDate) return false
            if (unit != other.unit) return false
            if (serviceInfo != other.serviceInfo) return false
            if (priority != other.priority) return false
            if (anytimeInsuranceService != other.anytimeInsuranceService) return false
            if (serviceProperties != other.serviceProperties) return false
            return true
        }

        /**
         * Uses the same 31-multiplier fold over all 21 fields, with null counting as 0. With only
         * priority = 5 set, the value stays 0 up to priority, becomes 5, then 31 * 5 = 155 and 31
         * * 155 = 4805 after the two trailing null fields.
         */
        override fun hashCode(): Int {
            var result = serviceId.hashCode()
            result = 31 * result + internalServiceId.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + group.hashCode()
            result = 31 * result + readOnly.hashCode()
            result = 31 * result + multi.hashCode()
            result = 31 * result + activated.hashCode()
            result = 31 * result + serviceSwitchableOn.hashCode()
            result = 31 * result + serviceSwitchableOff.hashCode()
            result = 31 * result + serviceBuyable.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + discountPercents.hashCode()
            result = 31 * result + discountAmountInEuros.hashCode()
            result = 31 * result + priceWithDiscount.hashCode()
            result = 31 * result + discountEndDate.hashCode()
            result = 31 * result + serviceEndDate.hashCode()
            result = 31 * result + unit.hashCode()
            result = 31 * result + serviceInfo.hashCode()
            result = 31 * result + priority.hashCode()
            result = 31 * result + anytimeInsuranceService.hashCode()
            result = 31 * result + serviceProperties.hashCode()
            return result
        }

        /**
         * Prints the nested objects through their own toString, giving one line with every field
         * of the entry and of its nested objects.
         */
        override fun toString(): String {
            return "Item(serviceId=$serviceId, internalServiceId=$internalServiceId, name=$name, group=$group, readOnly=$readOnly, multi=$multi, activated=$activated, serviceSwitchableOn=$serviceSwitchableOn, serviceSwitchableOff=$serviceSwitchableOff, serviceBuyable=$serviceBuyable, price=$price, discountPercents=$discountPercents, discountAmountInEuros=$discountAmountInEuros, priceWithDiscount=$priceWithDiscount, discountEndDate=$discountEndDate, serviceEndDate=$serviceEndDate, unit=$unit, serviceInfo=$serviceInfo, priority=$priority, anytimeInsuranceService=$anytimeInsuranceService, serviceProperties=$serviceProperties)"
        }


        /**
         * Holds nested counts for the entry: a purchase count and two amount-and-unit pairs, each
         * amount an Int kept apart from its unit string, with no conversion between units.
         */
        class ServiceInfo {
            @SerializedName("times_bought")
            var timesBought: Int? = null
                private set

            @SerializedName("data_amount")
            var dataAmount: Int? = null
                private set

            @SerializedName("data_units")
            var dataUnits: String? = null
                private set

            @SerializedName("provided_data_amount")
            var providedDataAmount: Int? = null
                private set

            @SerializedName("provided_data_units")
            var providedDataUnits: String? = null
                private set

            /**
             * Compares field by field with ==, so a null field matches only another null.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ServiceInfo) return false
                if (timesBought != other.timesBought) return false
                if (dataAmount != other.dataAmount) return false
                if (dataUnits != other.dataUnits) return false
                if (providedDataAmount != other.providedDataAmount) return false
                if (providedDataUnits != other.providedDataUnits) return false
                return true
            }

            /**
             * With timesBought = 2 and the rest null, the fold runs 2, 62, 1922, 59582, 1847042.
             */
            override fun hashCode(): Int {
                var result = timesBought.hashCode()
                result = 31 * result + dataAmount.hashCode()
                result = 31 * result + dataUnits.hashCode()
                result = 31 * result + providedDataAmount.hashCode()
                result = 31 * result + providedDataUnits.hashCode()
                return result
            }

            override fun toString(): String {
                return "ServiceInfo(timesBought=$timesBought, dataAmount=$dataAmount, dataUnits=$dataUnits, providedDataAmount=$providedDataAmount, providedDataUnits=$providedDataUnits)"
            }
        }

        /**
         * Holds device and policy details under the entry's service_properties key; the
         * manufacturer, model, imei and monthly_fee keys are the same ones
         * ActivateAnytimeInsuranceRequest writes.
         */
        class ServiceProperties {
            @SerializedName("manufacturer_name")
            var manufacturerName: String? = null
                private set

            @SerializedName("device_model_number")
            var deviceModelNumber: String? = null
                private set

            @SerializedName("device_model_name")
            var deviceModelName: String? = null
                private set

            @SerializedName("imei")
            var imei: String? = null
                private set

            /**
             * policyNumber and validTill have no counterpart in ActivateAnytimeInsuranceRequest,
             * and validTill stays an unparsed string.
             */
            @SerializedName("policy_number")
            var policyNumber: String? = null
                private set

            @SerializedName("valid_till")
            var validTill: String? = null
                private set

            @SerializedName("monthly_fee")
            var monthlyFee: Float? = null
                private set

            /**
             * Checks all seven fields, so two properties objects match only when the device,
             * policy and fee values all agree.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ServiceProperties) return false
                if (manufacturerName != other.manufacturerName) return false
                if (deviceModelNumber != other.deviceModelNumber) return false
                if (deviceModelName != other.deviceModelName) return false
                if (imei != other.imei) return false
                if (policyNumber != other.policyNumber) return false
                if (validTill != other.validTill) return false
                if (monthlyFee != other.monthlyFee) return false
                return true
            }

            /**
             * Uses the same fold as ServiceInfo over seven fields, and monthlyFee adds its Float
             * hash last.
             */
            override fun hashCode(): Int {
                var result = manufacturerName.hashCode()
                result = 31 * result + deviceModelNumber.hashCode()
                result = 31 * result + deviceModelName.hashCode()
                result = 31 * result + imei.hashCode()
                result = 31 * result + policyNumber.hashCode()
                result = 31 * result + validTill.hashCode()
                result = 31 * result + monthlyFee.hashCode()
                return result
            }

            override fun toString(): String {
                return "ServiceProperties(manufacturerName=$manufacturerName, deviceModelNumber=$deviceModelNumber, deviceModelName=$deviceModelName, imei=$imei, policyNumber=$policyNumber, validTill=$validTill, monthlyFee=$monthlyFee)"
            }


        }
    }
}
