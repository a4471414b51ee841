/*
 * Dagger Android injector type for EmailLoginFragment, with a nested factory whose create receives
 * that fragment.
 */
package app.login;

import dagger.android.AndroidInjector;

import lv.bite.manabite.features.login.email.EmailLoginFragment;

public interface EmailLoginComponent extends AndroidInjector<EmailLoginFragment> {
    interface EmailLoginComponentFactory extends AndroidInjector.Factory<EmailLoginFragment> {}

}
