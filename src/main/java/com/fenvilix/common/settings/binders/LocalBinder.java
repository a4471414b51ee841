/*
 * Stores a changed setting in the private SharedPreferences file named by the SettingItem, with
 * PreferenceConverter doing the type conversion, and returns whether it was stored. Any exception
 * during conversion, such as an unsupported type or an unparsable number, is logged and reported
 * as a failure message through a local broadcast.
 */
package com.fenvilix.common.settings.binders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvilix.R;
import com.fenvilix.common.settings.converter.PreferenceConverter;
import com.fenvilix.common.settings.interfaces.IPreferenceChangeBinder;
import com.fenvilix.common.settings.model.SettingItem;

public class LocalBinder implements IPreferenceChangeBinder
{
    @Override
    public Object converter(Context context)
    {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onPreferenceChange(SettingItem settingItem, Preference preference, Object newValue)
    {
        SharedPreferences.Editor edit = preference.getContext()
                .getSharedPreferences(settingItem.getPreferenceFileName(), Context.MODE_PRIVATE).edit();

        PreferenceConverter converter = new PreferenceConverter();

        try
        {
            // false makes the converter target the item's key type rather than its preference
            // type.
            converter.savePref(edit,settingItem,newValue,false);

            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        broadcastStatus(preference, preference.getContext().getResources().getString(R.string.common__remote_preferences_failed_save_crouton));

        return false;
    }

    protected void broadcastStatus(Preference preference, String status)
    {
        // Receivers match on this action and read the message from the "text" extra.
        final Intent intent = new Intent("crouton-preference-broadcast");
        intent.putExtra("text", status);
        LocalBroadcastManager.getInstance(preference.getContext()).sendBroadcast(intent);
    }
}
