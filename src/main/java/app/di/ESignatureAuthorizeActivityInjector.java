package app.di;

import lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.ESignatureAuthorizeActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface ESignatureAuthorizeActivityInjector extends xi.b_2<ESignatureAuthorizeActivity> {

  interface Factory extends xi.b_2.a_2<ESignatureAuthorizeActivity> {}
}
