/*
 * Holds the error code and messages that Gson reads from a server error body, with getters that
 * replace missing values with defaults so callers need no null checks.
 */
package com.fenvilix.framework.webservices.retrofit;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class represents error response from server
 */
public class ErrorResponse implements Serializable {

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("Errors")
    private List<String> errors;

    public String getErrorCode() {
        return TextUtils.isEmpty(errorCode) ? "0" : errorCode;
    }

    public List<String> getErrors() {
        // A new empty list is returned on each call while the field is null, so anything added to
        // it is not kept.
        return errors == null ? new ArrayList<>() : errors;
    }

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "errors=" + errors +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
