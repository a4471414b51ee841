/*
 * Intercom API key and app id, with a version number.
 */
package app.intercom

class IntercomCredentials(
    val version: Long,
    val apiKey: String,
    val appId: String
)
