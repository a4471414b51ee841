/*
 * Fills one device row from a DeviceItem and translations: labels first, then the type badge, then
 * the values of the rent or lease variant. Both variants share the same views but take values from
 * different fields. Each variant's binder sets the visibility of every optional row, so a recycled
 * row does not keep the previous device's state. Any other item type gets only the shared labels
 * and the badge.
 */
package app.devices.list

import android.view.View
import app.binding.DeviceItemBinding
import com.bumptech.glide.Glide
import device.lease.DeviceItem
import lt.bite.manobite.R
import translations.Translations

internal fun DeviceItemBinding.bind(device: DeviceItem, texts: Translations) {

    bindLabels(texts, device)

    typeBadge.bind(device, texts)

    when (device) {

        is DeviceItem.DeviceOnRent -> {

            bindRentedDevice(device)
        }

        is DeviceItem.DeviceOnLease -> {

            bindLeasedDevice(device)
        }

        else -> {

            // Cannot process unknown device type.
        }
    }
}

/**
 * Sets the labels both variants share, then picks the from/until wording by variant: the from
 * label is set inside the when, and the until key is returned as the branch value.
 */
private fun DeviceItemBinding.bindLabels(texts: Translations, device: DeviceItem) {

    // Leasing & rent text labels.
    monthlyPriceRow.setLabel(texts.get("device_leasing_month_price_label"))
    identifierRow.setLabel(texts.get("device_imei_label"))

    // Insurances text labels.
    screenInsuranceRow.bindTexts(texts)
    deviceInsuranceRow.bindTexts(texts)
    anytimeInsuranceRow.bindTexts(texts)

    val untilLabelKey = when (device) {

        is DeviceItem.DeviceOnRent -> {

            fromRow.setLabel(texts.get("device_rent_from_label"))
            "device_rent_until_label"
        }

        is DeviceItem.DeviceOnLease -> {

            fromRow.setLabel(texts.get("device_leasing_from_label"))
            "device_leasing_until_label"
        }

        else -> {

            // An unknown variant returns before the until label is set, so the from and until rows
            // keep whatever labels they had.
            return
        }
    }

    untilRow.setLabel(texts.get(untilLabelKey))
}

private fun DeviceItemBinding.bindLeasedDevice(device: DeviceItem.DeviceOnLease) {

    manufacturerView.text = device.manufacturer
    modelView.text = device.model

    // A leased device always shows the price row, even when pricePerMonth is empty.
    monthlyPriceRow.visibility = View.VISIBLE
    monthlyPriceRow.setValue(device.pricePerMonth)
    // A lease has no secondary price, so it is cleared explicitly; otherwise a recycled row could
    // keep a rented device's undiscounted fee.
    monthlyPriceRow.setSecondaryValue("")
    fromRow.setValue(device.contractStartDate)

    // An empty end date hides the row, and the value is still written so the view stays in sync.
    untilRow.visibility = if (device.contractEndDate.isNotEmpty()) View.VISIBLE else View.GONE
    untilRow.setValue(device.contractEndDate)

    identifierRow.setValue(device.imei)
    contactView.text = device.msisdn
    planView.text = device.ratePlan

    // Each insurance row appears only when its own flag is set, so a device with only screen
    // insurance shows one of the three rows.
    screenInsuranceRow.visibility = if (device.isScreenInsured) View.VISIBLE else View.GONE
    deviceInsuranceRow.visibility = if (device.isDeviceInsured) View.VISIBLE else View.GONE
    anytimeInsuranceRow.visibility = when (device.isAnytimeInsured) {

        false -> View.GONE
        true -> View.VISIBLE
    }

    loadImage(device.image)
}


private fun DeviceItemBinding.bindRentedDevice(device: DeviceItem.DeviceOnRent) {

    manufacturerView.text = device.manufacturer
    modelView.text = device.model

    // Unlike a lease, a rental hides the price row when monthlyFee is empty.
    monthlyPriceRow.visibility = if (device.monthlyFee.isNotEmpty()) View.VISIBLE else View.GONE
    monthlyPriceRow.setValue(device.monthlyFee)
    monthlyPriceRow.setSecondaryValue(device.feeWithoutDiscount)

    fromRow.setValue(device.contractStartDate)
    untilRow.visibility = if (device.contractEndDate.isNotEmpty()) View.VISIBLE else View.GONE
    untilRow.setValue(device.contractEndDate)

    // For rentals the identifier row shows the serial number; leases show the IMEI in the same
    // row.
    identifierRow.setValue(device.serialNumber)
    planView.text = device.ratePlan

    // The contact view shows the contract here and the MSISDN for leases.
    contactView.text = device.contract

    // Rentals carry no insurance flags, so all three insurance rows are hidden.
    screenInsuranceRow.visibility = View.GONE
    deviceInsuranceRow.visibility = View.GONE
    anytimeInsuranceRow.visibility = View.GONE

    loadImage(device.image)
}

/**
 * Glide ties the request to the root view's host lifecycle and shows the placeholder until the
 * image loads. Loading into the same ImageView replaces any earlier request from a recycled row.
 */
private fun DeviceItemBinding.loadImage(url: String) {

    Glide.with(root).load(url)
        .placeholder(R.drawable.ic_device_placeholder)
        .into(deviceImage)
}
