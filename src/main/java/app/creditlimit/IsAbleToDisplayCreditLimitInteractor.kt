/*
 * Decides whether the credit limit may be shown. It first fetches features, then follows the
 * CREDIT_LIMIT feature stream. While that feature is enabled, or the build is in debug mode, it
 * turns each selected billing account into a yes or no answer; a disabled feature gives a single
 * false. The result is a Boolean stream that can change as the feature or the selected account
 * changes.
 */
package app.creditlimit

import app.features.repository.FeaturesRepository
import app.interactors.GetSelectedBillingAccountInteractor
import app.logging.Logger
import config.BuildConfig
import app.brirara.inject.Features.Feature
import app.brirara.inject.GetFeatureInteractor
import interactor.StreamInteractor
import io.reactivex.Observable
import io.reactivex.ObservableSource
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn

class IsAbleToDisplayCreditLimitInteractor(
        private val logger: Logger,
        private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
        private val featuresRepository: FeaturesRepository,
        private val getFeatureInteractor: GetFeatureInteractor
) : StreamInteractor<Boolean> {

    private fun checkCustomerForFeature(feature: Feature): ObservableSource<Boolean> {
        // DEBUG_MODE bypasses the feature flag, but the account rules below still apply.
        return if (feature.enabled || BuildConfig.DEBUG_MODE) {
            getSelectedBillingAccountInteractor.getStream().map { customer: BillingAccount -> canDisplayCreditLimit(customer) }
        } else {
            Observable.just(false)
        }
    }

    private fun canDisplayCreditLimit(customer: BillingAccount): Boolean {
        // Requires a PRIVATE account with at least one msisdn whose tariff type is not NONE. For
        // example, a PRIVATE account whose only msisdn has type NONE gives false, and so does a
        // PRIVATE account with no msisdns.
        return customer.msisdns.filter { msisdn -> msisdn.tariffType != Msisdn.MsisdnType.NONE }.isNotEmpty() &&
                customer.accountType == BillingAccount.AccountType.PRIVATE
    }

    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getStream()")
        // The feature stream is subscribed only after fetchFeatures completes. If that fetch
        // fails, the error ends the stream. switchMap drops the account subscription for an older
        // feature value, so only the latest feature decides.
        return featuresRepository.fetchFeatures()
                .andThen(getFeatureInteractor.getStream(Feature.FeatureType.CREDIT_LIMIT)
                        .switchMap { feature: Feature -> checkCustomerForFeature(feature) })
    }

    companion object {
        private const val TAG = "IsAbleToDisplayCreditLimitInteractor"
    }
}
