/*
 * Gson-mapped fault code entry holding a key, read from "Key", and the tests under "Tests".
 */
package com.fenvilix.healthchecker.fenlalin.webservices.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FaultCodeDTO implements Serializable {

    /**
     * This list has no setter and is filled only by deserialization; it stays null when "Tests" is
     * absent.
     */
    @SerializedName("Tests")
    private List<TestNameDTO> testNameDTOS;

    @SerializedName("Key")
    private final String faultCodeCMSKey;

    public FaultCodeDTO(String faultCodeCMSKey){
        this.faultCodeCMSKey = faultCodeCMSKey;
    }

    public String getFaultcodeCMSKey() {
        return faultCodeCMSKey;
    }

    public List<TestNameDTO> getTestNameDTOS() {
        return testNameDTOS;
    }

    /**
     * String conversion yields the bare key, so lists of these show the key.
     */
    @Override
    public String toString() {
        return faultCodeCMSKey;
    }
}
