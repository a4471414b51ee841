/*
 * Holds a list of TvServiceProduct plus two URLs kept as plain strings.
 */
package tvservices

data class TvServices(
    val tvServiceProducts: List<TvServiceProduct>,
    val getItNowUrl: String,
    val manageServicesUrl: String
)
