/*
 * Factory methods for registration: one returns the given RegisterViewModel typed as a plain
 * ViewModel, the other builds an EmailLoginInteractor from a logger and repository.
 */
package app.di.factory

import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.register.di.RegisterRepository

class RegisterModule {
    fun provideViewModel(registerSuccessViewModel: RegisterViewModel): ViewModel {
        return registerSuccessViewModel
    }

    fun provideEmailLoginInteractor(
        logger: Logger,
        registerRepository: RegisterRepository
    ): EmailLoginInteractor {
        return EmailLoginInteractor(logger, registerRepository)
    }
}
