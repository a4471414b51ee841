package app.creditcard

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CreditCardsEntity(

    @PrimaryKey
    val id: Int = 0,

    val creditCards: ArrayList<CreditCard> = ArrayList()

) {

    data class CreditCard(
        val id: Int = 0,
        val name: String = "",
        val number: String = ""
    )
}
