/*
 * Callbacks a registration screen implements for social-network results, errors, loading state,
 * the terms dialog, form reset and navigation.
 */
package app.register;

public interface RegistrationView {

    void onSocialNetworkAuthenticated(SocialNetworkData data);

    void showGeneralError(String error);

    void clearForm();

    void showTermsDialog();

    void showLoading();

    void navigateToNext();

    void hideLoading();

    void onRegistrationSuccess();
}
