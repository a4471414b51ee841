package extensions

import java.util.Calendar

/**
 * Moves timeValue to the first millisecond of its day.
 */
fun setStartOfDay(timeValue: Calendar) {
    timeValue.clearTime()
}

/**
 * Moves timeValue to the last millisecond of its day.
 */
fun setEndOfDay(timeValue: Calendar) {
    timeValue.set(Calendar.HOUR_OF_DAY, 23)
    timeValue.set(Calendar.MINUTE, 59)
    timeValue.set(Calendar.SECOND, 59)
    timeValue.set(Calendar.MILLISECOND, 999)
}
