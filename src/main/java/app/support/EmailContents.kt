/*
 * Holds the subject and body text of one customer-support email.
 */
package app.support

data class EmailContents(
    val subject: String,
    val body: String)
