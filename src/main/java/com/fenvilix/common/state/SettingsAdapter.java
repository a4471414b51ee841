/*
 * Stores and reads the app's persisted settings in one private SharedPreferences file, with a
 * getter and usually a setter for each key. Getters supply defaults when a key is absent, taken
 * from literals, app resources, the sdk.server.url system property or the device model. Setters go
 * through a single shared editor, usually commit synchronously, and often return this so calls can
 * be chained. Some getters also write back: a brand id default, URLs with a trailing slash
 * removed, and a ping interval stored as a long, so a later read sees the saved form. Feature
 * state and upsell URLs use keys built from the feature plus a suffix, and feature state also
 * depends on FeatureCollection reporting that the feature's library exists.
 */
package com.fenvilix.common.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilix.R;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.common.state.enums.UpsellType;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;
import com.fenvilix.framework.webservices.core.dto.SubscriptionCodeDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * An adapter class that is specific to the Android platform
 */
public class SettingsAdapter implements ISettings {

	/**
	 * File name passed to getSharedPreferences; every key this class reads or writes lives in this
	 * one file.
	 */
	public static final String PREFS_NAME = "SuperheroPrefsFile";

	/**
	 * Created once in the constructor and shared by all setters; each commit or apply writes every
	 * edit pending on this editor, not only the key just put.
	 */
	protected SharedPreferences.Editor editor;
	
	protected SharedPreferences settings;
	
	protected Context context;
	
	protected Resources resources;
	
	public SettingsAdapter(Context context) {
		
		// Keeps the application context rather than the caller's context, so the adapter does not
		// hold a reference to a shorter-lived component.
		this.context = context.getApplicationContext();
        
        // Mode 0 is MODE_PRIVATE, so the file is readable only by this app.
        settings = context.getSharedPreferences(PREFS_NAME, 0);
        
        editor = settings.edit();
        
        resources = context.getResources();
        
	}

