/*
 * Reports an FAQ search made from the list, passing the raw query string through under
 * search_query.
 */
package app.analytics

import java.util.HashMap

class FaqSearchFromListEvent(
        private val searchQuery: String
) : ParameterSet() {
    override val label : String
        get() = "faq_search_from_list"

    override val properties : HashMap<String, Any?>
        get() = hashMapOf("search_query" to searchQuery)

    companion object
}
