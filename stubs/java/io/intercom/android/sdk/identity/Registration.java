// Stand-in for io.intercom.android.sdk.identity.Registration (Intercom SDK, not served here): who
// the chat user is.
package io.intercom.android.sdk.identity;

public class Registration {
    private String email;

    public static Registration create() {
        return new Registration();
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }

    public String getEmail() {
        return email;
    }
}
