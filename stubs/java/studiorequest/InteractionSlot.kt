// Stand-in for the Interaction Studio SDK's InteractionSlot (artifact not identified, not served
// here): the place in the app an interaction belongs to.
package studiorequest

import java.net.URI

data class InteractionSlot(val uri: URI)
