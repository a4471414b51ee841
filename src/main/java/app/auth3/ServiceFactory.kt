/*
 * Turns Retrofit service interfaces into working client objects for registration, verification,
 * login, password reset, translation and feature calls, with one provider method per interface.
 * All but one provider hand the given Retrofit to create, so the base URL, converters and HTTP
 * client of that instance decide where each call goes and which interceptors run on it. The
 * exception builds a GetTranslationsService from Gson and an Android Context instead. The class
 * has no fields, so its providers need no call order and share nothing but what a caller passes
 * in.
 */
package app.auth3

import android.content.Context
import app.translations.LocalTranslationsService
import com.google.gson.Gson
import lv.bite.manabite.network.services.api.briredor.GetBrireDorService
import lv.bite.manabite.network.services.api.features.GetFeaturesService
import lv.bite.manabite.network.services.limitedapi.banklink.init.InitBanklinkService
import lv.bite.manabite.network.services.limitedapi.banklink.login.BanklinkLoginService
import lv.bite.manabite.network.services.limitedapi.esignature.checkstate.CheckESignatureLoginStateService
import lv.bite.manabite.network.services.limitedapi.esignature.init.InitESignatureLoginService
import lv.bite.manabite.network.services.limitedapi.register.email.EmailRegisterService
import lv.bite.manabite.network.services.limitedapi.register.resend.ResendEmailVerificationService
import lv.bite.manabite.network.services.limitedapi.register.social.SocialRegisterService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeCitadeleVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeDnbVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeFakeVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeSebVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.InitializeSwedbankVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.RegisterVerifyBanklinkService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.RegisterVerifyPreauthorizedBanklinkService
import lv.bite.manabite.network.services.limitedapi.register.verification.zenravan.RegisterVerifyZenraVanService
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.CheckESignatureRegisterVerificationStateService
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.InitESignatureRegisterVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.RegisterVerificationESignatureService
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.RegisterVerifyPreauthorizedESignatureService
import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.ResendMsisdnVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.SendMsisdnVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.VerifyCodeService
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.CheckWelvaTixVerificationStateService
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.InitWelvaTixVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.RegisterVerificationSmartIdService
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.RegisterVerifyPreauthorizedSmartIdService
import lv.bite.manabite.network.services.limitedapi.register.verifyemail.VerifyEmailService
import lv.bite.manabite.network.services.limitedapi.resetpassword.PostResetPasswordService
import lv.bite.manabite.network.services.limitedapi.resetpassword.PutResetPasswordService
import lv.bite.manabite.network.services.limitedapi.smartid.init.InitSmartIdLoginService
import lv.bite.manabite.network.services.limitedapi.translations.gettranslations.GetTranslationsService
import lv.bite.manabite.network.services.limitedapi.translations.gettranslationslastupdatedate.GetTranslationsLastUpdateDateService
import lv.bite.manabite.network.services.limitedapi.translations.posttranslation.PostTranslationService
import retrofit2.Retrofit

/**
 * Dependencies arrive as parameters rather than fields, so one ServiceFactory can serve several
 * Retrofit instances. The same interface created from two different Retrofits talks to whatever
 * base URLs and clients those instances were built with.
 */
class ServiceFactory {

    /**
     * Each call returns a fresh proxy object, so two calls with the same Retrofit give two
     * distinct instances that behave the same way. A caller that wants a single shared instance
     * must keep the first result itself.
     */
    fun provideRegisterVerifyPreauthorizedBanklinkService(retrofit: Retrofit): RegisterVerifyPreauthorizedBanklinkService {
        // Retrofit.create throws IllegalArgumentException when the class is not an interface or
        // declares type parameters. The HTTP annotations on the interface's methods are parsed on
        // their first call, or already here if the Retrofit was built with validateEagerly, so a
        // malformed annotation may only surface at request time.
        return retrofit.create(RegisterVerifyPreauthorizedBanklinkService::class.java)
    }

