package tracking;

import com.quatato.android.infrastructure.server.entitys.Property;
import com.quatato.android.infrastructure.server.requests.BaseRequest;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.NetworkOperationError;

import network.ExecutionContext;
import network.RequestInfo;

/**
 * It gives a try to recover requests that are failing due to bad Properties.
 * Basically now each properties will be added as unique requests to the interaction and sending it separately.
 * <p>
 * Ex, If an interaction has following properties :
 * {<br>
 * 	"a" : "123",<br>
 * 	"b" : "",<br>
 * 	"c" : "100"<br>
 * }<br>
 * This request will try to resend it as 3 separate properties as below
 * request 1 : a=123<br>
 * request 2 : b= <br>
 * request 3 : c=100<br>
 *
 */
public class PropertyRetryRequest extends TrackingRequest {
    private int sentCount = 0;

    public PropertyRetryRequest (String tag, RequestInfo requestInfo, ExecutionContext context) {
        super(tag, requestInfo, context);
    }

    /**
     * onSuccess and onEmpty do nothing here; subclasses supply the behaviour.
     */
    @Override
    protected void onSuccess(BaseResponse response) {

    }

    /**
     * Only an HTTP 400 with a known item starts the split. A null error or any other failure is
     * dropped without action.
     */
    @Override
    protected void onFailure(NetworkOperationError error) {
        // found bad response
        if (error != null && error.getHttpStatusCode() == 400 && item != null) {
            Property[] props = item.getRequest().getProperties();
            // Without two or more properties there is nothing to split (a single property would be
            // resent as the same request, and fail again), so nothing is enqueued.
            if (props == null || props.length < 2) {
                return;
            }

            for (Property p : props) {
                //create new BaseRequest and add the property to it
                BaseRequest baseRequest = new BaseRequest(item.getRequest().getUri());
                // Empty tag, no callback and releaseInteraction false, so a retry never releases
                // the interaction or reports to anyone.
                DelayedTrackingRequest  propertyRetryRequest = new DelayedTrackingRequest("", requestInfo, context, false);

                baseRequest.setProperties(new Property[]{p});

                // Each single-property item reuses the original URI and interaction path.
                RequestInfo.RequestInfoItem i = new RequestInfo.RequestInfoItem(item.getInteractionPath(), baseRequest, propertyRetryRequest, 12);
                requestInfo.enqueue(i);
                // Grows by one per property, e.g. by 3 for properties a, b and c.
                sentCount++;
            }
        }
    }

    @Override
    protected void onEmpty() {

    }


}
