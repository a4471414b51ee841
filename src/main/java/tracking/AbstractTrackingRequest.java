/*
 * Tracking request that, once the server answers, optionally releases a held interaction with the
 * sync manager and then reports the outcome to an optional callback. The first constructor sets an
 * interaction id without a callback, and the second sets a callback while leaving the id at -1, so
 * only the first can trigger a release. Failures pass through the parent's property-splitting
 * retry before the callback sees them.
 */
package tracking;

import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.QuatatoServices;

import sync.InteractionTracker;

import org.json.JSONObject;

import network.ExecutionContext;
import network.RequestInfo;
import network.ResultError;
import callbacks.ResponseCallback;

public abstract class AbstractTrackingRequest extends PropertyRetryRequest {

    /**
     * -1 means no interaction; a release is attempted only for ids above -1.
     */
    private long interactionId = -1;
    private boolean releaseInteraction;
    private ResponseCallback<BaseResponse> callback;

    public AbstractTrackingRequest(String tag, RequestInfo requestInfo, ExecutionContext context, long interactionId,
                                   boolean releaseInteraction) {
        super(tag, requestInfo, context);
        this.releaseInteraction = releaseInteraction;
        this.interactionId = interactionId;
    }

    public AbstractTrackingRequest(String tag, RequestInfo requestInfo, ExecutionContext context, boolean releaseInteraction,
                                   ResponseCallback<BaseResponse> callback) {
        super(tag, requestInfo, context);
        this.releaseInteraction = releaseInteraction;
        this.callback = callback;
    }

    /**
     * Parses the raw body as JSON and returns its statusMessage; for example {"statusMessage":"Bad
     * value"} gives Bad value. A body that is not JSON is logged and returned unchanged, as is
     * JSON lacking the key, and null stays null.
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
    protected void onFailure(NetworkOperationError error) {
        // The parent runs first, so on a 400 with several properties the per-property retries are
        // already queued before the callback hears of the failure.
        super.onFailure(error);
        if (releaseInteraction && interactionId > -1) {
            InteractionTracker syncManager = QuatatoServices.getSyncManager();

            if (syncManager != null) {
                syncManager.releaseInteraction(interactionId);
            }
        }

        if (callback != null) {
            String errorMessage = "Error sending properties to One SDK.";
            if (error != null) {
                errorMessage = error.getMessage();
            }

            // Only an empty message from the error falls back to the body's status message.
            if (errorMessage.isEmpty() && error.getBody() != null) {
                errorMessage = extractStatusMessage(error.getBody().getRawBody());
            }

            int errorCode = -1;
            if (error != null) {
                errorCode = error.getHttpStatusCode();
            }

            ResultError resultError = new ResultError(errorCode, errorMessage);
            callback.onResult(null, resultError);
        }
    }

    @Override
    protected void onSuccess(BaseResponse response) {
        // The release happens before the callback, so the interaction is freed even if the
        // callback throws.
        if (releaseInteraction && interactionId > -1) {
            InteractionTracker syncManager = QuatatoServices.getSyncManager();

            if (syncManager != null) {
                syncManager.releaseInteraction(interactionId);
            }
        }

        if (callback != null) {
            callback.onResult(response, null);
        }
    }
}
