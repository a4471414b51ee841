/*
 * Dagger Android injector type for BanklinkLoginFragment, with a nested factory whose create
 * receives the fragment instance.
 */
package app.login;

import dagger.android.AndroidInjector;

import lv.bite.manabite.features.login.banklink.BanklinkLoginFragment;

public interface BanklinkLoginComponent extends AndroidInjector<BanklinkLoginFragment> {

    interface BanklinkLoginComponentFactory extends AndroidInjector.Factory<BanklinkLoginFragment> {}
}
