/*
 * Carries the search text and the candidate number pairs for the query interactor to filter.
 */
package app.zensanex

data class QueryMsisdnsInteractorData(
    val text: String,
    val msisdns: ArrayList<Pair<String, String>>
)
