/*
 * Turns failed Retrofit calls into an ErrorResponse or a localized message. parseError reads the
 * JSON error body with Gson and falls back to an empty ErrorResponse, whose getters then yield "0"
 * and an empty list. The string helpers only choose among Android string resources.
 */
package com.fenvilix.framework.webservices.retrofit;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvilix.R;

import java.net.SocketTimeoutException;

import retrofit2.Response;

public class ErrorUtils {

    public static ErrorResponse parseError(Response<?> response) {

        // This default is returned when the response or its error body is null.
        ErrorResponse sfError = new ErrorResponse();
        try {


            if (response != null) {
                if (response.errorBody() != null) {
                    Gson gson = new Gson();

                    sfError = gson.fromJson(response.errorBody().charStream(), ErrorResponse.class);
                    // fromJson can return null, so the empty default is restored here.
                    if (sfError == null) {
                        sfError = new ErrorResponse();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ErrorUtils", e.getMessage());
            sfError = new ErrorResponse();
        }


        return sfError;
    }


    public static String getErrorMessage(Context context, Throwable throwable) {
        String errorMessage = null;

        // A timeout gets its own message. Every other throwable, including null, which fails
        // instanceof, gets the general network problem message.
        if (throwable instanceof SocketTimeoutException) {
            errorMessage = context.getString(R.string.common__network_timeout);
        } else {
            errorMessage = context.getString(R.string.registration__network_problem_message);
        }


        return errorMessage;
    }

    public static String getGenericErrorString(Context context) {
        return context.getString(R.string.registration__error);
    }

    public static String getNetworkErrorString(Context context) {
        return context.getString(R.string.registration__network_problem_message);
    }

    public static String getFailureMessage(Context context, Response<?> response) {

        // The result is the internal server error text for every response, including null,
        // whatever its status code.
        String errorMessage = context.getString(R.string.common__internal_server_error);
        if (response != null) {
            if (response.code() == 404 || response.code() == 500) {
                errorMessage = context.getString(R.string.common__internal_server_error);
            }
        }

        return errorMessage;

    }

}
