/*
 * Holds the mutable state of the TV services screen and derives the banner texts from it, choosing
 * between regular and no-plan translation keys.
 */
package tvservices2

import translations.Translations
import tvservices.TvServiceProduct
import tvservices.TvServices

data class TvServicesInformationViewData(

    /**
     * The current loading state is "loading" or not.
     */
    var loading: Boolean = false,

    /**
     * The loaded TV services, or null before they arrive.
     */
    var tvServices: TvServices? = null,

    var texts: Translations = Translations(),

) {

    companion object;

    val isNotLoading: Boolean get() = !loading

    /**
     * True only when a product list exists and is empty; while tvServices or its list is null this
     * is false, so the banners use the regular keys.
     */
    val hasNoTvServices: Boolean get() = tvServices?.tvServiceProducts?.isEmpty() == true

    val firstTvService: TvServiceProduct? get() =
        tvServices?.tvServiceProducts?.firstOrNull()

    val bannerTitle: String? get() {
        val key = if (hasNoTvServices) {
            "tv_services_no_plan_banner_title"
        } else {
            "tv_services_banner_title"
        }
        // The cast requires the stored value to be a String or null.
        return texts[key] as String?
    }

    val bannerSubtitle: String? get() {
        val key = if (hasNoTvServices) {
            "tv_services_no_plan_banner_subtitle"
        } else {
            "tv_services_banner_subtitle"
        }
        return texts[key] as String?
    }

    val bannerImageLink: String? get() {
        val key = if (hasNoTvServices) {
            "tv_services_no_plan_banner_image_link"
        } else {
            "tv_services_banner_image_link"
        }
        return texts[key] as String?
    }
}
