/*
 * Concrete AbstractTrackingRequest that adds nothing; each constructor forwards its arguments
 * unchanged.
 */
package tracking;

import com.quatato.android.infrastructure.server.responses.BaseResponse;

import network.ExecutionContext;
import network.RequestInfo;
import callbacks.ResponseCallback;

public class CallbackTrackingRequest extends AbstractTrackingRequest {

    public CallbackTrackingRequest(String tag, RequestInfo requestInfo, ExecutionContext context, long interactionId,
                                   boolean releaseInteraction) {
        super(tag, requestInfo, context, interactionId, releaseInteraction);
    }

    /**
     * No interaction id is passed here, so the inherited -1 blocks any release even when
     * releaseInteraction is true, and only the callback is notified.
     */
    public CallbackTrackingRequest(String tag, RequestInfo requestInfo, ExecutionContext context, boolean releaseInteraction,
                                   ResponseCallback<BaseResponse> callback) {
        super(tag, requestInfo, context, releaseInteraction, callback);
    }
}
