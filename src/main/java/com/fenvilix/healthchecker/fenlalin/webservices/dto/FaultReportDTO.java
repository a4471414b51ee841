package com.fenvilix.healthchecker.fenlalin.webservices.dto;

/**
 * The fault report sent to the server: the chosen fault code, the user's description and the
 * purchase date (milliseconds), the last two optional.
 */
public class FaultReportDTO {
    private String faultCode;
    private String description;
    private Long purchaseDate;

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPurchaseDate(Long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }
}
