/*
 * Converts an additional-services response into one AdditionalService with one Service per
 * response item, in the same order. apply is the entry point. It passes the item list to
 * buildDevices, which reads each item's fields, hands the nested service info and service
 * properties to mapImeiInfo and mapAddress, and collects the results. Any exception raised while
 * mapping is rethrown as IncorrectParameterException carrying the response text and the original
 * message. That includes the NullPointerException from a required field that is null.
 */
package additionalservices

import app.insurance.GetAdditionalServicesResponse
import mapping.Mapper
import parse.errors.IncorrectParameterException

internal class DeviceListMapper : Mapper<GetAdditionalServicesResponse, AdditionalService> {
    private fun buildDevices(list: java.util.ArrayList<GetAdditionalServicesResponse.Item>?): AdditionalService {
        val services: java.util.ArrayList<AdditionalService.Service> =
            java.util.ArrayList<AdditionalService.Service>()
        // A null item list gives a count of 0, so the loop is skipped and the result holds an
        // empty service list.
        val count: Int = list?.size ?: 0
        for (i in 0 until count) {

            // Fields read with !! are required. A null item or a null value here throws
            // NullPointerException, which apply turns into IncorrectParameterException, so one bad
            // item fails the whole mapping rather than being skipped. Fields without !! pass null
            // through, and internalServiceId falls back to an empty string.
            val serviceId: String = list?.get(i)?.serviceId!!
            val internalServiceId: String = list?.get(i)?.internalServiceId ?: ""
            val name: String = list?.get(i)?.name!!
            val group: String? = list?.get(i)?.group
            val readOnly: Boolean = list?.get(i)?.readOnly!!
            val multi: Boolean = list?.get(i)?.multi!!
            val activated: Boolean = list?.get(i)?.activated!!
            val serviceSwitchableOn: Boolean = list?.get(i)?.serviceSwitchableOn!!
            val serviceSwitchableOff: Boolean = list?.get(i)?.serviceSwitchableOff!!
            val serviceBuyable: Boolean = list?.get(i)?.serviceBuyable!!
            val price: Float = list?.get(i)?.price!!
            val discountPercents: Float? = list?.get(i)?.discountPercents
            val discountAmountInEuros: Float? = list?.get(i)?.discountAmountInEuros
            val priceWithDiscount: Float? = list?.get(i)?.priceWithDiscount
            val discountEndDate: String? = list?.get(i)?.discountEndDate
            val serviceEndDate: String? = list?.get(i)?.serviceEndDate
            val unit: String? = list?.get(i)?.unit
            val serviceInfo: AdditionalService.Service.ServiceInfo? =
                mapImeiInfo(list?.get(i)?.serviceInfo)
            val priority: Int? = list?.get(i)?.priority
            // A missing anytime-insurance flag is read as false rather than failing the mapping.
            val anytimeInsuranceService: Boolean = list?.get(i)?.anytimeInsuranceService ?: false
            val serviceProperties = mapAddress(list?.get(i)?.serviceProperties)
            val service: AdditionalService.Service = AdditionalService.Service(
                serviceId = serviceId,
                internalServiceId = internalServiceId,
                name = name,
                group = group,
                readOnly = readOnly,
                multi = multi,
                activated = activated,
                serviceSwitchableOn = serviceSwitchableOn,
                serviceSwitchableOff = serviceSwitchableOff,
                serviceBuyable = serviceBuyable,
                price = price,
                discountPercents = discountPercents,
                discountAmountInEuros = discountAmountInEuros,
                priceWithDiscount = priceWithDiscount,
                discountEndDate = discountEndDate,
                serviceEndDate = serviceEndDate,
                unit = unit,
                serviceInfo = serviceInfo,
                priority = priority,
                anytimeInsuranceService = anytimeInsuranceService,
                serviceProperties =  serviceProperties
            )
            services.add(service)
        }

        // msisdn is always empty here. lastUpdateTime is when this mapping ran, in epoch
        // milliseconds, not a value from the response.
        return AdditionalService(
            msisdn = "",
            services = services,
            lastUpdateTime = System.currentTimeMillis()
        )
    }

    /**
     * Null service info maps to null. Otherwise timesBought is required, and the four data amount
     * and unit fields are copied as they are, nulls included.
     */
    private fun mapImeiInfo(serviceInfoResponse: GetAdditionalServicesResponse.Item.ServiceInfo?): AdditionalService.Service.ServiceInfo? {
        return serviceInfoResponse?.let {
            AdditionalService.Service.ServiceInfo(
                timesBought = it.timesBought!!,
                dataAmount = it.dataAmount,
                dataUnits = it.dataUnits,
                providedDataAmount = it.providedDataAmount,
                providedDataUnits = it.providedDataUnits
            )

        }
    }

    /**
     * Null properties map to null. Otherwise each missing string becomes an empty string and a
     * missing monthlyFee becomes 0, so a non-null result never holds null fields; for example, a
     * null imei becomes "".
     */
    private fun mapAddress(serviceProperties: GetAdditionalServicesResponse.Item.ServiceProperties?): AdditionalService.Service.ServiceProperties? {
       return serviceProperties?.let {
            AdditionalService.Service.ServiceProperties(
                manufacturerName = it.manufacturerName ?: "",
                deviceModelNumber = it.deviceModelNumber?: "",
                deviceModelName = it.deviceModelName ?: "",
                imei = it.imei ?: "",
                policyNumber = it.policyNumber ?: "",
                validTill = it.validTill ?: "",
                monthlyFee = it.monthlyFee ?: 0f
            )
       }
    }

    /**
     * Only Exception subclasses are caught here, so any Error thrown during mapping passes through
     * unchanged.
     */
    override fun apply(response: GetAdditionalServicesResponse): AdditionalService {
        try {
            return buildDevices(response.items)
        } catch (e: Exception) {
            // The message embeds the response's toString output, so its content depends on how
            // that response type renders itself.
            throw IncorrectParameterException("$response, raw= ${e.message}")
        }
    }

}
