package app.event;

/**
 * Told how a fingerprint authentication ended: recognised, not recognised, or blocked after too
 * many attempts. None of them takes arguments.
 */
public interface Listener {
    void onSuccess();

    void onError();

    void onBlocked();
}
