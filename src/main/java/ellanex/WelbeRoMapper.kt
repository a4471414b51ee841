/*
 * Turns one lease response into an ordered list of display items, formatting fees, dates and month
 * counters with the injected TextFormatter and the current translations. Each map call first
 * stores its three inputs in fields, and the private helpers read those fields instead of taking
 * parameters. The device count is recorded before any item is built, so every counter label can
 * show the total. Null response fields become empty strings, zero or false.
 */
package ellanex

import app.welbero.WelbeRo
import app.format.TextFormatter
import javax.inject.Inject
import device.lease.DeviceItem.DeviceOnLease
import mapper.CombineMapper
import option.Option
import translations.Translations
import app.user.AppUser

class WelbeRoMapper @Inject constructor(
    private val stringFormatUtils: TextFormatter
) :
    CombineMapper<Translations, AppUser.Language, Option<WelbeRo>, Option<ArrayList<DeviceOnLease>>> {

    /**
     * Only map sets these fields, so a helper that runs before map has stored them throws on
     * lateinit access.
     */
    private lateinit var translationsMap: Translations
    private lateinit var userLanguage: AppUser.Language
    private lateinit var welbeRo: Option<WelbeRo>
    /**
     * Holds the size of the list being mapped. mapDeviceList writes it through also before
     * mapIndexedTo walks the items.
     */
    private var devicesCount = 0

    override fun map(
        translationsMap: Translations,
        userLanguage: AppUser.Language,
        welbeRo: Option<WelbeRo>
    ): Option<ArrayList<DeviceOnLease>> {
        this.translationsMap = translationsMap
        this.userLanguage = userLanguage
        this.welbeRo = welbeRo
        return mapWelbeRo()
    }

    private fun mapWelbeRo() = welbeRo.map { mapDeviceList(it) }

    private fun mapDeviceList(leases: WelbeRo) = leases.items
        .also { devicesCount = it.size }
        .mapIndexedTo(ArrayList()) { index, device -> mapDeviceItem(index, device) }

    /**
     * Arguments up to the contract dates are positional and must follow the DeviceOnLease
     * constructor order. Contract dates missing from the response reach formatDateString as empty
     * strings.
     */
    private fun mapDeviceItem(i: Int, device: WelbeRo.DeviceOnLease) = DeviceOnLease(
        device.name.orEmpty(),
        formatDeviceCounter(i),
        device.image.orEmpty(),
        formatUpfrontFee(device),
        device.msisdn.orEmpty(),
        calculatePaidPercent(device),
        hasPaymentInfo(device),
        buildPaidMonthsLabel(device),
        buildOutOfLabel(device),
        formatEarlyFee(device),
        formatMonthlyFee(device),
        isSelfServiceEnabled(device),
        isLeaseRenewable(device),
        isLeaseAllowed(device),
        false,
        stringFormatUtils.formatDateString(device.contractStart.orEmpty(), "yyyy-MM-dd HH:mm:ss"),
        stringFormatUtils.formatDateString(device.contractEnd.orEmpty(), "yyyy-MM-dd HH:mm:ss"),
        manufacturer = device.manufacturer.orEmpty(),
        model = device.model.orEmpty(),
        imei = device.imei.orEmpty(),
        ratePlan = device.ratePlan.orEmpty()
    )

    private fun formatMonthlyFee(device: WelbeRo.DeviceOnLease) =
        device.monthlyFee?.let { stringFormatUtils.formatAmount(it.toFloat(), true) }.orEmpty()

    private fun buildOutOfLabel(device: WelbeRo.DeviceOnLease): String =
        with(device) {
            totalMonths?.let {
                // For totalMonths 24 this gives the out-of translation followed by " 24". A null
                // totalMonths yields an empty string.
                return@with "%s %d".format(
                    translationsMap["device_leasing_out_of_label"],
                    it
                )
            }.orEmpty()
        }

    private fun buildPaidMonthsLabel(device: WelbeRo.DeviceOnLease): String = with(device) {
        // The number shown is total minus paid months: 24 total and 23 paid gives 1 with the
        // singular key, while 24 and 20 gives 4 with the plural key. A null in either count yields
        // an empty string.
        totalMonths?.let { totalMonthsInt ->
            paidMonths?.let { paidMonthsInt ->
                val monthsLeft = totalMonthsInt - paidMonthsInt
                val translationsKey =
                    if (monthsLeft == 1) "device_leasing_month_paid" else "device_leasing_months_paid"
                "%d %s".format(monthsLeft, translationsMap[translationsKey])
            }
        }
    }.orEmpty()

    private fun calculatePaidPercent(device: WelbeRo.DeviceOnLease): Int = with(device) {
        // Integer arithmetic truncates: total 24 and paid 5 gives 19*100/24 = 79. A null total or
        // paid count gives 0.
        totalMonths?.let { totalMonthsInt ->
            paidMonths?.let { paidMonthsInt ->
                return@calculatePaidPercent (totalMonthsInt - paidMonthsInt) * 100 / totalMonthsInt
            }
        }
    } ?: 0

    /**
     * The index is zero-based, so the first of three devices is labelled "1/3".
     */
    private fun formatDeviceCounter(i: Int) = "%d/%d".format(i + 1, devicesCount)
    private fun formatUpfrontFee(device: WelbeRo.DeviceOnLease) =
        device.upfrontFee?.let { stringFormatUtils.formatAmount(it.toFloat(), true) }.orEmpty()

    private fun isSelfServiceEnabled(device: WelbeRo.DeviceOnLease) = device.screenInsured ?: false
    /**
     * True only when both month counts are present, which are the same cases where the label and
     * percent helpers produce values.
     */
    private fun hasPaymentInfo(device: WelbeRo.DeviceOnLease) = device.totalMonths != null && device.paidMonths != null
    private fun formatEarlyFee(device: WelbeRo.DeviceOnLease) =
        device.earlyFee?.let { stringFormatUtils.formatAmount(it.toFloat(), true) }.orEmpty()

    private fun isLeaseRenewable(device: WelbeRo.DeviceOnLease) = device.deviceInsured ?: false
    private fun isLeaseAllowed(device: WelbeRo.DeviceOnLease) = device.anytimeInsured ?: false
}
