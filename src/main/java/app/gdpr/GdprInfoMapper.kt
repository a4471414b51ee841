/*
 * Converts a list of GdprState into a single GdprInfo inside a one-element list. Each state
 * becomes an Item carrying its group, each of its consent accounts becomes a ConsentAccountsItem,
 * and each account switch becomes a MsisdnItem with its agreed flag. Null nested lists become
 * empty ones. Any exception during mapping is rethrown as IncorrectParameterException, holding the
 * input and the cause message.
 */
package app.gdpr

import app.gdpr4.GdprState
import mapping.Mapper
import parse.errors.IncorrectParameterException

class GdprInfoMapper: Mapper<List<GdprState>, List<GdprInfo>> {
    override fun apply(items: List<GdprState>): List<GdprInfo> {
        return try {
            val gdprItems = items.toGdprInfoItems()
            // The result always holds exactly one GdprInfo, even for empty input; for example, 2
            // states give one GdprInfo whose items list has 2 entries.
            listOf(GdprInfo(gdprItems))
        } catch (e: Exception) {
            throw IncorrectParameterException("$items  raw= ${e.message}")
        }
    }

    /**
     * Keeps the input order and drops no state.
     */
    private fun List<GdprState>.toGdprInfoItems(): ArrayList<GdprInfo.Item> {
        val gdprInfoItems = arrayListOf<GdprInfo.Item>()

        if (isNotEmpty()) {
            this.forEach { gdprState ->
                val item = GdprInfo.Item(
                        group = gdprState.group,
                        consentAccounts = gdprState.toConsentAccounts()
                )
                gdprInfoItems.add(item)
            }
        }

        return gdprInfoItems
    }

    private fun GdprState.toConsentAccounts(): ArrayList<GdprInfo.ConsentAccountsItem> {
        val consentAccountsItems = arrayListOf<GdprInfo.ConsentAccountsItem>()
        consentAccounts?.forEach { account ->
            val consentMsisdns = account.toMsisdnItems()
            val item = GdprInfo.ConsentAccountsItem(consentMsisdns)
            consentAccountsItems.add(item)
        }
        return consentAccountsItems
    }

    private fun GdprState.GdprStateItem.toMsisdnItems(): ArrayList<GdprInfo.MsisdnItem> {
        val msisdnItems = arrayListOf<GdprInfo.MsisdnItem>()

        switches?.forEach {
            msisdnItems.add(GdprInfo.MsisdnItem(it.agreed))
        }

        return msisdnItems
    }
}
