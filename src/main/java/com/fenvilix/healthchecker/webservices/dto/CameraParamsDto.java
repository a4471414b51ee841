package com.fenvilix.healthchecker.webservices.dto;

import java.io.Serializable;

/**
 * A camera setting and its value, reported when the mirror test cannot read its QR codes.
 */
public class CameraParamsDto implements Serializable {
    private String cameraParam;
    private String result;

    public void setCameraParam(String cameraParam) {
        this.cameraParam = cameraParam;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