    fun provideRegisterVerifyPreauthorizedESignatureService(retrofit: Retrofit): RegisterVerifyPreauthorizedESignatureService {
        return retrofit.create(RegisterVerifyPreauthorizedESignatureService::class.java)
    }

    fun provideRegisterVerifyPreauthorizedSmartIdService(retrofit: Retrofit): RegisterVerifyPreauthorizedSmartIdService {
        return retrofit.create(RegisterVerifyPreauthorizedSmartIdService::class.java)
    }

    fun provideResendEmailVerificationService(retrofit: Retrofit): ResendEmailVerificationService {
        return retrofit.create(ResendEmailVerificationService::class.java)
    }

    fun provideResendMsisdnVerificationService(retrofit: Retrofit): ResendMsisdnVerificationService {
        return retrofit.create(ResendMsisdnVerificationService::class.java)
    }

    fun providePostResetPasswordService(retrofit: Retrofit): PostResetPasswordService {
        return retrofit.create(PostResetPasswordService::class.java)
    }

    fun provideSendMsisdnVerificationService(retrofit: Retrofit): SendMsisdnVerificationService {
        return retrofit.create(SendMsisdnVerificationService::class.java)
    }

    fun provideSocialRegisterService(retrofit: Retrofit): SocialRegisterService {
        return retrofit.create(SocialRegisterService::class.java)
    }

    fun provideVerifyCodeService(retrofit: Retrofit): VerifyCodeService {
        return retrofit.create(VerifyCodeService::class.java)
    }

    fun provideVerifyEmailService(retrofit: Retrofit): VerifyEmailService {
        return retrofit.create(VerifyEmailService::class.java)
    }

    /**
     * Nothing in this factory adds headers such as Authorization. Anything beyond the interface's
     * own annotations comes from the client inside the passed Retrofit, so the same login
     * interface behaves differently depending on which Retrofit the caller supplies.
     */
    fun provideBanklinkLoginService(retrofit: Retrofit): BanklinkLoginService {
        return retrofit.create(BanklinkLoginService::class.java)
    }

    fun provideCheckESignatureLoginStateService(retrofit: Retrofit): CheckESignatureLoginStateService {
        return retrofit.create(CheckESignatureLoginStateService::class.java)
    }

    fun provideCheckESignatureRegisterVerificationStateService(retrofit: Retrofit): CheckESignatureRegisterVerificationStateService {
        return retrofit.create(CheckESignatureRegisterVerificationStateService::class.java)
    }

    fun provideCheckWelvaTixVerificationStateService(retrofit: Retrofit): CheckWelvaTixVerificationStateService {
        return retrofit.create(CheckWelvaTixVerificationStateService::class.java)
    }

    fun provideEmailRegisterService(retrofit: Retrofit): EmailRegisterService {
        return retrofit.create(EmailRegisterService::class.java)
    }

    /**
     * GetBrireDorService and GetFeaturesService come from the api package rather than limitedapi,
     * but they are created the same way. Only the Retrofit passed in separates their backend and
     * client from the others.
     */
    fun provideGetBrireDorService(retrofit: Retrofit): GetBrireDorService {
        return retrofit.create(GetBrireDorService::class.java)
    }

    fun provideInitBanklinkService(retrofit: Retrofit): InitBanklinkService {
        return retrofit.create(InitBanklinkService::class.java)
    }

    fun provideGetFeaturesService(retrofit: Retrofit): GetFeaturesService {
        return retrofit.create(GetFeaturesService::class.java)
    }

    /**
     * Returns the same interface type as provideTranslationsService. Code typed on
     * GetTranslationsService therefore cannot tell which implementation it holds; choosing between
     * the two providers sets the source of translations.
     */
    fun provideLocalTranslationsService(
        gson: Gson,
        context: Context
    ): GetTranslationsService {
        // No Retrofit is passed here, so what the returned object's methods do depends entirely on
        // LocalTranslationsService and the Gson and Context it receives. The network settings that
        // apply to the other providers play no part.
        return LocalTranslationsService(gson, context)
    }

