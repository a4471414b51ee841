package app.zensanex

/**
 * Told which number (number to name) was picked in the GDPR settings' number list.
 */
interface ZensaNexListener {
    fun onMsisdnSelected(msisdn: Pair<String, String>)
}
