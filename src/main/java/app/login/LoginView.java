/*
 * Declares the callbacks a login screen implements: error display, switching to the various
 * sign-in screens, password reset, loading, focus and keyboard control.
 */
package app.login;

import app.register.SocialNetworkData;

import banklink.BanklinkLoginData;

public interface LoginView {

    void clearErrors();

    void showEmailLogin();

    void showSocialNetworks();

    void showRegisterData(SocialNetworkData socialNetworkData);

    void onLoginSuccess();

    void hideKeyboard();

    void showGeneralError(String smartIDValidationError);

    void openTermsPage();

    void showSmartIdScreen();

    void showESignatureScreen();

    void showSnackbar(String smartIDValidationError);

    void navigateBack();

    void showPhoneNumber(String phoneNumber);

    void requestFocus();

    /**
     * Unlike showGeneralError and showSnackbar, which take a message string, this receives the
     * BanklinkLoginData itself.
     */
    void showLoginError(BanklinkLoginData data);

    void dismissDialog();

    void showPasswordReset();

    void showLoading();
}
