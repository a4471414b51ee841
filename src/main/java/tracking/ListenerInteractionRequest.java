/*
 * Routes outcomes to an InteractionListener when one is given, and otherwise behaves as
 * InteractionUpdateRequest. With a listener, success hands the response, stamped with the
 * interaction path, straight to it, skipping the key check, the store and the sink.
 */
package tracking;

import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.ResponseStore;
import com.quatato.WebViewInteractionManager;

import network.ExecutionContext;
import network.RequestInfo;
import callbacks.InteractionListener;

public class ListenerInteractionRequest extends InteractionUpdateRequest {
    private InteractionListener listener;

    public ListenerInteractionRequest(String tag, RequestInfo requestInfo, ExecutionContext context, ResponseStore store,
                                      WebViewInteractionManager sink, String interactionKey, InteractionListener listener) {
        super(tag, requestInfo, context, store, sink, interactionKey);
        this.listener = listener;
    }

    @Override
    protected void onFailure(NetworkOperationError error) {
        // Parent retry handling runs first; the listener then gets the real error, or a generic
        // one when the error is null.
        super.onFailure(error);

        if (listener != null && error != null) {
            listener.onError(error);
        } else if (listener != null) {
            listener.onError(NetworkOperationError.createGeneric(null));
        }
    }

    @Override
    protected void onSuccess(BaseResponse response) {
        if (listener != null) {
            response.setInteractionPath(interactionPath);
            listener.onResponse(interactionPath, response);
        } else {
            super.onSuccess(response);
        }
    }
}