	/**
	 * Parses the stored licence response with Gson and maps its error code to a message string.
	 * For example, an error code of 742 gives the activation-limit message. An empty stored
	 * response makes fromJson return null, the getError call then throws, the catch leaves code at
	 * -1, and the wrong-PIN message is returned.
	 */
	public String fetchLicenceErrorResponse() {
		String licenceResponse = settings.getString("licenceResponse", "");

		// -1 never matches a case, so any parse failure ends in the default branch.
		int code = -1;
		try {
			SubscriptionCodeDTO tmp = new Gson().fromJson(licenceResponse, SubscriptionCodeDTO.class);
			code = tmp.getError().getErrorCode();
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		int messageResourceId = 0;
		// 722 and 742 share one message, 723 and 744 share another, and every other code,
		// including -1, falls through to the wrong-PIN message.
		switch(code) {
			case 722:
				messageResourceId = R.string.registration__pin_activation_limit_reached_error_message;
				break;
			case 723:
				messageResourceId = R.string.common__pin_expired_alert_message;
				break;
			case 742:
				messageResourceId = R.string.registration__pin_activation_limit_reached_error_message;
				break;
			case 744:
				messageResourceId = R.string.common__pin_expired_alert_message;
				break;
			default:
				messageResourceId = R.string.registration__wrong_pin_error_message;
				break;
		}
		return getString(messageResourceId);
	}

	public String fetchLicenceResponse() {
		return settings.getString("licenceResponse", "");
	}

	public String gatherImeiType() {
		return settings.getString("gatherImeiType", "Profile");
	}

	@Override
	public boolean getActivated() {
		
		return settings.getBoolean("Activated", false);
		
	}

	@Override
	public String getActivationNumber() {

        // When serverNo was never set, the number comes from a string resource.
        return settings.getString("serverNo", context.getString(R.string.common__ygib_activation_number));
	}

	/**
	 * Reads the application label through the package manager and returns "unknown" when the label
	 * is empty or the package lookup fails.
	 */
	public String getAppName() {
        try {
            String appName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo.loadLabel(context.getPackageManager()).toString();
            return !TextUtils.isEmpty(appName) ? appName : "unknown";
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(getClass().getSimpleName(), e.toString());
            return "unknown";
        }
	}

	public String getAppVersionName() {
		try {
			// Same lookup as getAppName but for versionName; a lookup failure is swallowed and
			// falls through to "unknown".
			String appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return !TextUtils.isEmpty(appVersionName) ? appVersionName : "unknown";
		} catch (PackageManager.NameNotFoundException e) {

		}
		return "unknown";
	}

	@Override
	public String getAttribute(String key) {
		
		return settings.getString(key, "");
		
	}

	@Override
	public String getAuthCode() {
		
		// Falls back to planID when authcode is absent. setAuthCode writes the same value to both
		// keys, so after any set the two agree.
		return settings.getString("authcode", settings.getString("planID", ""));
	}

    public String getBatteryTemperatureThreshold() {
        return settings.getString("batteryTempThreshold", "48");
    }

	public String getBlanccoAssetId() {
		return settings.getString("blanccoAssetId", "");
	}

    @Override
	public String getBrandId() {

		// An empty or missing brand id is replaced by the resource default and persisted, so the
		// read below returns that stored value.
		if(settings.getString("brandid", "").equals("")) {
			//If the brandId is empty, plug in the default from the resources
			setBrandId(context.getResources().getString(R.string.common__brand_id));
		}

		return settings.getString("brandid", "");

	}
	
	@Override
	public String getC2dmToken() {
	
		return settings.getString("registrationid", "");
		
	}
	
	@Override
	public String getCallCentreNo() {

		return settings.getString("callCentreNumber", "");

	}
	
	@Override
	public long getCountdown() {
		
		return settings.getLong("numMillisToCountdown", 0);

	}
	
	@Override
	public String getCurrentFeature() {
		
		return settings.getString("currentFeature", "");

	}
	
	@Override
	public String getCustAccountServicePath() {

		return context.getResources().getString(R.string.common__cust_account_service_path);

	}

    public String getDeviceColourList() {
        return settings.getString("deviceColours", "");
    }

	public String getDeviceIdGatheringMethod() {
		return settings.getString("deviceIdGatheringMethod", "");
	}

	@Override
	public boolean getDeviceModelUploaded() {
	
		return settings.getBoolean("deviceModelUploaded", false);
		
	}
	
	// value defined in the resources
	@Override
	public String getDeviceType() {
		
		return context.getResources().getString(R.string.common__device_type);

	}
	
	@Override
	public String getDiagnosticsUrl() {

		// An empty stored URL is replaced by getServerUrl and saved. Then one trailing slash is
		// removed and the result saved again. For example, "host/api/" becomes "host/api", while
		// "host//" becomes "host/" because only a single character is stripped.
		String url = settings.getString("diagnosticsUrl", "");

		if (TextUtils.isEmpty(url)) {
			url = getServerUrl();
			setDiagnosticsUrl(url);
		}

		// strip off the trailing slash
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
			setDiagnosticsUrl(url);
		}

		return url;

	}

	
	@Override
	public String getEmail() {
	
		return settings.getString("email", "");
		
	}

	@Override
	public boolean getExternalIdentifier() {

		return settings.getBoolean("external_identifier", false);

	}
	
	@Override
	public int getFailedPinAttempts() {
		
		return settings.getInt("numFailedPinAttempts", 0);
		
	}

	@Override
	public List<FeatureDTO> getFenlaLinFieldsConfig() {
		String configData = settings.getString("fenlaLinFieldsConfig", "");
		// An empty or missing config gives a new empty list, not null, so callers can iterate
		// without a check.
		if (TextUtils.isEmpty(configData)){ return new ArrayList<>();}

		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic type List<FeatureDTO> at runtime,
		// which Gson needs to build FeatureDTO elements rather than generic maps.
		Type listType = new TypeToken<List<FeatureDTO>>() {}.getType();

		return gson.fromJson(configData,listType);
	}

	
	@Override
	public ConfigFeatureState getFeatureState(ConfigFeature feature) {

		// A feature whose library FeatureCollection does not report is DISABLED whatever value is
		// stored under its key.
		if (!FeatureCollection.getInstance(context).libraryExists(feature.name())){
			return ConfigFeatureState.DISABLED;
		}

		// The key is the feature's string form plus ".state", matching setFeatureState and
		// hasFeatureState; -1 marks a key that was never written.
		int state = settings.getInt(feature + ".state", -1);

		return state != -1 ? ConfigFeatureState.fromInt(state) : ConfigFeatureState.DISABLED;

	}
	
