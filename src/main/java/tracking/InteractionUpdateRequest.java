/*
 * On success, applies a response only when InteractionChecks finds that the request's interaction
 * path matches the key given at construction: the response is then attached to the request info,
 * saved in the store and passed to the WebView interaction manager. Failures use the parent's
 * property-splitting retry.
 */
package tracking;

import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.ResponseStore;
import com.quatato.WebViewInteractionManager;

import network.ExecutionContext;
import network.InteractionChecks;
import network.RequestInfo;

public class InteractionUpdateRequest extends PropertyRetryRequest {
    private final ResponseStore store;
    private final WebViewInteractionManager sink;
    private final String interactionKey;

    public InteractionUpdateRequest(String tag, RequestInfo requestInfo, ExecutionContext context, ResponseStore store,
                                    WebViewInteractionManager sink, String interactionKey) {
        super(tag, requestInfo, context);

        this.store = store;
        this.sink = sink;
        this.interactionKey = interactionKey;
    }

    @Override
    protected void onSuccess(BaseResponse response) {
        // Responses for any other path are ignored entirely, with nothing stored or forwarded.
        if (InteractionChecks.matches(interactionPath, interactionKey)) {
            requestInfo.attachResponse(response, 8);
            store.saveResponse(interactionPath, response, true);
            sink.onResponse(interactionPath, response);
        }
    }
}
