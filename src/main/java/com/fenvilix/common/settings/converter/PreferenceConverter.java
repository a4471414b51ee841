/*
 * Writes one setting value into a SharedPreferences editor, converting it from its runtime type to
 * the target type of the SettingItem. savePref dispatches on the value's class to one typed save
 * method. Each of these picks the branch for the resolved target type, puts the value under the
 * item's key, commits and returns true. It returns false for an unsupported target, which ends in
 * the "Unknown Type" exception.
 */
package com.fenvilix.common.settings.converter;

import android.content.SharedPreferences;

import com.fenvilix.common.settings.model.SettingItem;

public class PreferenceConverter
{
    //region private
    private Class<?> resolveType(SettingItem settingItem, boolean preferencetypecheck)
    {
        // The flag picks the preference type over the key type; a null result means the value is
        // stored as its own type.
        if(preferencetypecheck) return settingItem.getPreferenceType();
        return settingItem.getKeyType();
    }
    //endregion

    //region save
    private boolean saveBoolean(SharedPreferences.Editor edit, SettingItem settingItem, Boolean value, boolean preferencetypecheck)
    {
        if (resolveType(settingItem,preferencetypecheck) == null || resolveType(settingItem,preferencetypecheck) == Boolean.class)
        {
            edit.putBoolean(settingItem.getKey(), value);
        }
        else if (resolveType(settingItem,preferencetypecheck) == String.class)
        {
            // true becomes "on" and false becomes "off", the form saveString reads back as a
            // boolean.
            edit.putString(settingItem.getKey(), value ? "on" : "off");
        }
        else if (resolveType(settingItem,preferencetypecheck)  == Integer.class)
        {
            edit.putInt(settingItem.getKey(), value ? 1 : 0);
        }
        else if (resolveType(settingItem,preferencetypecheck)  == Float.class)
        {
            edit.putFloat(settingItem.getKey(), value ? 1.0f : 0.0f);
        }
        else if (resolveType(settingItem,preferencetypecheck)  == Long.class)
        {
            edit.putLong(settingItem.getKey(), value ? 1 : 0);
        }
        else
        {
            return false;
        }

        // commit() writes synchronously; true here only reports that a target type matched.
        edit.commit();
        return true;
    }

    private boolean saveFloat(SharedPreferences.Editor edit, SettingItem settingItem, Float value, boolean preferencetypecheck)
    {
        if (resolveType(settingItem,preferencetypecheck) == null || resolveType(settingItem,preferencetypecheck) == Float.class)
        {
            edit.putFloat(settingItem.getKey(), value);
        }
        else if (resolveType(settingItem,preferencetypecheck) == Boolean.class)
        {
            // Only exactly 1.0f becomes true; 0.0f, 0.5f and 2.0f are all false.
            edit.putBoolean(settingItem.getKey(), value == 1.0f);
        }
        else if (resolveType(settingItem,preferencetypecheck) == String.class)
        {
            edit.putString(settingItem.getKey(), String.valueOf(value));
        }
        else if (resolveType(settingItem,preferencetypecheck) == Long.class)
        {
            // longValue() truncates toward zero, so 2.9f stores 2 and -2.9f stores -2.
            edit.putLong(settingItem.getKey(), value.longValue());
        }
        else if (resolveType(settingItem,preferencetypecheck) == Integer.class)
        {
            // intValue() truncates the same way, and floats beyond int range clamp to
            // Integer.MIN_VALUE or Integer.MAX_VALUE.
            edit.putInt(settingItem.getKey(), value.intValue());
        }
        else
        {
            return false;
        }

        edit.commit();
        return true;
    }

    private boolean saveInt(SharedPreferences.Editor edit, SettingItem settingItem, Integer value, boolean preferencetypecheck)
    {
        if (resolveType(settingItem,preferencetypecheck) == null || resolveType(settingItem,preferencetypecheck) == Integer.class)
        {
            edit.putInt(settingItem.getKey(), value);
        }
        else if (resolveType(settingItem,preferencetypecheck) == Boolean.class)
        {
            // Only 1 maps to true; 0, 2 or -1 store false.
            edit.putBoolean(settingItem.getKey(), value == 1);
        }
        else if (resolveType(settingItem,preferencetypecheck) == String.class)
        {
            edit.putString(settingItem.getKey(), String.valueOf(value));
        }
        else if (resolveType(settingItem,preferencetypecheck) == Float.class)
        {
            // The int widens to float, which can round large values: 16777217 is stored as
            // 16777216.0f.
            edit.putFloat(settingItem.getKey(), value);
        }
        else if (resolveType(settingItem,preferencetypecheck) == Long.class)
        {
            edit.putLong(settingItem.getKey(), value);
        }
        else
        {
            return false;
        }

        edit.commit();
        return true;
    }

