// Stand-in for the Interaction Studio SDK's InteractionRequest (artifact not identified, not
// served here).
package studiorequest

class InteractionRequest private constructor(
    val slot: InteractionSlot,
    val additionalData: Map<String, String>
) {
    class Builder {
        private var slot: InteractionSlot? = null
        private var additionalData: Map<String, String> = emptyMap()

        fun setSlot(slot: InteractionSlot) { this.slot = slot }
        fun setAdditionalData(data: Map<String, String>) { this.additionalData = HashMap(data) }

        fun build(): InteractionRequest =
            InteractionRequest(checkNotNull(slot) { "An interaction needs a slot" }, additionalData)
    }

    override fun toString() = "InteractionRequest(slot=$slot, additionalData=$additionalData)"
}
