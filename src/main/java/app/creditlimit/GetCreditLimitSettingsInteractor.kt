/*
 * Wraps the Option settings stream from GetCreditLimitSettingsOptionInteractor and passes it
 * through OptionalValueTransformer, so subscribers get plain CreditLimitSettings values instead of
 * Option values.
 */
package app.creditlimit

import app.creditlimit.transformer.OptionalValueTransformer
import app.logging.Logger
import credit.limit.CreditLimitSettings
import interactor.StreamInteractor
import io.reactivex.Observable

class GetCreditLimitSettingsInteractor(
        private val logger: Logger,
        private val getCreditLimitSettingsOptionInteractor: GetCreditLimitSettingsOptionInteractor
) : StreamInteractor<CreditLimitSettings> {

    /**
     * Each call asks the wrapped interactor for a new stream, which in turn asks the Lv repository
     * again, so separate calls do not share one upstream subscription.
     */
    override fun getStream(): Observable<CreditLimitSettings> {
        logger.debug(TAG, "getStream()")
        // Emits plain settings as unwrapped by OptionalValueTransformer; use the Option stream when
        // absence matters.
        return getCreditLimitSettingsOptionInteractor.getStream().compose(OptionalValueTransformer.create())
    }

    companion object {
        private const val TAG = "GetCreditLimitSettingsInteractor"
    }
}
