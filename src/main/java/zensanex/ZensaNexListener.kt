package zensanex

/**
 * Told which number a row of the number list was tapped for (ZensaNexViewHolder → ZensaNexActivity).
 */
interface ZensaNexListener {
    fun onMsisdnSelected(msisdn: String)
}
