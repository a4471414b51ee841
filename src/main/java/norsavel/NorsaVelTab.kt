/*
 * Describes one tab by its TabType, which NorsaVelPagesAdapter maps to a fragment, and by its
 * display name.
 */
package norsavel

import features.tabs.TabItem

class NorsaVelTab(
    val type: TabType,
    override val name: String
) : TabItem<NorsaVelTab.TabType>(
    type,
    name
) {
    enum class TabType {
        YOUR_PLAN,
        ADDITIONAL_SERVICES,
        COST_CONTROL,
        BLOCKING,
        ESIM
    }

    /**
     * Two tabs are equal only when both type and name match, and hashCode combines the same two
     * fields, so equal tabs also hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NorsaVelTab) {
            return false
        }
        val tab = other
        if (this.type != tab.type) {
            return false
        }
        return if (this.name != tab.name) false else true
    }

    override fun hashCode() = this.type.hashCode() * 31 + this.name.hashCode()

    override fun toString() = "NorsaVelTab(type=" + type + ", name=" + this.name + ")"
}
