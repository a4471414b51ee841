/*
 * Value object pairing a lowercased language name with search text for the FAQ query; equality,
 * hash and toString cover both fields.
 */
package customersupport4

class FaqSearchData(val language: String, val query: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaqSearchData) return false

        if (language != other.language) return false
        if (query != other.query) return false

        return true
    }

    override fun hashCode(): Int {
        var result = language.hashCode()
        result = 31 * result + query.hashCode()
        return result
    }

    override fun toString(): String {
        return "FaqSearchData(language=$language, query=$query)"
    }


}
