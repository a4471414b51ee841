package com.fenvilix.healthchecker.fenlalin.webservices.dto;

/**
 * The id the server gives a sent fault report.
 */
public class FaultReportID {
    private long id;

    public long getId() {
        return id;
    }
}
