package selectdialog;

/**
 * Receives the position of the chosen entry instead of the entry itself.
 */
public interface IndexSelectionListener {
	/**
	 * Called when an item has been selected.
	 * 
	 * @param index The index of the selected item.
	 */
	void onIndexSelected(int index);
}
