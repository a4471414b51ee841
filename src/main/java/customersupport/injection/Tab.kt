/*
 * Names one pager page by its type; tabs of equal type compare equal.
 */
package customersupport.injection

data class Tab(
    val type: TabType
) {
    enum class TabType {
        MAP,
        LIST
    }
}
