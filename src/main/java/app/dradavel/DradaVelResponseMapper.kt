/*
 * Turns a rented-devices response into a cache entity by copying each item field for field and
 * stamping the current time as lastUpdateTime.
 */
package app.dradavel

import app.device.response.GetRentedDevicesResponse
import mapping.Mapper

class DradaVelResponseMapper : Mapper<GetRentedDevicesResponse, DradaVelEntity> {
    override fun apply(response: GetRentedDevicesResponse): DradaVelEntity = toDradaVel(response)

    private fun toDradaVel(dradaVel: GetRentedDevicesResponse): DradaVelEntity {
        val items = arrayListOf<DradaVelEntity.Item>().apply {
            // A null or empty item list yields an empty list rather than null, so the entity
            // always has a non-null items list.
            dradaVel.items?.takeIf { it.isNotEmpty() }?.forEach { item ->
                add(toItem(item))
            }
        }

        // billingAccount keeps its default here; the repository assigns it before saving.
        return DradaVelEntity(items = items, lastUpdateTime = System.currentTimeMillis())
    }

    private fun toItem(item: GetRentedDevicesResponse.Item): DradaVelEntity.Item {
        return DradaVelEntity.Item(
            contract = item.contract,
            monthlyFee = item.monthlyFee,
            itemName = item.itemName,
            macAddress = item.macAddress,
            serialNumber = item.serialNumber,
            imageUrl = item.imageUrl,
            feeWithoutDiscount = item.feeWithoutDiscount,
            contractStartDate = item.contractStartDate,
            contractEndDate = item.contractEndDate,
            manufacturer = item.manufacturer,
            model = item.model,
            ratePlan = item.ratePlan,
        )
    }
}
