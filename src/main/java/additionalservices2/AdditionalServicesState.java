/*
 * Lists seven states; ordinal() follows the declared order.
 */
package additionalservices2;

public enum AdditionalServicesState {
    INITIAL, ERROR, CONCRETE_PRICE, SUMMARY, DETAILS, ACTIVE, CONFIRM_DISABLE
}
