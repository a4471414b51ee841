package codeinput;

/**
 * Told the digits entered so far each time the text of a CodeView changes.
 */
public interface CodeEnteredListener {
    void onCodeEntered(String code);
}
