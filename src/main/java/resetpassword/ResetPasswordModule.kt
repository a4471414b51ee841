/*
 * Dagger bindings for the reset screen: the interactor is built by hand from the logger and
 * repository, while the view model arrives through its injectable constructor and is exposed as a
 * plain ViewModel.
 */
package resetpassword

import androidx.lifecycle.ViewModel
import app.logging.Logger
import dagger.Module
import dagger.Provides
import resetpassword.PutResetPasswordRequest
import interactor.CompletableInteractor
import resetpassword2.ResetPasswordRepository

@Module()
class ResetPasswordModule {

    @Provides
    fun createPutResetPasswordInteractor(logger: Logger, resetPasswordRepository: ResetPasswordRepository): CompletableInteractor<PutResetPasswordRequest> {
        return PutResetPasswordInteractor(logger, resetPasswordRepository)
    }

    @Provides
    fun provideViewModel(viewModel: ResetPasswordViewModel): ViewModel {
        return viewModel
    }
}
