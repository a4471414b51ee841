package topup

import java.util.Date

/**
 * A prepaid number's top-ups: each item's amount, the translation key of its name and its date.
 */
class TopUpHistory(val items: List<Item>?) {

    class Item(val amount: Float, val titleKey: String?, val date: Date)
}
