package switchlistener;

/**
 * Told the new state when the user turns a DefaultSwitch on or off.
 */
public interface CheckedChangeListener {
    void onCheckedChanged(boolean isChecked);
}
