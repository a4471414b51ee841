/*
 * Value object naming an FAQ by integer id and a helpful or not-helpful rate; equality and hash
 * use both fields, and each rate exposes a signed number through getRate.
 */
package customersupport4

class FaqRateData(val id: Int, val rate: Rate) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaqRateData) return false

        if (id != other.id) return false
        if (rate != other.rate) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines fields as 31 * id + rate hash, e.g. id 2 starts from 62 before the rate's hash
        // is added.
        var result = id
        result = 31 * result + rate.hashCode()
        return result
    }

    override fun toString(): String {
        return "FaqRateData(id=$id, rate=$rate)"
    }


    enum class Rate(private val rate: Int) {
        HELPFUL(1),
        NOT_HELPFUL(-1);

        fun getRate() = rate;
    }
}
