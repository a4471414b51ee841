package com.fenvilix.framework.webservices.core.dto.provider;

import java.io.Serializable;

/**
 * A region (country display name) trade providers are listed under, with its code; equal by name.
 */
public class RegionDTO implements Serializable {
    private final String region;
    private final String code;

    public RegionDTO(String region, String code) {
        this.region = region;
        this.code = code;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RegionDTO && region.equals(((RegionDTO) other).region);
    }

    @Override
    public int hashCode() {
        return region.hashCode();
    }

    @Override
    public String toString() {
        return region;
    }
}
