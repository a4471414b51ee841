/*
 * Turns a translations object, a user language and an optional entity into an optional list of
 * DeviceOnRent rows, one row per entity item. Nulls become empty strings, and amounts and dates
 * are formatted through the injected TextFormatter. map stores its three inputs in fields and then
 * calls mapDradaVel, which maps the Option. mapDevices records the item count in devicesCount
 * before building rows, and mapDevice reads that count for the "n/total" position label. Because
 * the mapper keeps state in fields, each call overwrites the values left by the previous one.
 */
package app.injection.models

import app.dradavel.DradaVelEntity
import app.format.TextFormatter
import app.user.AppUser.Language
import device.lease.DeviceItem.DeviceOnRent
import mapper.CombineMapper
import translations.Translations
import option.Option

class DradaVelMapper(
    private val stringFormatUtils: TextFormatter,
) : CombineMapper<Translations, Language, Option<DradaVelEntity>, Option<ArrayList<DeviceOnRent>>> {

    /**
     * Denominator of every position label; it holds the item count of the entity most recently
     * passed to mapDevices.
     */
    private var devicesCount = 0

    private lateinit var translations: Translations
    private lateinit var userLanguage: Language
    private lateinit var dradaVel: Option<DradaVelEntity>

    override fun map(
        translationsMap: Translations,
        userLanguage: Language,
        dradaVel: Option<DradaVelEntity>
    ): Option<ArrayList<DeviceOnRent>> {
        translations = translationsMap
        this.userLanguage = userLanguage
        this.dradaVel = dradaVel

        return mapDradaVel()
    }

    private fun mapDradaVel(): Option<ArrayList<DeviceOnRent>> {
        // Only a present entity is turned into a device list; the Option wrapper is kept around
        // the result.
        return dradaVel.map { entity -> mapDevices(entity) }
    }

    private fun mapDevices(entity: DradaVelEntity): ArrayList<DeviceOnRent> {
        // This must be set before the loop, because mapDevice reads it through formatPosition. An
        // entity with no items gives an empty list and leaves the count at 0.
        devicesCount = entity.items.size

        val devices = arrayListOf<DeviceOnRent>()

        entity.items.forEachIndexed { index, item ->
            devices.add(mapDevice(index, item))
        }

        return devices
    }

    private fun mapDevice(index: Int, item: DradaVelEntity.Item): DeviceOnRent {
        return with(item) {
            // Every row built here has isEmpty false. Both dates are read with the "yyyy-MM-dd
            // HH:mm:ss" pattern, and a null date is passed to the formatter as an empty string.
            DeviceOnRent(
                contract = contract ?: "",
                monthlyFee = formatFloat(monthlyFee),
                itemName = itemName ?: "",
                macAddress = macAddress ?: "",
                serialNumber = serialNumber ?: "",
                image = imageUrl ?: "",
                position = formatPosition(index),
                isEmpty = false,
                feeWithoutDiscount = formatIfChanged(monthlyFee, feeWithoutDiscount),
                contractStartDate = with(stringFormatUtils) { formatDateString(contractStartDate ?: "", "yyyy-MM-dd HH:mm:ss") },
                contractEndDate = with(stringFormatUtils) { formatDateString(contractEndDate ?: "", "yyyy-MM-dd HH:mm:ss") },
                model = model ?: "",
                manufacturer = manufacturer ?: "",
                ratePlan = ratePlan ?: ""
            )
        }
    }

    private fun formatFloat(value: Float?): String = value?.let { stringFormatUtils.formatAmount(it, true) } ?: ""

    /**
     * With fee 10.0 and feeWithoutDiscount 10.0 the result is "". With fee 8.0 and
     * feeWithoutDiscount 10.0 it is the formatted 10.0. A null fee always gives "", whatever the
     * undiscounted value is.
     */
    private fun formatIfChanged(fee: Float?, feeWithoutDiscount: Float?): String {
        return fee?.let {
            if (fee == feeWithoutDiscount) "" else formatFloat(feeWithoutDiscount)
        } ?: ""
    }

    /**
     * For the third of three items, index 2 becomes "3/3".
     */
    private fun formatPosition(index: Int): String {
        // Positions start from 1 but index starts from 0
        return String.format("%d/%d", index + 1, devicesCount)
    }
}
