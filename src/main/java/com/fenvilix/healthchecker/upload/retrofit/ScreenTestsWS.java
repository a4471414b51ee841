package com.fenvilix.healthchecker.upload.retrofit;

import android.content.Context;

import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.upload.dto.ImageInfo;
import com.fenvilix.healthchecker.upload.dto.LimitCheckInfo;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The screen (mirror) test's web services: the photo of the screen for analysis, and the device's
 * count of screen tests against its limits.
 */
public class ScreenTestsWS {
    private final Context context;
    private final String tagCode;

    public ScreenTestsWS(Context context, String tagCode) {
        this.context = context;
        this.tagCode = tagCode;
    }

    private ScreenTestsService service() {
        return ServiceGenerator.createService(context, new DeviceKeys(context), ScreenTestsService.class);
    }

    public Call<ImageInfo> uploadImage(String tagCode, File image) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", image.getName(),
                RequestBody.create(MediaType.parse("image/*"), image));
        return service().uploadImage(tagCode, part);
    }

    public Call<LimitCheckInfo> getLimitInfo() {
        return service().getLimitInfo(tagCode);
    }

    public interface ScreenTestsService {
        @Multipart
        @POST("/api/v5/diagnostics/device/{tag_code}/screen")
        Call<ImageInfo> uploadImage(@Path("tag_code") String tagCode, @Part MultipartBody.Part image);

        @GET("/api/v5/diagnostics/device/{tag_code}/screen/limit")
        Call<LimitCheckInfo> getLimitInfo(@Path("tag_code") String tagCode);
    }
}
