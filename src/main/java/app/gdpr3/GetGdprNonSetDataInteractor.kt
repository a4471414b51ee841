/*
 * Reports whether any consent msisdn in any account still has no agreed value, using only the
 * first emission of the repository's GDPR info.
 */
package app.gdpr3

import app.gdpr.GdprInfo
import app.gdpr.GdprInfoMapper
import app.gdpr4.GdprRepository
import app.logging.Logger
import io.reactivex.Observable
import io.reactivex.Single

class GetGdprNonSetDataInteractor(
    private val logger: Logger,
    private val gdprMapper: GdprInfoMapper,
    private val gdprRepository: GdprRepository
) {

    fun getStream(): Single<Boolean> {
        logger.info(TAG, "getStream()")
        // first(false) takes the first mapped emission and yields false if the stream completes
        // without one.
        return getGdprInfo().map { isGdprNonSetForAtLeast1Account(it) }.first(false)
    }

    private fun getGdprInfo(): Observable<List<GdprInfo>> {
        logger.info(TAG, "getGdprInfo()")
        // Absent repository data becomes an empty list, which holds no msisdns and so yields
        // false.
        return gdprRepository.observeGdprInfo().map { it.orDefault { ArrayList() } }.map(gdprMapper)
    }

    /**
     * Returns true at the first msisdn whose agreed is null; null item, account or msisdn lists
     * are skipped rather than failing.
     */
    private fun isGdprNonSetForAtLeast1Account(list: List<GdprInfo>): Boolean {
        logger.info(TAG, "isGdprNonSetForAtLeast1Account()")
        list.forEach { gdprInfo ->
            gdprInfo.items?.forEach { gdprInfoItem ->
                gdprInfoItem.consentAccounts?.forEach { gdprInfoItemAccount ->
                    gdprInfoItemAccount.consentMsisdns?.forEach { gdprInfoItemMsisdn ->
                        if (gdprInfoItemMsisdn.agreed == null) return true
                    }
                }
            }
        }
        return false
    }

    private companion object {

        const val TAG = "GetGdprNonSetDataInteractor"
    }
}
