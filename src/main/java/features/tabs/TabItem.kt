/*
 * Pairs a tab's value, which is compared with == to match tabs, with the name shown as its title.
 */
package features.tabs

open class TabItem<TAB_TYPE>(open val value: TAB_TYPE, open val name: String)
