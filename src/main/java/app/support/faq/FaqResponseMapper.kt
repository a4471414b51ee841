/*
 * Turns a FAQ network response into client FAQ models, one per response item in the same order.
 * Any failure is wrapped as IncorrectParameterException.
 */
package app.support.faq

import app.faq.FaqResponse
import mapping.Mapper
import parse.errors.IncorrectParameterException

class FaqResponseMapper : Mapper<FaqResponse, List<CustomerSupportFaq>> {

    private fun mapItems(list: ArrayList<FaqResponse.Faq>): List<CustomerSupportFaq> {
        val faqs = ArrayList<CustomerSupportFaq>()
        list.forEach {
            faqs.add(
                CustomerSupportFaq(
                    question = it.question!!,
                    answer = it.answer!!,
                    weight = it.weight,
                    id = it.id
                )
            )
        }
        return faqs
    }

    override fun apply(getFaqResponse: FaqResponse): List<CustomerSupportFaq> = try {
            // A null faqs list fails the same way.
            mapItems(getFaqResponse.faqs!!)
        } catch (e: Exception) {
            throw IncorrectParameterException("$getFaqResponse, raw= ${e.message}")
        }
}
