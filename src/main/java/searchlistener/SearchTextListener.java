package searchlistener;

/**
 * Told the new search text each time the text of a DefaultSearch changes.
 */
public interface SearchTextListener {
    void onSearchTextChanged(String text);
}
