package lt.bite.manobite;

/**
 * Ids of the data-binding variables, as the bindings' setVariable takes them.
 */
public class BR {
    public static final int invoiceDetailsViewData = 3;
}