    fun provideTranslationsService(retrofit: Retrofit): GetTranslationsService {
        return retrofit.create(GetTranslationsService::class.java)
    }

    fun provideTranslationsLastUpdateDateService(retrofit: Retrofit): GetTranslationsLastUpdateDateService {
        return retrofit.create(GetTranslationsLastUpdateDateService::class.java)
    }

    fun provideInitESignatureRegisterVerificationService(retrofit: Retrofit): InitESignatureRegisterVerificationService {
        return retrofit.create(InitESignatureRegisterVerificationService::class.java)
    }

    fun provideInitESignatureLoginService(retrofit: Retrofit): InitESignatureLoginService {
        return retrofit.create(InitESignatureLoginService::class.java)
    }

    fun provideInitWelvaTixVerificationService(retrofit: Retrofit): InitWelvaTixVerificationService {
        return retrofit.create(InitWelvaTixVerificationService::class.java)
    }

    fun provideInitSmartIdLoginService(retrofit: Retrofit): InitSmartIdLoginService {
        return retrofit.create(InitSmartIdLoginService::class.java)
    }

    /**
     * The bank verification services are separate interfaces, one created per provider through the
     * same create call. This class offers all of them side by side and leaves the choice of which
     * one to use to the caller.
     */
    fun provideInitializeCitadeleVerificationService(retrofit: Retrofit): InitializeCitadeleVerificationService {
        return retrofit.create(InitializeCitadeleVerificationService::class.java)
    }

    fun provideInitializeDnbVerificationService(retrofit: Retrofit): InitializeDnbVerificationService {
        return retrofit.create(InitializeDnbVerificationService::class.java)
    }

    fun provideInitializeFakeVerificationService(retrofit: Retrofit): InitializeFakeVerificationService {
        return retrofit.create(InitializeFakeVerificationService::class.java)
    }

    fun provideInitializeSebVerificationService(retrofit: Retrofit): InitializeSebVerificationService {
        return retrofit.create(InitializeSebVerificationService::class.java)
    }

    fun provideInitializeSwedbankVerificationService(retrofit: Retrofit): InitializeSwedbankVerificationService {
        return retrofit.create(InitializeSwedbankVerificationService::class.java)
    }

    fun providePostTranslationService(retrofit: Retrofit): PostTranslationService {
        return retrofit.create(PostTranslationService::class.java)
    }

    /**
     * PostResetPasswordService and PutResetPasswordService are distinct interfaces, each created
     * on its own. A Retrofit mismatch between the two calls of a reset flow would send them to
     * different base URLs.
     */
    fun providePutResetPasswordService(retrofit: Retrofit): PutResetPasswordService {
        return retrofit.create(PutResetPasswordService::class.java)
    }

    fun provideRegisterVerificationESignatureService(retrofit: Retrofit): RegisterVerificationESignatureService {
        return retrofit.create(RegisterVerificationESignatureService::class.java)
    }

    fun provideRegisterVerificationSmartIdService(retrofit: Retrofit): RegisterVerificationSmartIdService {
        return retrofit.create(RegisterVerificationSmartIdService::class.java)
    }

    fun provideRegisterVerifyBanklinkService(retrofit: Retrofit): RegisterVerifyBanklinkService {
        return retrofit.create(RegisterVerifyBanklinkService::class.java)
    }

    /**
     * This is created like every other interface here. Adding a new service means adding another
     * method of this shape with its import, since the class discovers nothing on its own.
     */
    fun provideRegisterVerifyZenraVanService(retrofit: Retrofit): RegisterVerifyZenraVanService {
        return retrofit.create(RegisterVerifyZenraVanService::class.java)
    }

    /**
     * This empty companion lets other code declare extension functions or properties on
     * ServiceFactory.Companion, callable as ServiceFactory.name without creating an instance.
     */
    companion object
}
