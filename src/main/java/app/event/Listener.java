package app.event;

/**
 * Callback with start, stop and error notifications. None of them takes arguments.
 */
public interface Listener {
    void onStart();

    void onStop();

    void onError2();
}
