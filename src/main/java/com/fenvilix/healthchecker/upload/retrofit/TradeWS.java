/*
 * Requests trade-in price estimates and quotes for this device from a remote service, using the
 * channel list of the selected provider that settings store as JSON. getEstimations asks every
 * channel for pricing at once. getQuotes posts the completed questionnaire to one channel at a
 * time and moves on to the next channel after a successful reply. Both report each result or
 * failure to TradeManager asynchronously. Quote chaining keeps its place in the index field, so
 * quote calls on one instance share that position. The remaining public methods only build
 * Retrofit calls for the caller to run.
 */
package com.fenvilix.healthchecker.upload.retrofit;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvilix.features.provider.ProviderList;
import com.fenvilix.framework.webservices.core.dto.PinDto;
import com.fenvilix.framework.webservices.core.dto.provider.ChannelDto;
import com.fenvilix.framework.webservices.core.dto.provider.ProviderDto;
import com.fenvilix.framework.webservices.retrofit.ServiceConfig;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TradeInConfigDTO;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.upload.dto.CompletedQuestionnaire;
import com.fenvilix.healthchecker.upload.dto.DeviceTradeInfo;
import com.fenvilix.healthchecker.upload.dto.TradeInfo;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class TradeWS {
    private static final String TAG = "TradeWS";
    /**
     * Provider id used instead of the saved one when settings ask for the default provider; a
     * provider with this exact name must be in the stored list, or no channels are found.
     */
    private static final String DEFAULT_ID = "DEFAULT";
    private final Context context;
    private final DiagnosticsSettingsAdapter settings;
    /**
     * Tag code is read once at construction, so later changes in settings are not seen by this
     * instance.
     */
    private final String tagCode;
    /**
     * Position in the provider's channel list used by the quote chain. It starts at 0, moves to 1
     * after the first successful quote and goes back to 0 only when there is no second channel, so
     * one instance quotes the first two channels at most.
     */
    private int index = 0;

    public TradeWS(Context context) {
        this.context = context;

        settings = new DiagnosticsSettingsAdapter(context);
        tagCode = settings.getTagCode();

        Class<TradeInApi> service = TradeInApi.class;
        // Base URL for the client. Each path in TradeInApi starts with a slash, which Retrofit
        // resolves against the host alone, so the full path in each annotation sets the request
        // URL, not this suffix.
        String endPoint = settings.getDiagnosticsUrl() + "/api/v5/tradein/";
        // Every request is HMAC-signed with the device keys and uses the shared timeout constant.
        ServiceConfig config = ServiceConfig.Create(context).hmac(new DeviceKeys(context)).timeout(NETWORK_CALL_TIMEOUT).endPoint(endPoint);
        this.service = ServiceGenerator.createService(service, config);
    }

    public interface TradeInApi {

        /**
         * Posts the questionnaire answers for one test session, provider and channel, and returns
         * a TradeInfo.
         */
        @POST("/api/v5/tradein/device/{tag_code}/results/{test_result_session_id}/quote")
        Call<TradeInfo> postQuote(
                @Path("tag_code") String tagCode,
                @Path("test_result_session_id") long test_result_session_id,
                @Query("provider") String provider,
                @Query("channel") String channel,
                @Body CompletedQuestionnaire cq);

        @GET("/api/v5/tradein/device/{tag_code}/pricing")
        Call<TradeInfo> getPricing(@Path("tag_code") String tagCode, @Query("provider") String provider,
                                   @Query("channel") String channel);

        @Headers("content-type:application/json")
        @GET("/api/v5/tradein/device/{tag_code}/pin/{pin}")
        Call<PinDto> getPin(@Path("tag_code") String deviceTagCode, @Path("pin") String pin,
                             @Query("provider") String provider, @Query("channel") String channel);

        @Headers("content-type:application/json")
        @GET("/api/v5/tradein/device/{tag_code}/config")
        Call<TradeInConfigDTO> getConfig(@Path("tag_code") String tagCode);
    }

    private final TradeInApi service;
    private static final int NETWORK_CALL_TIMEOUT = 60;

    /**
     * Parses the provider list JSON from settings on every call and returns the channels of the
     * first provider whose name equals providerId. Returns null when parsing yields null or no
     * name matches. Example: with providers A and DEFAULT stored and providerId DEFAULT, DEFAULT's
     * channels are returned.
     */
    private List<ChannelDto> getChannels(String providerId) {
        Gson gson = new Gson();

        ProviderList pl = gson.fromJson(settings.getTradeProviders(), ProviderList.class);
        if (pl != null) {
            for (ProviderDto p : pl.getData()) {
                if (p.getName().equals(providerId)) {
                    return p.getChannels();
                }
            }
        }
        return null;
    }

    /**
     * Quotes the given channel. After the first success while index is 0, it moves index to 1 and
     * calls itself for the second channel with the same questionnaire. A third channel is never
     * reached, because index is no longer 0. HTTP errors notify failure with a null cause;
     * transport failures pass the throwable.
     */
    private void getQuote(final String providerId, final String channelId, final ChannelDto channelDto, final CompletedQuestionnaire cq) {

        final ITestSessionManager sessionManager = DiagnosticsSession.get(context).getTestSessionManager();
        Call<TradeInfo> call = service.postQuote(tagCode, sessionManager.getTestSessionId(), providerId, channelId, cq);
        call.enqueue(new Callback<TradeInfo>() {
            @Override
            public void onResponse(Call<TradeInfo> call, Response<TradeInfo> response) {
                if (response.isSuccessful()) {

                    TradeInfo ti = response.body();
                    if (ti != null) {
                        // Copies the channel's position and type onto the result, so each reply
                        // identifies the channel it came from.
                        ti.setFlowPosition(channelDto.getPosition());
                        ti.setFlowType(channelDto.getType());
                        TradeManager trm = TradeManager.getInstance(context);
                        trm.notifyQuoteReceived(ti);

                        if (index == 0) {
                            index++;
                            List<ChannelDto> channels = getChannels(providerId);
                            assert (channels != null);
                            // With only one channel the chain stops here and index stays 1.
                            if (channels.size() > index) {
                                ChannelDto next = channels.get(index);
                                getQuote(providerId, next.getName(), next, cq);
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "/quote response code: " + response.code());
                    Log.e(TAG, response.errorBody().toString());
                    TradeManager.getInstance(context).notifyQuoteFailed(null);
                }
            }

            @Override
            public void onFailure(Call<TradeInfo> call, Throwable t) {
                TradeManager.getInstance(context).notifyQuoteFailed(t);
            }
        });
    }

    /**
     * Sets the provider id and colour on deviceTradeInfo, then sends one pricing request per
     * channel, all in flight together. Estimates and failures therefore reach TradeManager in
     * whatever order the replies arrive. With no channel list, nothing is requested and nothing is
     * notified.
     */
    public void getEstimations(final DeviceTradeInfo deviceTradeInfo) {
        String providerId = settings.shouldUseDefaultProvider() ? DEFAULT_ID : settings.getTradeProviderId();
        deviceTradeInfo.setProviderId(providerId);
        deviceTradeInfo.setDeviceColour(settings.getSelectedDeviceColour());
        final List<ChannelDto> channels = getChannels(providerId);
        if (channels != null) {
            for (ChannelDto c : channels) {
                final String channelId = c.getName();
                Call<TradeInfo> call = service.getPricing(tagCode, providerId, channelId);
                call.enqueue(new Callback<TradeInfo>() {
                    @Override
                    public void onResponse(Call<TradeInfo> call, Response<TradeInfo> response) {
                        if (response.isSuccessful()) {
                            TradeInfo ti = response.body();

                            assert (ti != null);
                            ti.setFlowPosition(c.getPosition());
                            ti.setFlowType(c.getType());
                            // Each estimate also carries the provider's full channel list.
                            ti.setChannelDto(channels);
                            TradeManager trm = TradeManager.getInstance(context);
                            trm.notifyEstimateReceived(ti);


                        } else {
                            Log.e(TAG, "/pricing response code: " + response.code());
                            // A null cause marks an HTTP error, as distinct from the transport
                            // failure passed on in onFailure.
                            TradeManager.getInstance(context).notifyEstimationFailed(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TradeInfo> call, Throwable t) {
                        TradeManager.getInstance(context).notifyEstimationFailed(t);
                    }
                });
            }
            deviceTradeInfo.setDeviceColour(settings.getSelectedDeviceColour());
        }
    }

    /**
     * Posts the questionnaire to the channel at the current index. On the first success with index
     * 0, it moves index to 1 and calls itself to quote the second channel, or resets index to 0
     * when there is no second channel. Once index is 1, later successes leave it alone. Example:
     * with channels X and Y, a fresh instance quotes X, then Y, and ends with index 1.
     */
    public void getQuotes(CompletedQuestionnaire cq) {
        String providerId = settings.shouldUseDefaultProvider() ? DEFAULT_ID : settings.getTradeProviderId();
        List<ChannelDto> channels = getChannels(providerId);

        if (channels != null) {

            // Throws IndexOutOfBoundsException when the list has no entry at index, for example
            // when it is empty.
            final ChannelDto channel = channels.get(index);
            final ITestSessionManager sessionManager = DiagnosticsSession.get(context).getTestSessionManager();
            final String providerIdT = providerId;
            Call<TradeInfo> call = service.postQuote(tagCode, sessionManager.getTestSessionId(), providerId, channel.getName(), cq);

            call.enqueue(new Callback<TradeInfo>() {
                @Override
                public void onResponse(Call<TradeInfo> call, Response<TradeInfo> response) {

                    if (response.isSuccessful()) {

                        TradeInfo ti = response.body();
                        if (ti != null) {
                            ti.setFlowPosition(channel.getPosition());
                            ti.setFlowType(channel.getType());
                            TradeManager trm = TradeManager.getInstance(context);
                            trm.notifyQuoteReceived(ti);

                            if (index == 0) {
                                index++;
                                List<ChannelDto> channels = getChannels(providerIdT);
                                assert (channels != null);
                                if (channels.size() > index) {
                                    getQuotes(cq);
                                } else {
                                    index = 0;
                                }
                            }
                        }
                    } else {
                        Log.e(TAG, "/quote response code: " + response.code());
                        // The error body is read as text for the log; string() consumes it, and a
                        // read failure is logged instead of thrown.
                        ResponseBody rb = response.errorBody();
                        assert (rb != null);
                        try {
                            Log.e(TAG, rb.string());
                        } catch (IOException e) {
                            Log.e(TAG, "/quote error body unreadable", e);
                        }
                        TradeManager.getInstance(context).notifyQuoteFailed(null);
                    }
                }

                @Override
                public void onFailure(Call<TradeInfo> call, Throwable t) {
                    TradeManager.getInstance(context).notifyQuoteFailed(t);
                }
            });
        }
    }

    /**
     * Returns the config call unexecuted, so the caller decides whether to run it synchronously or
     * enqueue it.
     */
    public Call<TradeInConfigDTO> getTests() {
        return service.getConfig(tagCode);
    }

    /**
     * Unlike getQuotes, this uses the saved provider id even when the default provider is
     * selected, and takes the tag code and channel from the caller.
     */
    public Call<TradeInfo> post(String deviceTagCode, String channelId, CompletedQuestionnaire cq) {
        ITestSessionManager sessionManager = (DiagnosticsSession.get(context)).getTestSessionManager();
        String providerId = settings.getTradeProviderId();
        return service.postQuote(deviceTagCode, sessionManager.getTestSessionId(), providerId, channelId, cq);
    }

    /**
     * Builds a pricing call for one channel without running it, again with the saved provider id.
     */
    public Call<TradeInfo> postEstimations(String deviceTagCode, String channelId) {
        String providerId = settings.getTradeProviderId();
        return service.getPricing(deviceTagCode, providerId, channelId);
    }

    /**
     * Asks for a pin against the first channel of the saved provider. Throws NullPointerException
     * when that provider has no channel list, and IndexOutOfBoundsException when the list is
     * empty.
     */
    public Call<PinDto> getPin(String deviceTagCode, String pin) {
        String providerId = settings.getTradeProviderId();
        List<ChannelDto> channels = getChannels(providerId);
        Objects.requireNonNull(channels);
        ChannelDto channel = channels.get(0);

        return service.getPin(deviceTagCode, pin, providerId, channel.getName());
    }
}
