/*
 * Builds a ClientCredentials value from four nullable inputs, trimming user and password, or logs
 * which inputs were null and returns null when any one of them is missing.
 */
package com.quatato.android.domain.authentication

import com.quatato.QuatatoServices

object AuthenticationUtils {
    @JvmStatic
    fun clientCredentials(user:String?, password:String?, siteKey:String?, hostName:String?):ClientCredentials? {
        val clientCredentials: ClientCredentials?
        clientCredentials = if(user != null && password != null && siteKey != null && hostName != null)
        {
            // For example, a user of "  admin " becomes "admin"; siteKey and hostName are passed
            // on as given, without trimming.
            ClientCredentials(user.trim(), password.trim(), siteKey, hostName)
        }else{
            // The password itself is never written to the log, only whether it was given
            QuatatoServices.getLogger().logError { """
            |Attempted to create credentials with null inputs:
            |user = $user
            |password = ${if (password == null) "null" else "<redacted>"}
            |siteKey = $siteKey
            |hostName = $hostName
        """.trimMargin()}
            return null

        }
        return clientCredentials
    }
}
