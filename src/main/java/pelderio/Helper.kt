package pelderio

import mapping.Mapper

/**
 * Maps the msisdn-info answer to the stored number info. The number itself is attached by the
 * repository; unknown kinds and states give NONE and null.
 */
class Helper : Mapper<PeldeRioResponse, PeldeRio> {

    override fun apply(response: PeldeRioResponse): PeldeRio = PeldeRio(
        type = PeldeRio.MsisdnType.values().firstOrNull { it.name.equals(response.msisdnType, ignoreCase = true) }
            ?: PeldeRio.MsisdnType.NONE,
        ratePlanTitle = response.ratePlanTitle,
        totalAmount = response.totalAmount ?: 0f,
        state = PeldeRio.MsisdnState.values().firstOrNull { it.name.equals(response.state, ignoreCase = true) },
        balance = response.balance,
        numberValidTill = response.numberValidTill,
        ratePlanValidTill = response.ratePlanValidTill,
        tryAndBuyEndDate = response.tryAndBuyEndDate,
        fupRestartDay = response.fupRestartDay,
        bonusMb = response.bonusMb
    )
}
