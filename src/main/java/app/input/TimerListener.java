/*
 * Timer callbacks: ticks and delays report elapsed milliseconds, while cancel and stop take no
 * arguments.
 */
package app.input;

public interface TimerListener {
    void onTick(long timeElapsedMillis);
    void onDelay(long timeElapsedMillis);
    void onCancel();
    void onStop();
}
