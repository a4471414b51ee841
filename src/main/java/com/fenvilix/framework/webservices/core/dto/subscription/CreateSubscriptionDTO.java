package com.fenvilix.framework.webservices.core.dto.subscription;

import java.io.Serializable;

/**
 * A subscription asked for a device: the brand (customer) and the product.
 */
public class CreateSubscriptionDTO implements Serializable {
    private String customer;
    private String productCode;

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
