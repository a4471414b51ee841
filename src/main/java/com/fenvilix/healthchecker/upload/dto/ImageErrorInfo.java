package com.fenvilix.healthchecker.upload.dto;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Why the server could not analyse the screen photo: its error code and messages, and the image
 * it marked up, if any (Base64).
 */
public class ImageErrorInfo implements Serializable {
    private final List<String> errors;
    private final String errorCode;
    private final String bytesImage;

    public ImageErrorInfo(List<String> errors, String errorCode, String bytesImage) {
        this.errors = errors;
        this.errorCode = errorCode;
        this.bytesImage = bytesImage;
    }

    /**
     * 0 when the server gave no numeric code.
     */
    public Integer getErrorCode() {
        try {
            return Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getErrorDescription() {
        return errors == null ? "" : TextUtils.join("\n", errors);
    }

    public String getBytesImage() {
        return bytesImage;
    }
}
