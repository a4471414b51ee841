/*
 * Streams the TV services for one billing account, passed as the string parameter, and maps them
 * using the user's language and translations. Contract data, language and translations are joined
 * with combineLatest. Nothing is emitted until each source has emitted once; after that, a change
 * in any of the three produces a newly mapped Resource.
 */
package tvservices

import app.factories.GetUserLanguageInteractor
import app.logging.Logger
import app.resource2.Resource
import app.tvservices.TvServicesEntity
import app.tvservices.TvServicesRepository
import app.user.AppUser
import translations.Translations
import translations.TranslationsProvider
import interactor.ObservableInteractor
import io.reactivex.Observable

class GetTvServicesForBillingAccountInteractor constructor(
    private val logger: Logger,
    private val tvServicesRepository: TvServicesRepository,
    private val tvServicesMapper: TvServicesMapper,
    private val getUserLanguageInteractor: GetUserLanguageInteractor,
    private val translationsProvider: TranslationsProvider,
) : ObservableInteractor<String, Resource<TvServices>> {

    companion object {}

    override fun getStream(params: String): Observable<Resource<TvServices>> {
        logger.debug("GetTvServicesForBillingAccountInteractor", "getStream() $this")
        // Each emission re-runs the mapper on the latest contract resource, so a language change
        // alone re-maps the same entity.
        return Observable.combineLatest(
            tvServicesRepository.observeContracts(params),
            getUserLanguageInteractor.getStream(),
            translationsProvider.getTranslations(),
            ::mapTvServicesResource
        )
    }

    // Maps the entity inside the resource using the current language and translations.
    private fun mapTvServicesResource(
        tvServicesEntityResource: Resource<TvServicesEntity>,
        userLanguage: AppUser.Language,
        translationsMap: Translations
    ): Resource<TvServices> {
        // Only the wrapped entity passes through the mapper; how other Resource states are carried
        // over is up to Resource.map.
        return tvServicesEntityResource.map { tvServicesEntity ->
            tvServicesMapper.invoke(tvServicesEntity, userLanguage, translationsMap)
        }
    }

}
