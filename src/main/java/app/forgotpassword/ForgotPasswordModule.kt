/*
 * Dagger bindings for the forgot-password screen: the interactor is built by hand from a logger
 * and a repository, while the view model comes in already constructed and is republished under the
 * plain ViewModel type.
 */
package app.forgotpassword

import androidx.lifecycle.ViewModel
import interactor.CompletableInteractor
import app.logging.Logger
import dagger.Module
import dagger.Provides
import resetpassword2.ResetPasswordRepository
import resetpassword.ResetPasswordParams

/**
 * Exposes the interactor as CompletableInteractor<ResetPasswordParams>, the type ForgotPasswordViewModel's
 * constructor takes.
 */
@Module
class ForgotPasswordModule {

    @Provides
    fun providePostResetPasswordInteractor(
        logger: Logger,
        resetPasswordRepository: ResetPasswordRepository
    ): CompletableInteractor<ResetPasswordParams> {
        return PostResetPasswordInteractor(
            logger,
            resetPasswordRepository
        )
    }

    /**
     * This hands back the same instance it receives, so whatever asks for ViewModel gets that
     * ForgotPasswordViewModel.
     */
    @Provides
    fun provideViewModel(viewModel: ForgotPasswordViewModel): ViewModel {
        return viewModel
    }
}
