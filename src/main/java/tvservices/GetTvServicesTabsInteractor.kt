/*
 * Builds the tab list for the TV-services screen by combining each TV-services resource from the
 * contract interactor with the current translations. Every services emission starts a new
 * translations stream. Each translations emission rebuilds the tabs from that resource's payload.
 */
package tvservices

import interactor.StreamInteractor
import io.reactivex.Observable
import app.logging.Logger
import app.resource2.Resource
import translations.Translations
import translations.TranslationsProvider

class GetTvServicesTabsInteractor(

    private val logger : Logger,
    private val getTvServicesForContractInteractor : GetTvServicesForContractInteractor,
    private val translationsProvider : TranslationsProvider

) : StreamInteractor<Resource<ArrayList<TvServicesTab>>>
{
    companion object {}


    override fun getStream(): Observable<Resource<ArrayList<TvServicesTab>>>
    {
        logger.debug("GetTvServicesTabsInteractor", "getStream()")

        // switchMap drops the translations subscription of the previous services value, so tabs
        // are never built from stale services.
        return this.getTvServicesForContractInteractor
            .getStream()
            .switchMap {
                this.fetchTvServicesWithTranslations(it)
            }
    }


    private fun fetchTvServicesWithTranslations(tvServicesResource : Resource<TvServices>) : Observable<Resource<ArrayList<TvServicesTab>>>
    {
        return this.translationsProvider
            .getTranslations()
            .map {
                this.buildTabs(tvServicesResource, it)
            }
    }
    private fun buildTabs(tvServicesResource : Resource<TvServices>, translationsMap : Translations) : Resource<ArrayList<TvServicesTab>>
    {
        return tvServicesResource.map {
            // INFORMATION is always the first tab. TRANSACTIONS_HISTORY is added only when there
            // is at least one product: two products give [INFORMATION, TRANSACTIONS_HISTORY], zero
            // give [INFORMATION]. A missing translation key gives an empty title.
            val tabs = arrayListOf(
                TvServicesTab(
                    TvServicesTab.TvServicesTabType.INFORMATION,
                    translationsMap["tv_services_information_tab"].orEmpty()
                )
            )

            val productsExist = it.tvServiceProducts.isNotEmpty()

            if(productsExist)
            {
                tabs.add(
                    TvServicesTab(
                        TvServicesTab.TvServicesTabType.TRANSACTIONS_HISTORY,
                        translationsMap["tv_services_transactions_tab"].orEmpty()
                    )
                )
            }

            tabs
        }
    }
}
