/*
 * Pairs a search query with the text that IsTextFoundInSearchInteractor matches it against.
 */
package core

data class SearchData(val search: String, val text: String)
