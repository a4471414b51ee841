/*
 * Dagger Android injector type for ESignatureLoginFragment, with a nested factory whose create
 * receives the fragment instance.
 */
package app.login;

import dagger.android.AndroidInjector;

import lv.bite.manabite.features.login.esignature.ESignatureLoginFragment;

public interface ESignatureLoginComponent extends AndroidInjector<ESignatureLoginFragment> {

    interface ESignatureLoginComponentFactory extends AndroidInjector.Factory<ESignatureLoginFragment> {}

}
