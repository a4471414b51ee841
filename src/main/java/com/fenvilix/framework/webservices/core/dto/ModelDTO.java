package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;

/**
 * The device model sent when a device is created.
 */
public class ModelDTO implements Serializable {
    private String manufacturer;
    private String modelNumber;
    private String storage;
    private String carrier;

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
}
