package app.forgotpassword

import androidx.lifecycle.ViewModel
import interactor.Interactor2
import app.logging.Logger
import dagger.Module
import dagger.Provides
import resetpassword2.ResetPasswordRepository
import resetpassword.ResetPasswordParams

/**
 * Exposes the interactor as Interactor2<ResetPasswordParams>, the type ForgotPasswordViewModel's
 * constructor takes.
 */
@Module
class ForgotPasswordModule {

    @Provides
    fun providePostResetPasswordInteractor(
        logger: Logger,
        resetPasswordRepository: ResetPasswordRepository
    ): Interactor2<ResetPasswordParams> {
        return PostResetPasswordInteractor(
            logger,
            resetPasswordRepository
        )
    }

    /**
     * Binds the injected ForgotPasswordViewModel as a plain ViewModel.
     */
    @Provides
    fun provideViewModel(viewModel: ForgotPasswordViewModel): ViewModel {
        return viewModel
    }
}
