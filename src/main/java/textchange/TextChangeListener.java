package textchange;

/**
 * Told the new text each time the text of an input view changes.
 */
public interface TextChangeListener {
    void onTextChanged(CharSequence text);
}