    private boolean saveLong(SharedPreferences.Editor edit, SettingItem settingItem, Long value, boolean preferencetypecheck)
    {
        if (resolveType(settingItem,preferencetypecheck) == null || resolveType(settingItem,preferencetypecheck) == Long.class)
        {
            edit.putLong(settingItem.getKey(), value);
        }
        else if (resolveType(settingItem,preferencetypecheck) == Boolean.class)
        {
            // Only 1L maps to true.
            edit.putBoolean(settingItem.getKey(), value == 1);
        }
        else if (resolveType(settingItem,preferencetypecheck) == String.class)
        {
            edit.putString(settingItem.getKey(), String.valueOf(value));
        }
        else if (resolveType(settingItem,preferencetypecheck) == Float.class)
        {
            // Long widens to float with the same rounding for large values.
            edit.putFloat(settingItem.getKey(), value);
        }
        else if (resolveType(settingItem,preferencetypecheck) == Integer.class)
        {
            // Goes through the decimal string, so a long outside int range such as 3000000000
            // throws NumberFormatException instead of wrapping.
            edit.putInt(settingItem.getKey(), Integer.valueOf(String.valueOf(value)));
        }
        else
        {
            return false;
        }

        edit.commit();
        return true;
    }

    private boolean saveString(SettingItem settingItem, SharedPreferences.Editor edit, String value, boolean preferencetypecheck)
    {
        if (resolveType(settingItem,preferencetypecheck) == null || resolveType(settingItem,preferencetypecheck) == String.class)
        {
            edit.putString(settingItem.getKey(), value);
        }
        else if (resolveType(settingItem,preferencetypecheck) == Boolean.class)
        {
            // Case-insensitive: "on" and "ON" give true, while any other text, including "true",
            // gives false.
            edit.putBoolean(settingItem.getKey(), value.toLowerCase().equals("on"));
        }
        else if (resolveType(settingItem,preferencetypecheck) == Integer.class)
        {
            // Text that is not a decimal integer, such as "1.5" or "abc", throws
            // NumberFormatException out of savePref; the Float and Long branches below also throw
            // on text they cannot parse.
            edit.putInt(settingItem.getKey(), new Integer(value));
        }
        else if (resolveType(settingItem,preferencetypecheck) == Float.class)
        {
            edit.putFloat(settingItem.getKey(), new Float(value));
        }
        else if (resolveType(settingItem,preferencetypecheck) == Long.class)
        {
            edit.putLong(settingItem.getKey(), new Long(value));
        }
        else
        {
            return false;
        }

        edit.commit();
        return true;
    }

    public void savePref(SharedPreferences.Editor edit, SettingItem settingItem, Object value, boolean preferencetypecheck) throws Exception
    {
        // With the braceless nested ifs, a false result falls through; the later instanceof tests
        // cannot match the same value, so control reaches the throw.
        if(value instanceof String)
            if(saveString(settingItem,edit, (String) value, preferencetypecheck)) return;

        if(value instanceof Boolean)
            if(saveBoolean(edit, settingItem, (Boolean) value, preferencetypecheck)) return;

        if(value instanceof Integer)
            if(saveInt(edit, settingItem, (Integer) value, preferencetypecheck)) return;

        if(value instanceof Long)
            if(saveLong(edit, settingItem, (Long) value, preferencetypecheck)) return;

        if(value instanceof Float)
            if(saveFloat(edit, settingItem, (Float) value, preferencetypecheck)) return;

        // Reached for a null value, for a runtime type other than the five handled, such as
        // Double, or for an unsupported target type.
        throw new Exception("Unknown Type");
    }

    //endregion
}
