/*
 * Holds one retail store's details and turns them into display text, reading labels from
 * Translations. Opening-hour lookups match English day names, taken either from the device clock
 * or from a translation key, against each entry's dayOfweek list. getTodayOpeningHours asserts
 * that the hour lists are non-null, while getOpeningHoursForDay skips null lists. distanceFrom,
 * formatDistance and formatTime assert their inputs are non-null and throw NullPointerException
 * otherwise.
 */
package customersupport.retailstores

import android.location.Location
import translations.Translations
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * index is the store's position in the response list as set by the mapper; distance and time are
 * mutable and start null.
 */
data class CustomerSupportRetailStore(
    val id: Long,
    val index: Int,
    var distance: Int?,
    var time: Int?,
    val address: String?,
    val city: String?,
    val description: String?,
    val phone: String?,
    val phoneBusiness: String?,
    val businessSpecial: Boolean?,
    val geo: Geo,
    val openingHours: ArrayList<OpeningHour>?,
    val services: ArrayList<Service>?,
    val holidays: ArrayList<Holiday>?
) {
    /**
     * Both coordinates may be null, but distanceFrom needs both.
     */
    data class Geo(
        val latitude: Double?,
        val longitude: Double?
    )

    /**
     * dayOfweek names are compared exactly and case-sensitively with English names such as
     * "Monday"; opens and closes are inserted into text as they are.
     */
    data class OpeningHour(
        val dayOfweek: ArrayList<String>?,
        val opens: String?,
        val closes: String?
    )

    data class Holiday(
        val date: String?,
        val description: String?,
        val opens: String?,
        val closes: String?,
        val openingHours: ArrayList<OpeningHour>?
    )

    data class Service(
        val name: String?,
        val icon: String?
    )

    /**
     * Location.distanceTo gives metres as a Float, and Math.round turns it into the nearest Int,
     * so 1234.6 becomes 1235.
     */
    fun distanceFrom(userLocation: Location): Int {
        var storeLocation: Location = Location("Retail store")
        storeLocation.latitude = geo.latitude!!
        storeLocation.longitude = geo.longitude!!
        return Math.round(userLocation.distanceTo(storeLocation))
    }

    /**
     * Returns the first entry whose day list contains today's name as "<day label> opens -
     * closes", or "" when none matches. A null list reached before a match throws.
     */
    fun getTodayOpeningHours(texts: Translations): String? {
        val currentDate = Calendar.getInstance().time
        // The "EEEE" pattern with Locale.ENGLISH gives the full day name, such as "Tuesday",
        // whatever the device language.
        val currentDay = SimpleDateFormat("EEEE", Locale.ENGLISH).format(currentDate.time)
        for (openingHour in openingHours!!) {
            if (openingHour.dayOfweek!!.any { it == currentDay }) {
                return java.lang.String.format(
                    "%s %s - %s",
                    getTodayHoursText(texts),
                    openingHour.opens,
                    openingHour.closes
                )
            }
        }
        return ""
    }

    /**
     * Maps the Calendar day constant to its translation key. The label can be null when the
     * translation is missing.
     */
    private fun getTodayHoursText(texts: Translations): Any? {
        val dayOfWeek: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        return when (dayOfWeek) {
            Calendar.SUNDAY -> texts.get("store_details_sunday")
            Calendar.MONDAY -> texts.get("store_details_monday")
            Calendar.TUESDAY -> texts.get("store_details_tuesday")
            Calendar.WEDNESDAY -> texts.get("store_details_wednesday")
            Calendar.THURSDAY -> texts.get("store_details_thursday")
            Calendar.FRIDAY -> texts.get("store_details_friday")
            Calendar.SATURDAY -> texts.get("store_details_saturday")
            else -> return ""
        }
    }

    /**
     * Turns a day's translation key into the English day name used in dayOfweek. An unknown key
     * returns "" without looking at the hours.
     */
    fun getOpeningHoursForDayTitle(texts: Translations, dayTitle: String): String {
        val dayOfWeek = when (dayTitle) {
            "store_details_sunday" -> "Sunday"
            "store_details_monday" -> "Monday"
            "store_details_tuesday" -> "Tuesday"
            "store_details_wednesday" -> "Wednesday"
            "store_details_thursday" -> "Thursday"
            "store_details_friday" -> "Friday"
            "store_details_saturday" -> "Saturday"
            else -> return ""
        }
        return getOpeningHoursForDay(texts, dayOfWeek)
    }

    /**
     * Scans the entries in order and lets the first one listing the day win. Null lists are
     * skipped; with no match it returns the closed text, or "" if that translation is missing.
     */
    fun getOpeningHoursForDay(texts: Translations, day: String): String {
        openingHours?.forEach { openingHour ->
            openingHour.dayOfweek?.forEach {
                if (it == day) {
                    return java.lang.String.format(
                        "%s - %s",
                        openingHour.opens,
                        openingHour.closes
                    )
                }
            }
        }
        return texts.get("stores_work_time_closed") ?: ""
    }

    /**
     * time is in seconds and leftover seconds are dropped: 5400 gives hour 1 and minute 30, so "1
     * <hours> 30 <minutes>". Any value under 60 gives "", and a zero part is left out.
     */
    fun formatTime(texts: Translations): CharSequence {
        val hour: Int = time!! / (60 * 60)
        val minute: Int = time!! % (60 * 60) / 60
        val sHour = if (hour != 0) {
            val h = texts.get("store_details_directions_distance_hours")!!
            java.lang.String.format("%s %s ", hour, h)
        } else ""
        val sMinute = if (minute != 0) {
            val m = texts.get("store_details_directions_distance_minutes")!!
            java.lang.String.format("%s %s", minute, m)
        } else ""
        return sHour + sMinute
    }

    /**
     * distance is in metres. At 900 or less it is rounded up to the next 100 (250 becomes 300, 900
     * stays 900). Above that it is shown in kilometres with one decimal (1540 gives "1.5"), using
     * the default locale's decimal separator.
     */
    fun formatDistance(texts: Translations): CharSequence {
        return if (distance!! <= 900) {
            val roundedDistance: Int = ((distance!! + 99) / 100) * 100
            java.lang.String.format("%s %s", roundedDistance.toString(), texts.get("stores_distance_meters"))
        } else {
            java.lang.String.format("%.1f %s", distance!!.toFloat() / (1000), texts.get("stores_distance_kilometers"))
        }
    }
}
