package customersupport

import businessmanagerapi.CustomerSupportBusinessManagerResponse
import mapping.Mapper

/**
 * The business manager response as the repository stores it.
 */
class CustomerSupportBusinessManagerMapper : Mapper<CustomerSupportBusinessManagerResponse, CustomerSupportBusinessManager> {

    override fun apply(response: CustomerSupportBusinessManagerResponse): CustomerSupportBusinessManager =
        CustomerSupportBusinessManager(
            response.id, response.firstName, response.lastName, response.phoneNumber, response.email,
            response.imageUrl, response.generic
        )
}
