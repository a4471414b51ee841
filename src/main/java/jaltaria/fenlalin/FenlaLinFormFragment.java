package jaltaria.fenlalin;

/**
 * The fault form of a fault check whose tests run through the vendor diagnostics SDK (USDK
 * enabled): the same form, fault codes, description, purchase date and test selection.
 */
public class FenlaLinFormFragment extends FenlaLinFragment {
}
