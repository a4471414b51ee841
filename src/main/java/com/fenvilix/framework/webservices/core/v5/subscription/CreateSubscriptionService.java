package com.fenvilix.framework.webservices.core.v5.subscription;

import android.content.Context;

import com.fenvilix.framework.webservices.core.dto.subscription.CreateSubscriptionDTO;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Asks the licence server for a subscription of the device.
 */
public class CreateSubscriptionService {
    private final Context context;

    public CreateSubscriptionService(Context context) {
        this.context = context;
    }

    public Call<ResponseBody> post(String tagCode, CreateSubscriptionDTO subscription) {
        return ServiceGenerator.createService(context, new DeviceKeys(context), CreateSubscriptionWS.class)
                .post(tagCode, subscription);
    }

    public interface CreateSubscriptionWS {
        @POST("/api/v5/subscription/device/{tag_code}")
        Call<ResponseBody> post(@Path("tag_code") String tagCode, @Body CreateSubscriptionDTO subscription);
    }
}
