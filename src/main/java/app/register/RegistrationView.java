package app.register;

/**
 * Screen operations the registration flow drives. Errors arrive as plain strings.
 */
public interface RegistrationView {

    void showSocialNetworkData(SocialNetworkData data);

    void showError(String error);

    void clearForm();

    void showTermsDialog();

    void showLoading();

    void navigateToNext();

    void showMessage();

    void onRegistrationSuccess();
}
