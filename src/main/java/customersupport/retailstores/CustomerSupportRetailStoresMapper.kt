/*
 * Converts the network retail-store response into the list of CustomerSupportRetailStore models.
 * apply calls toStores, which walks the response in order and hands geo, opening hours, services
 * and holidays to helpers. Holiday entries reuse toOpeningHours for their own hours. Each list
 * helper asserts its input is non-null, so one missing list fails the whole response.
 */
package customersupport.retailstores

import mapping.Mapper
import data.retailstores.GetRetailStoresResponse
import parse.errors.IncorrectParameterException

class CustomerSupportRetailStoresMapper : Mapper<GetRetailStoresResponse, List<CustomerSupportRetailStore>> {
    override fun apply(getRetailStoresResponse: GetRetailStoresResponse): List<CustomerSupportRetailStore> {
        // Any failure, including a null id or a null list hit by the !! asserts below, is
        // rethrown as IncorrectParameterException carrying the response text and the original
        // message.
        return try {
            toStores(getRetailStoresResponse.retailStores)
        } catch (e: Exception) {
            val messagePart = e.message
            val errorString = getRetailStoresResponse.toString() + ", raw= " + messagePart
            throw IncorrectParameterException(errorString)
        }
    }

    /**
     * Output order matches input, and each store's index is its position there; an empty response
     * gives an empty list. id must be non-null, and distance and time are left null.
     */
    private fun toStores(retailStores: ArrayList<GetRetailStoresResponse.RetailStore>): List<CustomerSupportRetailStore> {
        val stores = mutableListOf<CustomerSupportRetailStore>()
        for (i in 0 until retailStores.size) {
            stores.add(CustomerSupportRetailStore(
                retailStores[i].id!!,
                i,
                null,
                null,
                retailStores[i].address,
                retailStores[i].city,
                retailStores[i].description,
                retailStores[i].phone,
                retailStores[i].phoneBusiness,
                retailStores[i].businessSpecial,
                toGeo(retailStores[i].geo),
                toOpeningHours(retailStores[i].openingHours),
                toServices(retailStores[i].services),
                toHolidays(retailStores[i].holidays)
            ))
        }
        return stores
    }

    /**
     * Unlike the list helpers, a missing geo object does not fail; it yields a Geo with both
     * coordinates null.
     */
    private fun toGeo(geo: GetRetailStoresResponse.RetailStore.Geo?): CustomerSupportRetailStore.Geo {
        return CustomerSupportRetailStore.Geo(
            geo?.latitude,
            geo?.longitude
        )
    }

    /**
     * A null list throws NullPointerException, which apply rethrows; an empty list gives an empty
     * result.
     */
    private fun toOpeningHours(openingHours: ArrayList<GetRetailStoresResponse.RetailStore.OpeningHour>?): ArrayList<CustomerSupportRetailStore.OpeningHour> {
        return ArrayList<CustomerSupportRetailStore.OpeningHour>().apply {
            for (i in 0 until openingHours!!.size) {
                this.add(CustomerSupportRetailStore.OpeningHour(
                    openingHours[i].dayOfweek,
                    openingHours[i].opens,
                    openingHours[i].closes
                ))
            }
        }
    }

    /**
     * Same contract as toOpeningHours: a null services list fails the response.
     */
    private fun toServices(services: ArrayList<GetRetailStoresResponse.RetailStore.Service>?): ArrayList<CustomerSupportRetailStore.Service> {
        return ArrayList<CustomerSupportRetailStore.Service>().apply {
            for (i in 0 until services!!.size) {
                this.add(CustomerSupportRetailStore.Service(
                    services[i].name,
                    services[i].icon
                ))
            }
        }
    }

    /**
     * Every holiday must also carry a non-null openingHours list, because toOpeningHours asserts
     * it.
     */
    private fun toHolidays(holidays: ArrayList<GetRetailStoresResponse.RetailStore.Holiday>?): ArrayList<CustomerSupportRetailStore.Holiday> {
        return ArrayList<CustomerSupportRetailStore.Holiday>().apply {
            for (i in 0 until holidays!!.size) {
                this.add(CustomerSupportRetailStore.Holiday(
                    holidays[i].date,
                    holidays[i].description,
                    holidays[i].opens,
                    holidays[i].closes,
                    toOpeningHours(holidays[i].openingHours)
                ))
            }
        }
    }

}
