/*
 * Registers this device with the device creation service and saves the reply. The tag code and
 * marketing name go into settings, and the access key and secret go into KeysAdapter. The
 * constructor gathers the request body from settings, device identifiers, locale, time zone, model
 * details and connection state. doInBackground posts it and stores the reply, and onPostExecute
 * reports to the handler given as the first execute argument. The tag code saved here is the one
 * the other tasks in this package read back through getTagCode when they build their requests.
 */
package com.fenvilix.common.InhanceHttpV2.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.common.utils.StorageUtils;
import com.fenvilix.framework.webservices.core.dto.ModelDTO;
import com.fenvilix.framework.webservices.core.dto.device.DeviceAccessDTO;
import com.fenvilix.framework.webservices.core.dto.device.DeviceDTO;
import com.fenvilix.framework.webservices.core.v5.device.CreateDeviceService;
import com.fenvilix.framework.webservices.retrofit.hmac.keys.KeysAdapter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class TagCodeTask extends AsyncTask<ITaskHandler, Void, Boolean> {

    private ITaskHandler handler;
    private Context context;
    private SettingsAdapter settings;
    private DeviceDTO device;

    public TagCodeTask(Context context) {
        this.context = context;
        settings = new SettingsAdapter(context);
        device = new DeviceDTO();

        device.setProductCode(settings.getDeviceType());
        device.setCustomer(settings.getBrandId());

        // An empty IMEI is sent as null rather than as an empty string. The helper is called a
        // second time to get a non-empty value.
        device.setIMEI(TextUtils.isEmpty(DeviceUtils.getDeviceIMEI(context)) ? null : DeviceUtils.getDeviceIMEI(context));

        device.setMEID(DeviceUtils.getDeviceMEID(context));
        device.setSerialNum(DeviceUtils.getDeviceSerial(context));

        device.setImeiGatheringMethod(settings.getDeviceIdGatheringMethod());
        device.setPinGatheringMethod(settings.getPinGatheringMethod());

        // The country comes from the default locale first. If that is empty, the network country
        // ISO from the telephony service is used, upper-cased so it matches the locale form, e.g.
        // "de" becomes "DE".
        String countryCode = Locale.getDefault().getCountry();

        if (TextUtils.isEmpty(countryCode)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = manager.getNetworkCountryIso().toUpperCase();
        }

        device.setCountry(countryCode);
        device.setLanguage(Locale.getDefault().getLanguage());
        // The time zone is sent as its ID string, not as an offset.
        device.setTimezone(DeviceUtils.getDeviceTimeZone(context).getID());
        device.setName(DeviceUtils.getDeviceName());
        device.setOsVersion(DeviceUtils.getOs());
        ModelDTO model = new ModelDTO();
        model.setManufacturer(DeviceUtils.getDeviceManufacturer());
        model.setModelNumber(DeviceUtils.getDeviceModel());
        model.setStorage(StorageUtils.getStorage());
        model.setCarrier(DeviceUtils.getNetworkOperator(context));
        device.setModel(model);
        device.setWifiOnly(DeviceUtils.getDeviceConnection(context));
        device.setAppVersion(settings.getAppVersionName());
        // Birth date and last seen both take the time of construction, not of the request.
        device.setBirthDate(Calendar.getInstance().getTime());
        device.setLastSeen(Calendar.getInstance().getTime());
        device.setMessageProtocolVersion(settings.getMessageProtocolVersion());
        device.setMarketingConsent(settings.getMarketingConsent());
        device.setLocationAgreed(settings.getLocationAgreed());
        device.setAppName(settings.getAppName());
    }

    @Override
    protected Boolean doInBackground(ITaskHandler... params) {
        // The handler is read before the try, so execute needs at least one argument.
        this.handler = params[0];

        try {
            CreateDeviceService createDeviceService = new CreateDeviceService(context);
            Call<DeviceAccessDTO> call = createDeviceService.post(device);
            Response<DeviceAccessDTO> response = call.execute();
            // An unsuccessful status or a missing body returns false before anything is saved, so
            // the stored tag code and keys stay as they were.
            if (!response.isSuccessful())
                return false;

            DeviceAccessDTO dto = response.body();
            if (dto == null)
                return false;

            String newTagcode = dto.getTagCode();
            String marketingName = dto.getMarketingName();

            // The new tag code replaces any earlier one in settings.
            settings.setTagCode(newTagcode);
            settings.setMarketingName(marketingName);

            KeysAdapter adapter = new KeysAdapter(context);
            // The key and secret both come from the access token object in the reply and are
            // stored separately.
            adapter.setDeviceKey(dto.getAccessTokenDTO().getKey());
            adapter.setDeviceSecret(dto.getAccessTokenDTO().getSecret());

        } catch (IOException e) {
            // Only IOException is caught here; it ends as fail for the handler.
            Log.e("TagcodeTask", e.getMessage());
            return false;
        }

        return true;
    }

    @Override
    public void onPostExecute(Boolean success) {
        if (success) {
            handler.succeed();
        } else {
            handler.fail();
        }
    }
}
