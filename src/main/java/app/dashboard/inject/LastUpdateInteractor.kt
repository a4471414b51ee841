/*
 * Builds a localized "last updated" label from a refresh timestamp. Each emission of the
 * translations map is turned into one string. Under half a minute gives the up-to-date text. Under
 * 60 rounded minutes gives the minutes template, and anything longer gives the hours template. The
 * count is placed between the template's `<var>` and `</var>` markers.
 */
package app.dashboard.inject

import app.format.TextFormatter
import interactor.ObservableInteractor
import app.logging.Logger
import translations.TranslationsProvider
import io.reactivex.Observable

class LastUpdateInteractor(
	private val logger: Logger,
	private val stringFormatUtils : TextFormatter,
	private val translationsProvider: TranslationsProvider
) : ObservableInteractor<Long, String> {

	override fun getStream(lastRefreshTime : Long): Observable<String> {
		logger.debug(LOG_TAG, "getStream()")

		return translationsProvider
			.getTranslations()
			.map { translationsMap ->

				var result = ""

				// Elapsed seconds; for example, a refresh 150,000 ms ago gives 150 s, then 2.5
				// minutes, which Math.round turns into 3.
				val currentTimeDivSecInit: Float = (System.currentTimeMillis() - lastRefreshTime) / 1000f
				val minutes = 60F
				var currentTimeDivSecMinRound = Math.round(currentTimeDivSecInit /minutes)

				when {
					// Elapsed times under 30 seconds round to 0 minutes and take this branch.
					currentTimeDivSecMinRound == 0 -> {
						result = (translationsMap.get("dashboard_refresh_up_to_date_text") as String?) ?: ""
					}
					currentTimeDivSecMinRound < 60 -> {
						val time = (translationsMap.get("dashboard_refresh_time_minutes_text") as String?) ?: ""
						// The number replaces whatever sits between the markers. A missing
						// translation key yields an empty template, leaving just the number.
						result = stringFormatUtils.textBeforeVariable(time, VARIABLE_INDICATOR) + currentTimeDivSecMinRound + stringFormatUtils.textAfterVariable(time, VARIABLE_INDICATOR_CLOSING)
					}
					else -> {
						val time = (translationsMap.get("dashboard_refresh_time_hours_text") as String?) ?: ""
						// Converts rounded minutes to rounded hours; for example, 90 minutes gives
						// 1.5, which rounds to 2.
						currentTimeDivSecMinRound = Math.round(currentTimeDivSecMinRound / 60F)
						result = stringFormatUtils.textBeforeVariable(time, VARIABLE_INDICATOR) + currentTimeDivSecMinRound + stringFormatUtils.textAfterVariable(time, VARIABLE_INDICATOR_CLOSING)
					}
				}

				result
			}
	}

	companion object{

		const val LOG_TAG = "GetLastUpdateInteractor"
		private const val VARIABLE_INDICATOR = "<var>"
		private const val VARIABLE_INDICATOR_CLOSING = "</var>"
	}
}
