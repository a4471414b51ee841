/*
 * Mutable view state for the TV services screen. It starts not loading, on the information tab,
 * with no tabs and default translations.
 */
package tvservices

import translations.Translations
import tvservices.TvServicesTab.TvServicesTabType

data class TvServicesViewData(
    var loading: Boolean = false,

    var selectedTab: TvServicesTabType? = TvServicesTabType.INFORMATION,
    var tabs: ArrayList<TvServicesTab> = arrayListOf(),

    val texts: Translations = Translations()
) {
    companion object {}

    val isNotLoading get() = !loading
}
