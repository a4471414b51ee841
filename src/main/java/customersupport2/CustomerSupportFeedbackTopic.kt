/*
 * Holds one feedback topic, with its id as the Room primary key.
 */
package customersupport2

import androidx.room.PrimaryKey

data class CustomerSupportFeedbackTopic(
    @PrimaryKey val id: Int,
    val topicName: String
)
