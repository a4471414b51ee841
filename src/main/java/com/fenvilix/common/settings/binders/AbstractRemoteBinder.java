/*
 * Saves a changed setting remotely first, then locally. The DTO from getSettingDTO goes to
 * SetConfigTask, the caller waits for its result, and only a true result lets LocalBinder store
 * the value. Status texts are broadcast for saving, success and failure.
 */
package com.fenvilix.common.settings.binders;

import android.os.AsyncTask;
import android.preference.Preference;

import com.fenvilix.R;
import com.fenvilix.common.InhanceHttpV2.dto.DeviceConfig;
import com.fenvilix.common.InhanceHttpV2.tasks.SetConfigTask;
import com.fenvilix.common.settings.model.SettingItem;
import com.fenvilix.framework.webservices.core.dto.SettingsDTO;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRemoteBinder  extends LocalBinder
{
    //region public abstract
    public abstract DeviceConfig getDeviceConfig(Object newValue);

    public abstract SettingsDTO getSettingDTO(Object newValue);
    //endregion


    @Override
    @SuppressWarnings("unchecked")
    public boolean onPreferenceChange(SettingItem settingItem, Preference preference, Object newValue)
    {
        AsyncTask<Object, Void, Boolean> setDeviceConfigAsyncTask = new SetConfigTask(preference.getContext());
        List<SettingsDTO> settingsDTOs  = new ArrayList<>();

        settingsDTOs.add(getSettingDTO(newValue));

        try
        {
            broadcastStatus(preference, preference.getContext().getResources().getString(R.string.common__preferences_saving_setting));

            // get() blocks the calling thread until the task finishes; a null result fails
            // unboxing and, like interruption or a task exception, lands in the catch below.
            if(setDeviceConfigAsyncTask.execute(null, settingsDTOs).get())
            {
                boolean res = savePrefs(settingItem,preference,newValue);
                // A failed local save returns false here without reaching the broadcast below,
                // since LocalBinder has already broadcast its failure message.
                if(res)
                    broadcastStatus(preference, preference.getContext().getResources().getString(R.string.common__preferences_success_save_crouton));
                return res;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        broadcastStatus(preference, preference.getContext().getResources().getString(R.string.common__remote_preferences_failed_save_crouton));

        return false;
    }

    /**
     * Hook for subclasses to change how the value is stored once the remote save has succeeded.
     */
    protected boolean savePrefs(SettingItem settingItem, Preference preference, Object newValue)
    {
        return super.onPreferenceChange(settingItem, preference, newValue);
    }
}
