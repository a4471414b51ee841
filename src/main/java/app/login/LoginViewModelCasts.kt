/*
 * Static helpers handing back the same LoginViewModel typed as LoginView, as itself or as
 * ViewModel, so callers pick a view without a cast.
 */
package app.login

import androidx.lifecycle.ViewModel

abstract class LoginViewModelCasts {
	companion object {
		@JvmStatic
		fun asLoginEvents(loginViewModel: LoginViewModel): LoginView = loginViewModel
		@JvmStatic
		fun asLoginViewModel(loginViewModel: LoginViewModel): LoginViewModel = loginViewModel
		@JvmStatic
		fun asViewModelBase(loginViewModel: LoginViewModel): ViewModel = loginViewModel
	}
}
