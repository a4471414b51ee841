/*
 * Turns an init-payment reply into a PaymentRequest. The reply's parameters are URL-encoded twice
 * over: as a form body and, for GET, as a query string appended to the url. A POST request keeps
 * the bare url and relies on the body. Any exception raised while building is rethrown as
 * IncorrectParameterException.
 */
package app.payment

import parse.errors.IncorrectParameterException
import payment.InitPaymentResponse
import mapping.Mapper
import app.payment.PaymentRequest.PaymentMethod

import java.net.URLEncoder

class PaymentRequestMapper : Mapper<InitPaymentResponse, PaymentRequest> {

    /**
     * Uses form encoding, so a space becomes a plus sign; a null value makes encode throw, which
     * is caught and gives an empty string.
     */
    private fun urlEncode(value: String?): String {
        return try {
            URLEncoder.encode(value, "UTF-8")
        } catch (exc: Exception) {
            ""
        }
    }

    /**
     * Every entry except the first is prefixed with an ampersand; because keys are unique, only
     * the first entry equals entries.first(). For example, a=1 and b=x y give a=1&b=x+y. Null
     * parameters give an empty array, and the string is turned into bytes as UTF-8.
     */
    private fun buildFormBody(response: InitPaymentResponse): ByteArray {
        return response.parameters
                ?.entries
                ?.fold("") { str, entry ->
                    str +
                            "&".takeIf { entry != response.parameters.entries.first() }.orEmpty() +
                            "${entry.key}=${urlEncode(entry.value)}"
                }
                .orEmpty()
                .toByteArray()
    }

    private fun resolveMethod(response: InitPaymentResponse): PaymentMethod {
        return PaymentMethod.fromMethod(response.method.orEmpty())
    }

    private fun getTransactionId(response: InitPaymentResponse): String {
        return response.parameters
                ?.get("trans_id")
                .orEmpty()
    }

    private fun buildUrl(response: InitPaymentResponse): String {
        val paymentMethod = resolveMethod(response)
        // For a url of pay with parameters a=1 and b=2, the result is pay?a=1&b=2.
        if (paymentMethod == PaymentMethod.GET) {
            // Query parameters are appended to the url, the first one after '?'
            return response.parameters
                    ?.entries
                    ?.fold(response.url) { str, entry ->
                        str + (if (entry == response.parameters.entries.first()) "?" else "&") +
                                "${entry.key}=${urlEncode(entry.value)}"
                    }
                    ?: response.url.orEmpty()
        }
        return response.url.orEmpty()
    }

    /**
     * Url, method and body are all built whatever the method, so a GET request still carries a
     * form body.
     */
    override fun apply(initPaymentResponse: InitPaymentResponse): PaymentRequest {
        try {
            return PaymentRequest(
                    initPaymentResponse.hash.orEmpty(), buildUrl(initPaymentResponse), resolveMethod(initPaymentResponse),
                    getTransactionId(initPaymentResponse), buildFormBody(initPaymentResponse)
            )
        }catch(exc: Exception){
            // The message holds the reply's toString followed by the original exception's message.
            throw IncorrectParameterException("$initPaymentResponse, raw= ${exc.message}")
        }
    }


}
