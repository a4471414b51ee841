/*
 * Dagger Android injector type for SmartIdLoginFragment, with a nested factory whose create
 * receives that fragment.
 */
package app.login;

import dagger.android.AndroidInjector;

import lv.bite.manabite.features.login.smartid.SmartIdLoginFragment;

public interface SmartIdLoginComponent extends AndroidInjector<SmartIdLoginFragment> {

    interface SmartIdLoginComponentFactory extends AndroidInjector.Factory<SmartIdLoginFragment> {}
}
