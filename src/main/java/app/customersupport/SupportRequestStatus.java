/*
 * Names three states of a support request; ordinals follow declaration order.
 */
package app.customersupport;

public enum SupportRequestStatus {
    WAITING,
    COMPLETED,
    FAILED
}
