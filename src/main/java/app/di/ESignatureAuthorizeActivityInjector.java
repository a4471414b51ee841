package app.di;

import lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.ESignatureAuthorizeActivity;

/**
 * Declares the members injector for ESignatureAuthorizeActivity, plus a Factory that creates an
 * injector for one activity instance.
 */
public interface ESignatureAuthorizeActivityInjector extends dagger.android.AndroidInjector<ESignatureAuthorizeActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<ESignatureAuthorizeActivity> {}
}
