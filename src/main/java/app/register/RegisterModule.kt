/*
 * Returns one RegisterViewModel instance under three types: its own, ViewModel and
 * RegistrationView. All three therefore resolve to the same object.
 */
package app.register

import androidx.lifecycle.ViewModel

class RegisterModule {

    fun provideRegisterViewModel(registerViewModel: RegisterViewModel): RegisterViewModel =
        registerViewModel

    fun provideViewModel(registerViewModel: RegisterViewModel): ViewModel =
        registerViewModel

    fun provideRegisterView(registerViewModel: RegisterViewModel): RegistrationView =
        registerViewModel

    companion object

}
