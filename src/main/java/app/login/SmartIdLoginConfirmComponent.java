/*
 * Dagger Android injector type for SmartIdLoginConfirmFragment, with a nested factory whose create
 * takes the fragment instance to inject.
 */
package app.login;

import dagger.android.AndroidInjector;

import lv.bite.manabite.features.login.smartid.confirm.SmartIdLoginConfirmFragment;

public interface SmartIdLoginConfirmComponent extends AndroidInjector<SmartIdLoginConfirmFragment> {
    interface SmartIdLoginConfirmComponentFactory extends AndroidInjector.Factory<SmartIdLoginConfirmFragment> {
    }

}
