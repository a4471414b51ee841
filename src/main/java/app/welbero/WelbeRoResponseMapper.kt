package app.welbero

import app.device.response.GetDevicesResponse
import mapping.Mapper

/**
 * Filled as ellanex.WelbeRoMapper reads the fields: it shows upfrontFee as the price per month,
 * earlyFee as the total cost and monthlyFee as the amount left to pay, and counts the months paid
 * as totalMonths less paidMonths (so paidMonths holds the months left). The billing account is set
 * by the repository.
 */
class WelbeRoResponseMapper : Mapper<GetDevicesResponse, WelbeRo> {

    override fun apply(response: GetDevicesResponse): WelbeRo = WelbeRo(
        items = response.items.orEmpty().mapTo(ArrayList()) { item ->
            WelbeRo.DeviceOnLease(
                name = item.itemName,
                msisdn = item.msisdn,
                image = item.imageUrl,
                totalMonths = item.totalMonths,
                paidMonths = item.leftMonths,
                monthlyFee = item.leftAmount,
                upfrontFee = item.monthlyPayment,
                earlyFee = item.totalPrice,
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
