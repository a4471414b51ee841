package app.contact;

/**
 * Told by the register type selector after the user picked e-mail or social registration.
 */
public interface RegisterTypeSelectListener {
    void onRegisterTypeSelected();
}
