/*
 * Converts a compatibility response into BrireDor and rethrows any failure, such as a null flag,
 * as an IncorrectParameterException carrying the response text.
 */
package briredor

import backend.compatibility.BrireDorResponse
import mapping.Mapper
import parse.errors.IncorrectParameterException

class BrireDorMapper : Mapper<BrireDorResponse, BrireDor> {

    override fun apply(response: BrireDorResponse): BrireDor {
        try {
            val compatible = response.compatible!!
            // Only the flag is copied, so the id keeps its default of zero.
            return BrireDor(
                compatible = compatible
            )
        } catch (e: Exception) {
            throw IncorrectParameterException("$response,  raw= ${e.message}")
        }
    }
}
