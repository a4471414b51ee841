/*
 * Request that hands every outcome to a callback: success returns the response stamped with the
 * inherited interaction path, failure returns a ResultError built from the HTTP status and
 * message, and an empty request returns a ResultError with code 2. The callback is invoked without
 * a null check, so it must be supplied.
 */
package tracking;

import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.QuatatoServices;

import org.json.JSONObject;

import network.ExecutionContext;
import network.RequestInfo;
import network.ResultError;
import callbacks.ResponseCallback;

public class CallbackRequest extends PropertyRetryRequest {
    ResponseCallback<BaseResponse> callback;

    public CallbackRequest(ResponseCallback<BaseResponse> callback, String tag, RequestInfo requestInfo, ExecutionContext context) {
        super(tag, requestInfo, context);
        this.callback = callback;
    }

    /**
     * Same parsing as in AbstractTrackingRequest: statusMessage from a JSON body, otherwise the
     * raw body, with parse errors logged.
     */
    private String extractStatusMessage(String rawMessage) {
        String returnMessage = rawMessage;

        if (rawMessage != null) {
            try {
                JSONObject rawJSON = new JSONObject(rawMessage);
                if (rawJSON.has("statusMessage")) {
                    returnMessage = rawJSON.getString("statusMessage");
                }
            } catch (Exception e) {
                QuatatoServices.getDataStore().logError(e, null);
            }
        }

        return returnMessage;
    }

    @Override
    protected void onSuccess(BaseResponse response) {
        response.setInteractionPath(interactionPath);
        callback.onResult(response, null);
    }

    /**
     * Does not call the parent, so a 400 here is reported straight to the callback without
     * splitting the properties into separate retries.
     */
    @Override
    protected void onFailure(NetworkOperationError error) {
        String errorMessage = "";
        if (error != null) {
            errorMessage = error.getMessage();

            if (errorMessage.isEmpty() && error.getBody() != null) {
                errorMessage = extractStatusMessage(error.getBody().getRawBody());
            }
        }

        // Without an error object, the callback receives code -1 and an empty message.
        int errorCode = -1;
        if (error != null) {
            errorCode = error.getHttpStatusCode();
        }

        ResultError resultError = new ResultError(errorCode, errorMessage);
        callback.onResult(null, resultError);
    }

    @Override
    protected void onEmpty() {
        callback.onResult(null, new ResultError(2, "Request TrackInteraction is empty."));
    }
}
