/*
 * Declares the contract for reading and writing the app's persisted settings: activation and
 * authentication values, subscription details, server and service URLs, push-messaging
 * identifiers, PIN and registration flags, per-feature states and upsell links, and a free-form
 * string attribute store. Most setters return ISettings, so several updates can be chained on the
 * returned value. A few values, such as the IMSI, device type, GCM sender id and several service
 * paths, have only getters here, so callers cannot change them through this interface.
 */
package com.fenvilix.common.state;

import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.common.state.enums.UpsellType;
import com.fenvilix.framework.webservices.core.dto.FeatureDTO;

import java.util.List;

public interface ISettings {

	public String getAuthCode();

	public ISettings setAuthCode(String authCode);

	public boolean getActivated();

	public ISettings setActivated(boolean activated);

	public long getSubscriptionExpiry();

	public ISettings setSubscriptionExpiry(long expiry);

	public String getSubscriptionId();

	public ISettings setSubscriptionId(String subscriptionId);

	public String getSubscriptionLevel();

	public ISettings setSubscriptionLevel(String level);

	public String getPin();

	public ISettings setPin(String pin);

	public String getLogoURL();

	public ISettings setLogoURL(String logoURL);

	public String getLogoText();

	public ISettings setLogoText(String logoText);

	public boolean getTermsAccepted();

	public ISettings setTermsAccepted(boolean isAccepted);

	public boolean getMarketingConsent();

	public ISettings setMarketingConsent(boolean isAccepted);

	/**
	 * Feature states are keyed by ConfigFeature; when a caller must tell an unset feature from a
	 * stored state, it should call hasFeatureState first, because what this getter returns for an
	 * unset feature is left to the implementation.
	 */
	public ConfigFeatureState getFeatureState(ConfigFeature feature);

	public ISettings setFeatureState(ConfigFeature feature, ConfigFeatureState state);

	public boolean hasFeatureState(ConfigFeature feature);

	public String getMarketingName();

	public ISettings setMarketingName(String marketingName);

	public List<FeatureDTO> getFenlaLinFieldsConfig();

	/**
	 * Takes the same List of FeatureDTO type that getFenlaLinFieldsConfig returns, whatever its
	 * parameter is named.
	 */
	public ISettings setFenlaLinFieldsConfig(List<FeatureDTO> faults);

	public String getOtherGCMSenderIds();

	public ISettings setOtherGCMSenderIds(String otherGCMSenderIds);

    /**
     * There is no matching setter here, unlike setOtherGCMSenderIds, so this value can only come
     * from the implementation.
     */
    public String getGCMSenderId();

	public boolean getGatherAgentId();

	public ISettings setGatherAgentId(boolean gatherAgentId);

	public String getBrandId();

	public ISettings setBrandId(String brandId);

	public boolean getExternalIdentifier();

	public ISettings setExternalIdentifier(boolean externalIdentifier);

	public ISettings setC2dmToken(String c2dmToken);

    public String getC2dmToken();

	public ISettings setServerUrl(String serverUrl);

	public String getServerUrl();

	public int getMessageProtocolVersion();

	public ISettings setMessageProtocolVersion(int version);

	public String getDeviceType();

    public String getDiagnosticsUrl();
    public ISettings setDiagnosticsUrl(String url);

    public String getHuaweiID();

	public String getEmail();

	public ISettings setEmail(String email);

	public String getTradeProviderId();

	public ISettings setTradeProviderId(String tradeProviderId);

	public String getTradeProviders();

	public ISettings setTradeProviders(String tradeProviders);

	public int getFailedPinAttempts();

	public ISettings setFailedPinAttempts(int failedPinAttempts);

	public String getTimeIdExpires();

	public ISettings setTimeIdExpires(String timeIdExpires);

	public String getSecurityQuestion();

	public ISettings setSecurityQuestion(String securityQuestion);

	public String getForgotPasswordBaseUrl();

	public ISettings setForgotPasswordBaseUrl(String url);

	public String getActivationNumber();

	public ISettings setActivationNumber(String number);

	public String getCallCentreNo();

	public ISettings setCallCentreNo(String no);

	/**
	 * Has no setter; unlike getRegistered, which reads the flag written by setRegistered, its
	 * result is left to the implementation to work out.
	 */
	public boolean isFullyRegistered();

	public String getImsi();

	public boolean getPinAcknowledged();

	public ISettings setPinAcknowledged(boolean pinAcknowledged);

	public String getPingUrl();

	public ISettings setPingUrl(String pingUrl);

	public ISettings setUsePhoneAsAuthCode(boolean usePhoneAsAuthCode);

	public boolean usePhoneAsAuthCode();

	public boolean isPhoneValidationOn();

	public ISettings setPhoneValidationOn(boolean isPhoneValidationOn);

	public ISettings setRegistered(boolean isRegistered);

	public boolean getRegistered();

	public ISettings setHaveRunOnce(boolean hasRunWizard);

	public boolean getHaveRunOnce();

	public ISettings setLocationAgreed(boolean locationAgreed);

	public boolean getLocationAgreed();

	/**
	 * A general string store for values that have no dedicated accessor. Key naming, and what
	 * getAttribute returns for a missing key, are up to the implementation.
	 */
	public ISettings setAttribute(String key, String value);

	public String getAttribute(String key);

	public int getPingInterval();

	/**
	 * The parameter name marks the interval as a count of seconds.
	 */
	public ISettings setPingInterval(int seconds);

	public String getJourneyId();

	public ISettings setJourneyId(String journeyId);

	public String getTransferStatsUploadPath();

	public String getV2ServicePath();

	public long getCountdown();
	public ISettings setCountdown(long countdown);

	/**
	 * Takes a boxed Boolean while isGroupedDashboard returns a primitive, so how a null argument
	 * is stored is up to the implementation.
	 */
	public ISettings setGroupedDashboard(Boolean dashboard);
	public boolean isGroupedDashboard();

	/**
	 * This setter, setTransactionId and setCurrentFeature return void rather than ISettings, so
	 * they cannot be chained.
	 */
	public void setLicensePin(String oldPin);
	public String getLicensePin();

	public String getTransactionId();
	public void setTransactionId(String txId);

	public void setCurrentFeature(String currentFeature);
	public String getCurrentFeature();

    public String getCustAccountServicePath();
    
    /**
     * Upsell URLs are kept per ConfigFeature, as feature states are.
     */
    public String getUpsellUrl(ConfigFeature feature);
    public ISettings setUpsellUrl(ConfigFeature feature, String url);
    /**
     * The card type is written as a String id but read back as an UpsellType, so the
     * implementation maps the id to the enum.
     */
    public UpsellType getUpsellCardType();
    public ISettings setUpsellCardType(String cardTypeId);

    public String getTagCode();
    public ISettings setTagCode(String tagCode);
    
    public String getTemperatureUnit();
    public ISettings setTemperatureUnit(String temperatureUnit);
    
    public ISettings setIsVolumeUpPressed(boolean isVolumeUpPressed);
    public boolean getIsVolumeUpPressed();
    public ISettings setIsVolumeDownPressed(boolean isVolumeDownPressed);
    public boolean getIsVolumeDownPressed();
    
    public boolean getDeviceModelUploaded();
    /**
     * Like setGroupedDashboard, this takes a boxed Boolean while its getter returns a primitive.
     */
    public ISettings setDeviceModelUploaded(Boolean modelUpload);
}
