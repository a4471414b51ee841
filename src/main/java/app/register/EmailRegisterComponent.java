/*
 * Dagger Android injector type for EmailRegisterFragment, with a nested factory whose create
 * receives the fragment instance.
 */
package app.register;

import dagger.android.AndroidInjector;

import lv.bite.manabite.features.register.email.EmailRegisterFragment;

public interface EmailRegisterComponent extends AndroidInjector<EmailRegisterFragment> {

    interface EmailRegisterComponentFactory extends AndroidInjector.Factory<EmailRegisterFragment> {
    }
}
