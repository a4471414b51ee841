/*
 * Concrete AbstractTrackingRequest without a callback; PropertyRetryRequest creates one per
 * property to send each split retry.
 */
package tracking;

import network.ExecutionContext;
import network.RequestInfo;

public class DelayedTrackingRequest extends AbstractTrackingRequest {

    public DelayedTrackingRequest(String tag, RequestInfo requestInfo, ExecutionContext context, long interactionId,
                                  boolean releaseInteraction) {
        super(tag, requestInfo, context, interactionId, releaseInteraction);
    }

    /**
     * Passes a null callback and leaves the id at -1, so the outcome is reported to no one.
     */
    public DelayedTrackingRequest(String tag, RequestInfo requestInfo, ExecutionContext context, boolean releaseInteraction) {
        super(tag, requestInfo, context, releaseInteraction, null);
    }
}
