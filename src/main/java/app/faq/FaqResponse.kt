/*
 * Models a question-and-answer list that Gson fills from JSON: the "items" array becomes faqs, and
 * each entry's keys map onto a Faq through the SerializedName tags. Setters are private, so
 * outside code can only read these values. Equality, hashing and toString go field by field, and
 * list equality is ordered, so two responses match only when they hold equal entries in the same
 * order.
 */
package app.faq

import com.google.gson.annotations.SerializedName

class FaqResponse {

    @SerializedName("items")
    var faqs: ArrayList<Faq>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaqResponse) return false
        if (faqs != other.faqs) return false
        return true
    }

    /**
     * A null list hashes to 0 through Kotlin's nullable hashCode extension, so a response with no
     * items key hashes to 0.
     */
    override fun hashCode(): Int {
        return faqs.hashCode()
    }

    override fun toString(): String {
        return "GetFaqResponse(faqs=$faqs)"
    }

    class Faq {
        @SerializedName("id")
        var id: Long = 0
            private set

        @SerializedName("question")
        var question: String? = null
            private set

        @SerializedName("answer")
        var answer: String? = null
            private set

        @SerializedName("weight")
        var weight: Long? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Faq) return false
            if (id != other.id) return false
            if (question != other.question) return false
            if (answer != other.answer) return false
            if (weight != other.weight) return false
            return true
        }

        /**
         * Every nullable field hashes to 0 when null, so with id 0 and all else null each step is
         * 31 * 0 + 0 and the result is 0.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + question.hashCode()
            result = 31 * result + answer.hashCode()
            result = 31 * result + weight.hashCode()
            return result
        }

        override fun toString(): String {
            return "Faq(id=$id, question=$question, answer=$answer, weight=$weight)"
        }

    }

}
