package app.welbero

import app.device.response.GetDevicesResponse
import mapping.Mapper

/**
 * Paid months are the total less the months left; the early-repayment fee is the amount left and
 * the upfront fee the device's total price. The billing account is set by the repository.
 */
class WelbeRoResponseMapper : Mapper<GetDevicesResponse, WelbeRo> {

    override fun apply(response: GetDevicesResponse): WelbeRo = WelbeRo(
        items = response.items.orEmpty().mapTo(ArrayList()) { item ->
            WelbeRo.DeviceOnLease(
                name = item.itemName,
                msisdn = item.msisdn,
                image = item.imageUrl,
                totalMonths = item.totalMonths,
                paidMonths = item.totalMonths?.let { total -> item.leftMonths?.let { total - it } },
                monthlyFee = item.monthlyPayment,
                upfrontFee = item.totalPrice,
                earlyFee = item.leftAmount,
                screenInsured = item.screenInsured,
                deviceInsured = item.deviceInsured,
                anytimeInsured = item.anytimeInsurance,
                contractStart = item.contractStartDate,
                contractEnd = item.contractEndDate,
                manufacturer = item.manufacturer,
                model = item.model,
                imei = item.imei,
                ratePlan = item.ratePlan
            )
        },
        lastUpdateTime = System.currentTimeMillis()
    )
}
