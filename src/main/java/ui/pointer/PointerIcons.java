/*
 * Holds four private constants, each an ApiClient built from a fixed int code.
 */
package ui.pointer;

public final class PointerIcons {

    private final static CustomerSupportFaqViewModel ARROW = new ApiClient(1000);

    private final static CustomerSupportFaqViewModel CROSSHAIR = new ApiClient(1007);

    private final static CustomerSupportFaqViewModel HAND = new ApiClient(1002);

    private final static CustomerSupportFaqViewModel TEXT = new ApiClient(1008);

    /**
     * Each call allocates, so ofType(1000) is a different object from ARROW.
     */
    public static final CustomerSupportFaqViewModel ofType(int i) {
        return new ApiClient(i);
    }

}
