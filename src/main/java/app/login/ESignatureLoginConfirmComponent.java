/*
 * Dagger Android injector type for ESignatureLoginConfirmFragment, with a nested factory whose
 * create takes the fragment instance to inject.
 */
package app.login;

import dagger.android.AndroidInjector;

import lv.bite.manabite.features.login.esignature.confirm.ESignatureLoginConfirmFragment;

public interface ESignatureLoginConfirmComponent extends AndroidInjector<ESignatureLoginConfirmFragment> {

    interface ESignatureLoginConfirmComponentFactory extends AndroidInjector.Factory<ESignatureLoginConfirmFragment> {}

}
