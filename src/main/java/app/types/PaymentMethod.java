/*
 * Payment methods, each mapped to a lowercase string such as credit_card by getValue().
 */
package app.types;

public enum PaymentMethod {
    BANKLINK("banklink"),
    CREDIT_CARD("credit_card");

    private final String value;

    PaymentMethod(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
