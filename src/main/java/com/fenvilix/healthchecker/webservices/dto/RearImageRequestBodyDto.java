package com.fenvilix.healthchecker.webservices.dto;

import java.io.File;

/**
 * The rear enclosure photo to upload, with the activation code and the time it was taken.
 */
public class RearImageRequestBodyDto {
    public final String activationCode;
    public final long epochTime;
    public final File image;

    public RearImageRequestBodyDto(String activationCode, long epochTime, File image) {
        this.activationCode = activationCode;
        this.epochTime = epochTime;
        this.image = image;
    }
}
