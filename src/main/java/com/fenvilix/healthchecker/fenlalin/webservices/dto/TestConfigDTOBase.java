/*
 * Holds the fields every test entry shares: name, device type, mode, attribute list and the Usdk,
 * Base and Enabled flags. Subclasses add grouping fields on top of these.
 */
package com.fenvilix.healthchecker.fenlalin.webservices.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TestConfigDTOBase implements Serializable {
    @SerializedName("Name")
    private String name;
    /**
     * The boolean flags default to false when their JSON keys are missing.
     */
    @SerializedName("Usdk")
    private boolean isUsdk;
    @SerializedName("ForDeviceType")
    private String forDeviceType;
    @SerializedName("Base")
    private boolean base;
    /**
     * Starts as an empty string, so a payload with no "Mode" key gives "" rather than null.
     */
    @SerializedName("Mode")
    private String mode = "";
    @SerializedName("Enabled")
    private boolean enabled;
    @SerializedName("Attributes")
    @Expose
    private List<TestAttributeDTO> attributes;


    public String getName() {
        return name;
    }

    public boolean isUsdk() {
        return isUsdk;
    }

    public String getForDeviceType() {
        return forDeviceType;
    }

    public boolean getBase() {
        return base;
    }

    public String getMode() {
        return mode;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public List<TestAttributeDTO> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<TestAttributeDTO> attributes) {
        this.attributes = attributes;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
