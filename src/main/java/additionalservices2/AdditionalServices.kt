/*
 * Groups additional services under string keys in insertion order, alongside two permission flags.
 */
package additionalservices2

import additionalservices.AdditionalService

data class AdditionalServices(
    val additionalServicesMap: LinkedHashMap<String, ArrayList<AdditionalService.Service>>,
    val hasNorsaVelEditPermission: Boolean,
    val hasNorsaVelViewPermission: Boolean
)
