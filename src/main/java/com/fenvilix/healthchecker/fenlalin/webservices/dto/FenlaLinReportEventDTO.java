package com.fenvilix.healthchecker.fenlalin.webservices.dto;

/**
 * One event of a fault report (name and value).
 */
public class FenlaLinReportEventDTO {
    private final String event;
    private final String value;

    public FenlaLinReportEventDTO(String event, String value) {
        this.event = event;
        this.value = value;
    }
}
