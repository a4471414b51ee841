/*
 * Uploads a rear enclosure image as a multipart POST. The constructor builds one service from the
 * server URL in SettingsAdapter, with DeviceKeys hmac and a timeout of 30, and keeps it for every
 * later upload. UploadRearImage wraps the image data in a RequestBody and adds the journey id from
 * DiagnosticsSettingsAdapter as a query parameter.
 */
package com.fenvilix.healthchecker.webservices;

import android.content.Context;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.webservices.retrofit.ServiceConfig;
import com.fenvilix.framework.webservices.retrofit.ServiceGenerator;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.DeviceKeys;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.webservices.dto.RearImageRequestBodyDto;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class UploadRearImageWebcall
{
	private EnclosureUploadService sendToInsuranceProviderInterface;
	
	public UploadRearImageWebcall(Context context)
	{
		SettingsAdapter settingsAdapter = new SettingsAdapter(context);
		String baseUrl = settingsAdapter.getServerUrl();
		// The base URL is read once here. A later change to the server URL in settings affects
		// only objects constructed afterwards.
		sendToInsuranceProviderInterface =
		        ServiceGenerator.createService(EnclosureUploadService.class, ServiceConfig
		                .Create(context).hmac(new DeviceKeys(context)).timeout(30)
		                .endPoint(baseUrl));
	}
	
	public Call<Void> UploadRearImage(Context context, String tagCode,
	        RearImageRequestBodyDto RearImageRequestBodyDto)
	{
		RequestBody requestImageBodyDto =
		        RequestBody.create(MediaType.parse("image/*"), RearImageRequestBodyDto.image);
		DiagnosticsSettingsAdapter diagnosticsSettingsAdapter =
		        new DiagnosticsSettingsAdapter(context);
		String journeyid = diagnosticsSettingsAdapter.getJourneyId();
		return sendToInsuranceProviderInterface.uploadRearImage(tagCode, requestImageBodyDto,
		        journeyid);
		
	}
	
	public interface EnclosureUploadService
	{
		@Multipart
		@POST("/api/v5/diagnostics/device/{tagCode}/enclosure")
		Call<Void> uploadRearImage(@Path("tagCode") String tagCode,
		        @Part("image\"; filename=\"screen_test.jpg\" ") RequestBody requestBody,
		        @Query("journey_id") String journey_id);
	}
}