	@Override
	public String getForgotPasswordBaseUrl() {
		
		return settings.getString("forgotPasswordBase", getString(R.string.forgot_password_baseurl));

	}
	
	@Override
	public String getGCMSenderId() {

        return "YOUR_GCM_SENDER_ID";

	}

	@Override
	public boolean getGatherAgentId() {

		return settings.getBoolean("gatherAgentId", false);

	}
	
	@Override
	public boolean getHaveRunOnce() {
		
		return settings.getBoolean("haveRunOnce", false);
		
	}

	@Override
    public String getHuaweiID() {

        return context.getString(R.string.huawei_apikey);

    }
	
	public String getImei() {
		
		return settings.getString("imei", "");

	}
	
	public String getImei2() {
		
		return settings.getString("imei2", "");
	
	}
	
	@Override
	public String getImsi() {		
		
		// The non-empty default lets callers tell a value that was never stored apart from a
		// stored empty string.
		return settings.getString("imsi", "defaultInitialised");
		
	}

	@Override
	public boolean getIsVolumeDownPressed() {
		
		return settings.getBoolean("isVolumeDownPressed", false);
		
	}

	@Override
	public boolean getIsVolumeUpPressed() {
	
		return settings.getBoolean("isVolumeUpPressed", false);
		
	}
	
	@Override
	public String getJourneyId() {
		
		return settings.getString("journeyId", "");
		
	}

	public long getLastPingTimeout() {
		// -1 signals that no timeout has been recorded yet.
		return settings.getLong("lastPingTimeout", -1);
	}

	public String getLeaseFlowType() {
		return settings.getString("leaseFlowType","audit");
	}

	@Override
	public String getLicensePin() {
		return settings.getString("licensePin","");
	}


	@Override
	public boolean getLocationAgreed() {
		
		// The resource string is parsed with Boolean.parseBoolean, so any text other than "true"
		// in any letter case gives a default of false.
		boolean def = Boolean.parseBoolean(context.getResources().getString(R.string.common__location_agreed));

		return settings.getBoolean("locationagreed", def);

	}
	
	@Override
	public String getLogoText() {

        return settings.getString("LogoText", "");

	}
	
	@Override
	public String getLogoURL() {

        // The default chain is the stored LogoURL, then the sdk.server.url system property, then
        // the server URL resource. One trailing slash is removed and the result saved, so a
        // default is persisted only when it ended in a slash.
        String url = settings.getString("LogoURL", System.getProperty("sdk.server.url", getString(R.string.common__server_url)));
        // strip off the trailing slash
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
            setLogoURL(url);
        }

