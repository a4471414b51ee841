/*
 * Streams support email contents that are rebuilt whenever the user's language, single-number
 * status, selected number or email changes. A language-specific provider is picked first and then
 * combined with the other three streams. Single-number users get a subject built from the msisdn;
 * everyone else gets one built from the account number.
 */
package app.support

import app.di.CountryFlavor
import interactor.StreamInteractor
import io.reactivex.Observable
import app.user.AppUser
import app.logging.Logger
import lt.bite.manobite.BuildConfig
import msisdn.GetSelectedMsisdnInteractor
import app.value.GetIsSingleNumberInteractor
import app.user2.User
import app.user2.UserRepository
import app.factories.GetUserLanguageInteractor

class GetEmailContentsInteractor(
        private val logger: Logger,
        private val getUserLanguageInteractor: GetUserLanguageInteractor,
        private val getIsSingleNumberInteractor: GetIsSingleNumberInteractor,
        private val emailContentsForLtProvider: LtEmailContentsProvider,
        private val emailContentsForLvProvider: LvEmailContentsProvider,
        private val emailContentsForRuProvider: RuEmailContentsProvider,
        private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
        private val userRepository: UserRepository) : StreamInteractor<EmailContents> {

    override fun getStream(): Observable<EmailContents> {
        logger.debug(TAG, "getStream()")
        // combineLatest emits nothing until all four sources have emitted at least once, then
        // re-emits with the latest of each whenever any one changes.
        return Observable.combineLatest(
                languageProviderStream(),
                getIsSingleNumberInteractor.getStream(),
                getSelectedMsisdnInteractor.getStream(),
                userRepository.getUser().map(User::email))
        { provider, isSingleNumber, selectedMsisdn, email ->
            when {
                isSingleNumber -> provider.createMsisdnEmail(selectedMsisdn.msisdn, email)
                else -> provider.createBillingAccountEmail(selectedMsisdn.accountNumber, email)
            }
        }
    }

    private fun languageProviderStream(): Observable<EmailContentsProvider> =
            getUserLanguageInteractor.getStream().map { userLanguage ->
                when {
                    // A build whose flavor name contains the LT flavor name always gets the LT
                    // provider, whatever the language. Otherwise RU picks the RU provider and
                    // every other language falls back to LV.
                    BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName) -> emailContentsForLtProvider
                    userLanguage == AppUser.Language.RU -> emailContentsForRuProvider
                    else -> emailContentsForLvProvider
                }
            }

    companion object {
        private const val TAG = "GetEmailContentsInteractor"
    }
}
