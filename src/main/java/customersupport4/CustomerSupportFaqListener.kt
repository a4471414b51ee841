package customersupport4

/**
 * Told by an FAQ row, with its adapter position, when it is expanded or collapsed and when its
 * yes / no feedback button is clicked.
 */
interface CustomerSupportFaqListener {
    fun onFaqExpanded(position: Int)

    fun onFaqCollapsed(position: Int)

    fun onFaqFeedbackYesClicked(position: Int)

    fun onFaqFeedbackNoClicked(position: Int)
}
