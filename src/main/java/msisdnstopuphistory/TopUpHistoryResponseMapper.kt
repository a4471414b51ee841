package msisdnstopuphistory

import mapping.Mapper
import msisdntopuphistory.MsisdnTopUpHistoryResponse
import topup.TopUpHistory

/**
 * The top-up history response as MsisdnsTopUpHistoryRepository holds it.
 */
class TopUpHistoryResponseMapper : Mapper<MsisdnTopUpHistoryResponse, TopUpHistory> {

    override fun apply(response: MsisdnTopUpHistoryResponse): TopUpHistory =
        TopUpHistory(response.items?.map { TopUpHistory.Item(it.amount, it.titleKey, it.date) })
}
