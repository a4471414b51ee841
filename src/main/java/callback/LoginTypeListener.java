package callback;

import app.auth.OnLoginTypeSelectListener;

/**
 * The login type selector's listener that hands the selection to a binding together with the id
 * of the bound selector.
 */
public final class LoginTypeListener implements OnLoginTypeSelectListener {

    public interface LoginTypeHandler {
        void onLoginTypeSelected(int callbackId);
    }

    private final LoginTypeHandler handler;
    private final int callbackId;

    public LoginTypeListener(LoginTypeHandler handler, int callbackId) {
        this.handler = handler;
        this.callbackId = callbackId;
    }

    @Override
    public void onLoginTypeSelected() {
        handler.onLoginTypeSelected(callbackId);
    }
}
