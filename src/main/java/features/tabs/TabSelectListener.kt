package features.tabs

/**
 * Told by a tabs pager when its pages are ready and a tab is selected.
 */
interface TabSelectListener {
    fun onTabSelected()
}
