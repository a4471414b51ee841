/*
 * Serializable snapshot of the selected msisdn, the msisdns pair list and the full pair list.
 */
package app.zensanex

import java.io.Serializable

data class ZensaNexData(val selectedMsisdn: String, val msisdns: ArrayList<Pair<String, String>>, val allMsisdns: ArrayList<Pair<String, String>>): Serializable
