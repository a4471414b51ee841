package com.fenvilix.framework.webservices.core.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The device config the server keeps for a tag code: its components.
 */
public class ConfigDTO implements Serializable {
    private List<ComponentDTO> components;

    public List<ComponentDTO> getComponents() {
        return components;
    }
}