		return url;

	}
	
	@Override
	public boolean getMarketingConsent() {
	
		return settings.getBoolean("MARKETING_CONSENT", false);
		
	}
	
	@Override
	public String getMarketingName() {

		// A null default means both a missing key and a stored empty string fall back to
		// Build.MODEL.
		String name = settings.getString("marketingName", null);
		
		if (!TextUtils.isEmpty(name)) {
			
			return name;
			
		} else {
			
			return Build.MODEL;
		
		}

	}

	public Integer getMaxAge() {
		return settings.getInt("maxAge", 0);
	}

	public String getMeid() {

		return settings.getString("meid", "");

	}

	@Override
	public int getMessageProtocolVersion() {

		// The default comes from an integer resource until setMessageProtocolVersion stores a
		// value.
		int def = context.getResources().getInteger(R.integer.message_protocol_version);

		return settings.getInt("MESSAGE_PROTOCOL_VERSION", def);

	}

    @Override
    public String getOtherGCMSenderIds() {

        return settings.getString("OTHER_GCM_SENDER_IDS", context.getString(R.string.gcm_sender_ids));

    }

    @Override
	public String getPin() {
		
		return settings.getString("pin", "0000");
	
	}
	
	@Override
	public boolean getPinAcknowledged() {
		
		// While PinAcknowledged is absent, the value under BBYPinAcknowledged is used;
		// setPinAcknowledged writes only PinAcknowledged.
		return settings.getBoolean("PinAcknowledged", settings.getBoolean("BBYPinAcknowledged", false));
		
	}

	public String getPinGatheringMethod() {
		return settings.getString("pinGatheringMethod", "");
	}

	@Override
	public int getPingInterval() {

		// getInt throws ClassCastException when the value was stored as a long. The catch reads it
		// as a long, narrows it to int and rewrites it as an int, so later calls take the first
		// path. For example, a long 86400 reads back as 86400; a long above Integer.MAX_VALUE
		// would wrap when cast.
		try {
			return settings.getInt("pingInterval", 86400);
		} catch(ClassCastException ex) {
			int interval = (int)settings.getLong("pingInterval", 86400);
			setPingInterval(interval);
			return interval;
		}
	}

	@Override
	public String getPingUrl() {
		
		// The default argument is evaluated on every call, so getServerUrl, including its possible
		// write-back, runs even when pingUrl is stored.
		return settings.getString("pingUrl", getServerUrl());
		
	}

	@Override
	public boolean getRegistered() {
	
        return settings.getBoolean("Registered", false);

	}
	
	@Override
	public String getSecurityQuestion() {
		
		return settings.getString("answer", "");
	
	}

	public String getSerialNumber() {
		return settings.getString("serialNumber", "");
	}

	@Override
	public String getServerUrl() {
		
		// Same default chain and single-slash trimming as getLogoURL. The trimmed value is saved
		// so the next read returns it unchanged.
		String url = settings.getString("serverUrl", System.getProperty("sdk.server.url", getString(R.string.common__server_url)));

		// strip off the trailing slash
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
			setServerUrl(url);
		}
		
		return url;

	}
	
	
	/**
	 * Gives callers direct access to the same file this adapter uses, so values they read match
	 * this class's getters.
	 */
	public SharedPreferences getSettings() {
		
		return this.settings;
		
	}

	/**
	 * Resolves a resource id to text; an id with no string resource makes getString throw.
	 */
	public String getString(int key) {

		return context.getResources().getString(key);

	}

	@Override
	public long getSubscriptionExpiry() {

		return settings.getLong("subExpiry", 0);
		
	}

	@Override
	public String getSubscriptionId() {
		
		return settings.getString("subscriptionId", "");
		
	}

	@Override
	public String getSubscriptionLevel() {
		
		return settings.getString("subscriptionLevel", "");
		
	}

	
	@Override
	public String getTagCode() {
		
		return settings.getString("tagcode", "");
	
	}

	@Override
	public String getTemperatureUnit() {
		
		return settings.getString("temperatureUnit", "CELCIUS");
		
	}

    @Override
    public boolean getTermsAccepted() {

        return settings.getBoolean("TermsAccepted", false);

    }

    @Override
	public String getTimeIdExpires() {

		return settings.getString("timeIdExpires", "");

	}

    @Override
	public String getTradeProviderId() {
		
		return settings.getString("tradeProviderId", "");
		
	}

	@Override
	public String getTradeProviders() {
		
		return settings.getString("tradeProviders", "");
		
	}

	@Override
	public String getTransactionId() {
		
		return settings.getString("TRANSACTION_ID", "");
		
	}
	
	@Override
	public String getTransferStatsUploadPath() {

		return context.getResources().getString(R.string.common__transfer_stats_upload_path);

	}

	@Override
	public UpsellType getUpsellCardType() {
		
		// Only "auth" in any letter case gives AUTH; every other stored value, including an empty
		// one, gives TEXT.
		String card = settings.getString("UpsellCardType","Auth");
		
		if (card.equalsIgnoreCase("auth")) {
			
			return UpsellType.AUTH;
			
		} else {
			
			return UpsellType.TEXT;
			
		}
		
	}
	
	@Override
	public String getUpsellUrl(ConfigFeature feature) {

		// Returns null when no upsell URL was stored for the feature.
		return settings.getString(feature + ".upsellUrl", null);
	
	}
	
	@Override
	public String getV2ServicePath() {

		return getString(R.string.common__v2_service_path);

	}


	@Override
	public boolean hasFeatureState(ConfigFeature feature) {
	
		// True once setFeatureState has been called for the feature, even when getFeatureState
		// would still return DISABLED because the library is missing.
		return settings.contains(feature + ".state");
		
	}

	public boolean hideAuthField() {
		// The default comes from a boolean resource until setHideAuthField stores a value.
		return settings.getBoolean("hideAuthField", context.getResources().getBoolean(R.bool.hideAuthCode));
	}

	public boolean isAuthCodeExplainOn() {
		return settings.getBoolean("authCodeExplainOn",false);
	}

	public boolean isAuthCodeRequired() {
		return settings.getBoolean("authCodeRequired",false);
	}

	public boolean isAuthCodeValidationOn() {
		return settings.getBoolean("authCodeValidationOn",false);
	}

	@Override
	public boolean isFullyRegistered() {
		
		// Both the Activated and Registered flags must be set; either one alone gives false.
		return (getActivated() && getRegistered());
		
	}

	@Override
	public boolean isGroupedDashboard() {
		// Defaults to true, unlike most flags here, so the grouped dashboard is used until it is
		// turned off.
		return settings.getBoolean("grouped_dashboard", true);
	}

	public boolean isLicenceKeyValid() {
		// The key string here must match the one in setIsLicenceKeyValid exactly, or stored values
		// would never be read.
		return settings.getBoolean("isLicenceKeValid", false);
	}

	public boolean isLocationSent(){
		return settings.getBoolean("key_locationsent", false);
	}


	@Override
	public boolean isPhoneValidationOn() {
		
		return settings.getBoolean("phoneValidationOn", false);
		
	}
	
	public boolean isSignUpAllowed() {
		return settings.getBoolean("isSignUpAllowed",context.getResources().getBoolean(R.bool.signUpAllowedDefault));
	}

	@Override
	public ISettings setActivated(boolean activated) {

		// commit writes synchronously before returning, and returning this lets calls such as
		// setActivated(true).setRegistered(true) be chained.
		editor.putBoolean("Activated", activated).commit();
		
		return this;
		
	}

	@Override
	public ISettings setActivationNumber(String activationNumber) {

		editor.putString("serverNo", activationNumber).commit();
		return this;
	}

	@Override
	public ISettings setAttribute(String key, String value) {

		editor.putString(key, value).commit();
		return this;
	
	}

	@Override
	public ISettings setAuthCode(String authCode) {
		
		// Both keys are written in one commit, so getAuthCode's planID fallback never disagrees
		// with authcode after a set.
		editor.putString("authcode", authCode).putString("planID", authCode).commit();
		
		return this;
		
	}

	public void setAuthCodeExplainOn(boolean authCodeExplainOn) {
		editor.putBoolean("authCodeExplainOn", authCodeExplainOn).commit();
	}

	public void setAuthCodeRequired(boolean authCodeRequired) {
		editor.putBoolean("authCodeRequired", authCodeRequired).commit();
	}

	public void setAuthCodeValidationOn(boolean authCodeValidationOn) {
		editor.putBoolean("authCodeValidationOn", authCodeValidationOn).commit();
	}

    public ISettings setBatteryTemperatureThreshold(String batteryTemperatureThreshold) {
        editor.putString("batteryTempThreshold", batteryTemperatureThreshold).commit();
        return this;
    }

	public void setBlanccoAssetId(String blanccoAssetId) {
		editor.putString("blanccoAssetId", blanccoAssetId).commit();
	}

	@Override
	public ISettings setBrandId(String brandId) {

		editor.putString("brandid", brandId).commit();
		return this;

	}

	@Override
	public ISettings setC2dmToken(String token) {

		editor.putString("registrationid", token).commit();
		return this;

	}

	@Override
	public ISettings setCallCentreNo(String callCentreNumber) {

		editor.putString("callCentreNumber", callCentreNumber).commit();
		return this;

	}

	@Override
	public ISettings setCountdown(long countdown) {

		editor.putLong("numMillisToCountdown", countdown).commit();
		return this;

	}

	@Override
	public void setCurrentFeature(String currentFeatureId) {
		
		editor.putString("currentFeature", currentFeatureId).commit();
		
	}

    public void setDeviceColourList(String colours) {

        // A null or empty list is ignored and the earlier stored value stays, so this method
        // cannot clear the key.
        if (TextUtils.isEmpty(colours)) return;
        editor.putString("deviceColours", colours).commit();

    }

	public void setDeviceIdGatheringMethod(String deviceIdGatheringMethod) {
		if (TextUtils.isEmpty(deviceIdGatheringMethod)) return;
		editor.putString("deviceIdGatheringMethod", deviceIdGatheringMethod).commit();
	}

	@Override
	public ISettings setDeviceModelUploaded(Boolean deviceModelUploaded) {
	
		editor.putBoolean("deviceModelUploaded", deviceModelUploaded).commit();
		return this;
		
	}

	@Override
	public ISettings setDiagnosticsUrl(String diagnosticsUrl) {

		editor.putString("diagnosticsUrl", diagnosticsUrl).commit();
		return this;
	}

	@Override
	public ISettings setEmail(String email) {

		editor.putString("email", email).commit();
		return this;

	}

	@Override
	public ISettings setExternalIdentifier(boolean externalIdentifier) {

		editor.putBoolean("external_identifier", externalIdentifier).commit();
		return this;

	}
	
	@Override
	public ISettings setFailedPinAttempts(int attempts) {

		editor.putInt("numFailedPinAttempts", attempts).commit();
		return this;

	}

	@Override
	public ISettings setFenlaLinFieldsConfig(List<FeatureDTO> props) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<FeatureDTO>>() {}.getType();
		String serializedProperties = gson.toJson(props, listType);
		// Serialized with the same type token getFenlaLinFieldsConfig uses to read it back.
		editor.putString("fenlaLinFieldsConfig", serializedProperties);

		// apply writes asynchronously, unlike the commit calls elsewhere, though an immediate read
		// through settings already sees the new value.
		editor.apply();
		return this;
	}

	
	@Override
	public ISettings setFeatureState(ConfigFeature feature, ConfigFeatureState state){
		
		// Stores state.getValue() as an int, which getFeatureState turns back into a state with
		// fromInt. A state whose value is -1 would read back as DISABLED because -1 is the
		// getter's unset mark.
		editor.putInt(feature + ".state", state.getValue()).commit();
		return this;
	}
	
	@Override
	public ISettings setForgotPasswordBaseUrl(String forgotPasswordBaseUrl) {
		
		editor.putString("forgotPasswordBase", forgotPasswordBaseUrl).commit();
		return this;

	}

	@Override
	public ISettings setGatherAgentId(boolean gatherAgentId) {

		editor.putBoolean("gatherAgentId", gatherAgentId).commit();
		return this;

	}

	public void setGatherImeiType(String s) {
		editor.putString("gatherImeiType", s).commit();
	}

	@Override
	public ISettings setGroupedDashboard(Boolean groupedDashboard) {
		editor.putBoolean("grouped_dashboard",groupedDashboard).commit();
		return this;
	}

	@Override
	public ISettings setHaveRunOnce(boolean haveRunOnce) {

		editor.putBoolean("haveRunOnce", haveRunOnce).commit();
		return this;

	}

	public void setHideAuthField(boolean hideAuthField) {
		editor.putBoolean("hideAuthField", hideAuthField).commit();
	}

	/**
	 * A null or empty IMEI is ignored, so a stored IMEI is never overwritten with nothing.
	 */
	public void setImei(String imei) {

		if (TextUtils.isEmpty(imei)) return;
		editor.putString("imei", imei).commit();

	}

	public void setImei2(String imei2) {

		if (TextUtils.isEmpty(imei2)) return;
		editor.putString("imei2", imei2).commit();

	}

	public void setIsLicenceKeyValid(boolean b) {
		editor.putBoolean("isLicenceKeValid", b).commit();
	}

	@Override
	public ISettings setIsVolumeDownPressed(boolean isVolumeDownPressed) {

		editor.putBoolean("isVolumeDownPressed", isVolumeDownPressed).commit();
		return this;

	}

	@Override
	public ISettings setIsVolumeUpPressed(boolean isvolumeUpPressed) {

		editor.putBoolean("isVolumeUpPressed", isvolumeUpPressed).commit();
		return this;

	}

	@Override
	public ISettings setJourneyId(String journeyId) {

		editor.putString("journeyId", journeyId).commit();
		return this;
	}

	public void setLastPingTimeout(long time) {

		editor.putLong("lastPingTimeout", time).commit();
	}

	public void setLeaseFlowType(String s) {
		editor.putString("leaseFlowType", s).commit();
	}
	
	public void setLicenceResponse(String s) {
		editor.putString("licenceResponse", s).commit();
	}

	@Override
	public void setLicensePin(String licencePin) {

		// An empty PIN is ignored and leaves the stored one in place.
		if (TextUtils.isEmpty(licencePin)) return;
		editor.putString("licensePin", licencePin).commit();

	}

	@Override
	public ISettings setLocationAgreed(boolean isLocationAgreed) {

		editor.putBoolean("locationagreed", isLocationAgreed).commit();
		return this;

	}

	public void setLocationSent(boolean trueOrFalse) {

		// Put and commit are separate calls here but have the same effect as chaining them.
		editor.putBoolean("key_locationsent", trueOrFalse);
		editor.commit();

	}

	@Override
	public ISettings setLogoText(String logoText) {

		editor.putString("LogoText", logoText).commit();
		return this;

	}

	@Override
	public ISettings setLogoURL(String logoURL) {

		editor.putString("LogoURL", logoURL).commit();
		return this;

	}

	@Override
	public ISettings setMarketingConsent(boolean marketingConsent){
		
		editor.putBoolean("MARKETING_CONSENT", marketingConsent).commit();
		return this;
		
	}

	@Override
	public ISettings setMarketingName(String marketingName) {

		// Null is ignored, but an empty name is stored; getMarketingName then still returns
		// Build.MODEL for it.
		if (marketingName != null) {
			
			editor.putString("marketingName", marketingName).commit();
			
		}
		
		return this;
		
	}

	public ISettings setMaxAge(Integer maxAge) {
		// A null maxAge writes nothing and returns null instead of this, so a chained call after
		// it would fail.
		if (maxAge == null) return null;
		editor.putInt("maxAge", maxAge).commit();
		return this;
	}

	public void setMeid(String meid) {

		if (TextUtils.isEmpty(meid)) return;
		editor.putString("meid", meid).commit();
		
	}

	@Override
	public ISettings setMessageProtocolVersion(int messageProtocolVersion) {

		editor.putInt("MESSAGE_PROTOCOL_VERSION", messageProtocolVersion).commit();
		return this;

	}

    @Override
    public ISettings setOtherGCMSenderIds(String otherGCMSenderIds) {
        editor.putString("OTHER_GCM_SENDER_IDS", otherGCMSenderIds).commit();
        return this;
    }

    @Override
	public ISettings setPhoneValidationOn(boolean phoneValidationOn) {

		editor.putBoolean("phoneValidationOn", phoneValidationOn).commit();
		return this;

	}
	
	@Override
	public ISettings setPin(String pin) {
		editor.putString("pin", pin).commit();
		return this;
	}
	
	@Override
	public ISettings setPinAcknowledged(boolean pinAcknowledged) {

		editor.putBoolean("PinAcknowledged", pinAcknowledged).commit();
		return this;
		
	}

	public void setPinGatheringMethod(String s) {
		if (TextUtils.isEmpty(s)) return;
		editor.putString("pinGatheringMethod", s).commit();
	}

	@Override
	public ISettings setPingInterval(int pingInterval) {

		// Stored as an int, which is the type getPingInterval tries first.
		editor.putInt("pingInterval", pingInterval).commit();
		return this;

	}

	@Override
	public ISettings setPingUrl(String pingUrl) {
		
		editor.putString("pingUrl", pingUrl).commit();
		return this;
		
	}

	@Override
	public ISettings setRegistered(boolean registered) {

		editor.putBoolean("Registered", registered).commit();
		return this;

	}
	
	@Override
	public ISettings setSecurityQuestion(String answer) {

		editor.putString("answer", answer).commit();
		return this;

	}

	public void setSerialNumber(String serialNumber) {
		editor.putString("serialNumber", serialNumber).commit();
	}

	@Override
	public ISettings setServerUrl(String serverUrl) {

		// Stored as given; any trailing slash is removed the next time getServerUrl reads it.
		editor.putString("serverUrl", serverUrl).commit();
		return this;

	}


	public void setSignUpAllowed(boolean isSignUpAllowed) {
		editor.putBoolean("isSignUpAllowed", isSignUpAllowed).commit();
	}

	@Override
	public ISettings setSubscriptionExpiry(long subscriptionExpiry) {

		editor.putLong("subExpiry", subscriptionExpiry).commit();
		return this;

	}

	@Override
	public ISettings setSubscriptionId(String subscriptionId) {

		editor.putString("subscriptionId", subscriptionId).commit();
		return this;

	}

	@Override
	public ISettings setSubscriptionLevel(String subscriptionLevel) {
		
		editor.putString("subscriptionLevel", subscriptionLevel).commit();
		return this;
		
	}

	
	@Override
	public ISettings setTagCode(String tagCode) {
		
		editor.putString("tagcode", tagCode).commit();
		return this;

	}

	@Override
	public ISettings setTemperatureUnit(String temperatureUnit) {
		
		editor.putString("temperatureUnit", temperatureUnit).commit();
		return this;
		
	}

	@Override
	public ISettings setTermsAccepted(boolean termsAccepted) {

		editor.putBoolean("TermsAccepted", termsAccepted).commit();
		return this;

	}

	@Override
	public ISettings setTimeIdExpires(String timeIdExpires) {

		editor.putString("timeIdExpires", timeIdExpires).commit();
		return this;

	}

    @Override
	public ISettings setTradeProviderId(String tradeProviderId) {
		
		editor.putString("tradeProviderId", tradeProviderId).commit();
		return this;
		
	}

	@Override
	public ISettings setTradeProviders(String tradeProviders) {
		
		editor.putString("tradeProviders", tradeProviders).commit();
		return this;
		
	}

	@Override
	public void setTransactionId(String transactionId) {
		
		editor.putString("TRANSACTION_ID", transactionId).commit();
	
	}

	@Override
	public ISettings setUpsellCardType(String upsellCardType) {
		
		editor.putString("UpsellCardType", upsellCardType).commit();
		
		return this;
	
	}

	@Override
	public ISettings setUpsellUrl(ConfigFeature feature, String upsellUrl) {
		
		// Uses the same feature-plus-suffix key that getUpsellUrl reads.
		editor.putString(feature + ".upsellUrl", upsellUrl).commit();
		return this;

	}

	@Override
	public ISettings setUsePhoneAsAuthCode(boolean usePhoneAsAuthCode) {

		// Writes the usePhoneAsAuth key that usePhoneAsAuthCode reads, with false as its default.
		editor.putBoolean("usePhoneAsAuth", usePhoneAsAuthCode).commit();
		return this;

	}

	@Override
	public boolean usePhoneAsAuthCode() {

		return settings.getBoolean("usePhoneAsAuth", false);

	}
	
}
