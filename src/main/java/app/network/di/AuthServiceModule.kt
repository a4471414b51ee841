package app.network.di

import lv.bite.manabite.network.services.auth.emaillogin.EmailLoginService
import lv.bite.manabite.network.services.auth.esignaturelogin.ESignatureLoginService
import lv.bite.manabite.network.services.auth.limitedauth.LimitedAuthenticateService
import lv.bite.manabite.network.services.auth.reauth.ReauthenticateService
import lv.bite.manabite.network.services.auth.smartidlogin.SmartIdLoginService
import lv.bite.manabite.network.services.auth.socialnetworklogin.SocialNetworkLoginService
import retrofit2.Retrofit

/**
 * Builds the POST token services (every login kind, refresh and limited token) from the Retrofit
 * of the authorisation server.
 */
class AuthServiceModule {

    fun emailLoginService(retrofit: Retrofit): EmailLoginService =
        retrofit.create(EmailLoginService::class.java)

    fun socialNetworkLoginService(retrofit: Retrofit): SocialNetworkLoginService =
        retrofit.create(SocialNetworkLoginService::class.java)

    fun eSignatureLoginService(retrofit: Retrofit): ESignatureLoginService =
        retrofit.create(ESignatureLoginService::class.java)

    fun smartIdLoginService(retrofit: Retrofit): SmartIdLoginService =
        retrofit.create(SmartIdLoginService::class.java)

    fun limitedAuthenticateService(retrofit: Retrofit): LimitedAuthenticateService =
        retrofit.create(LimitedAuthenticateService::class.java)

    fun reauthenticateService(retrofit: Retrofit): ReauthenticateService =
        retrofit.create(ReauthenticateService::class.java)
}
