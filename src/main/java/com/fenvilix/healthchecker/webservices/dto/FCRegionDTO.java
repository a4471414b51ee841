package com.fenvilix.healthchecker.webservices.dto;

import java.util.Objects;

/**
 * A country shown in the fault check region picker. Equal by region name; shown by its name.
 */
public class FCRegionDTO {
    private final String region;
    private final String code;

    public FCRegionDTO(String region, String code) {
        this.region = region;
        this.code = code;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FCRegionDTO && Objects.equals(region, ((FCRegionDTO) o).region);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(region);
    }

    @Override
    public String toString() {
        return region;
    }
}
