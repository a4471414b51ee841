/*
 * Keeps SDK test configuration and a few flags in one private SharedPreferences file, and supplies
 * battery test thresholds through IBatteryConfigValueStorage. storeSdkTestsConfig saves the whole
 * config list as JSON under one key, and saves each test attribute under its own
 * "testName#attributeName" key. The threshold getters read those attribute keys back and fall back
 * to fixed defaults. getEnabledSdkTests parses the stored JSON and passes it to TestConfigParser
 * to get TestType values. Every write goes through the one shared editor and commits at once.
 */
package com.fenvilix.healthchecker.sdk.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestAttributeDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestAttributeType;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.interfaces.IBatteryConfigValueStorage;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkTestSettings implements IBatteryConfigValueStorage
{
    private static final String PREFS_NAME_TESTS = "SdkTestsPrefsFile";
    private static final String TESTSCONFIGS_RETRIEVED = "inhanceSdkTestsConfigsRetrieved";
    private static final String IS_USDK_ENABLED = "isUsdkEnabled";
    private static final String ALL_TESTS_TEST_SESSION_ID = "allTestsTestSessionId";


    public Context context;
    private final HashMap<String, TestConfigDTO> testsConfigMap = null;
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;


    public SdkTestSettings(Context context)
    {
        // Holds the application context rather than the caller's, so the instance does not keep an
        // Activity alive.
        this.context = context.getApplicationContext();

        settings = context.getSharedPreferences(PREFS_NAME_TESTS, Context.MODE_PRIVATE);
        // This single editor is reused by every setter, and each setter commits right after its
        // put calls.
        editor = settings.edit();
    }


    private String configDtoListToString(List<TestConfigDTO> configDtoList)
    {
        Gson gson = new Gson();
        // The TypeToken keeps the generic List<TestConfigDTO> type, which a plain List.class would
        // lose for Gson.
        Type configDTOType = new TypeToken<List<TestConfigDTO>>() {}.getType();
        return gson.toJson(configDtoList, configDTOType);
    }

    private int getTestAttributeIntValue(TestResultType testType, TestAttributeType attribType, int defaultValue)
    {
        // Same key format that storeSdkTestsConfig writes, so a value is found only when
        // getTestName() equals the name in the stored config.
        String keyName = testType.getTestName() + "#" + attribType.getTestAttributeName();
        String resultStr = settings.getString(keyName, "");

        // A missing key reads as "", so the default is returned.
        if(resultStr.isEmpty())
        {
            return defaultValue;
        }

        int result;

        try
        {
            result = Integer.parseInt(resultStr);
        }


        catch(NumberFormatException ex)
        {
            // A stored value that is not a whole number, such as "12.5", gives the default instead
            // of throwing.
            return defaultValue;
        }

        return result;
    }

    public long getAllTestsTestSessionId()
    {
        // Returns -1 when no session id has been stored or after invalidateTestConfigs.
        return settings.getLong(ALL_TESTS_TEST_SESSION_ID, -1);
    }

    @Override
    public int getBatteryPercentageCutoff()
    {
        // A fixed -1 is returned, and no stored attribute is read.
        return -1;
    }

    @Override
    public int getBatteryTempUpperLimit()
    {
        TestResultType testType = TestResultType.DEVICE_BATTERY_TEMPERATURE;

        // 99 °C is used when the config has no stored maximum temperature.
        int defaultValue = 99;
        return getTestAttributeIntValue(testType, TestAttributeType.THRESHOLD_MAX_TEMPERATURE_CELCIUS, defaultValue);
    }

    @Override
    public int getBatteryUptimeCutoff()
    {
        return -1;
    }

    @Override
    public int getDrainDropPercent()
    {
        TestResultType testType = TestResultType.DEVICE_BATTERY_DRAIN_TEST;
        return getTestAttributeIntValue(testType, TestAttributeType.THRESHOLD_DRAIN_DROP_PERCENT, 10);
    }

    @Override
    public int getDrainTimeSeconds()
    {
        TestResultType testType = TestResultType.DEVICE_BATTERY_DRAIN_TEST;
        // With no stored attributes, the drain test uses a 10 percent drop over 120 seconds.
        return getTestAttributeIntValue(testType, TestAttributeType.THRESHOLD_DRAIN_TIME_SECONDS, 120);
    }

    public List<TestType> getEnabledSdkTests(Context context)
    {
        List<TestConfigDTO> sdkConfigList = getStoredSdkTestsConfig();
        TestConfigParser configParser = new TestConfigParser();
        return configParser.parseConfig(context, sdkConfigList);
    }


    /**
     * Keeps the caller's entries that also appear in the stored config, matching enum names
     * without regard to case. Caller order is kept, so a caller list [A, B, C] with a stored
     * config giving [C, A] returns [A, C]. An empty stored config gives an empty list.
     */
    public List<TestType> getEnabledSdkTests(Context context, List<TestType> testTypeList)
    {
        List<TestConfigDTO> sdkConfigList = getStoredSdkTestsConfig();
        TestConfigParser configParser = new TestConfigParser();
        List<TestType> parsedSdkConfigList = configParser.parseConfig(context, sdkConfigList);

        List<TestType> enabledTestTypeList = new ArrayList<>();

        for(TestType currentTestType : testTypeList)
        {
            for(TestType sdkTestType : parsedSdkConfigList)
            {
                if(currentTestType.name().equalsIgnoreCase(sdkTestType.name()))
                {
                    enabledTestTypeList.add(currentTestType);
                    // Stops at the first match, so each caller entry is added at most once.
                    break;
                }
            }
        }
        return enabledTestTypeList;
    }


    @Override
    public int getMaxStartLevelPercent()
    {
        TestResultType testType = TestResultType.DEVICE_BATTERY_DRAIN_TEST;
        return getTestAttributeIntValue(testType, TestAttributeType.THRESHOLD_MAX_START_LEVEL_PERCENT, 95);
    }

    @Override
    public int getMinStartLevelPercent()
    {
        TestResultType testType = TestResultType.DEVICE_BATTERY_DRAIN_TEST;
        // With no stored attributes, the allowed start level runs from 30 to 95 percent.
        return getTestAttributeIntValue(testType, TestAttributeType.THRESHOLD_MIN_START_LEVEL_PERCENT, 30);
    }



    public List<TestConfigDTO> getStoredSdkTestsConfig()
    {
        // This literal key must match the one written in storeSdkTestsConfig.
        String rawTestsJson = settings.getString("SdkTestsEnabledConfig", "");

        if(!TextUtils.isEmpty(rawTestsJson))
        {
            return GsonUtils.stringToArrayList(rawTestsJson, TestConfigDTO[].class);
        }
        else
        {
            // Returns an empty list when nothing was ever stored or after the file was cleared.
            return new ArrayList<>();
        }
    }


    public String getTestAttributeStringValue(TestResultType testType, TestAttributeType attribType,
                                              String defaultValue)
    {
        String keyName = testType.getTestName() + "#" + attribType.getTestAttributeName();
        // Returns the raw string with no parsing. The default is used only when the key is absent.
        return settings.getString(keyName, defaultValue);
    }

    public boolean hasTestConfigsRetrieved()
    {
        return settings.getBoolean(TESTSCONFIGS_RETRIEVED, false);
    }

    public void invalidateTestConfigs()
    {
        // Removes every key in the file, not only configs: the USDK flag, the session id, the
        // retrieved flag and all attribute keys.
        editor.clear();
        editor.commit();
    }


    public boolean isUsdkEnabled()
    {
        return settings.getBoolean(IS_USDK_ENABLED, false);
    }


    public void setAllTestsTestSessionId(long allTestsSessionId)
    {
        editor.putLong(ALL_TESTS_TEST_SESSION_ID, allTestsSessionId);
        editor.commit();
    }

    public void setIsUsdkEnabled(boolean enabled)
    {
        editor.putBoolean(IS_USDK_ENABLED, enabled);
        editor.commit();
    }


    public void setTestConfigsRetrieved(boolean hasRetrieved)
    {
        editor.putBoolean(TESTSCONFIGS_RETRIEVED, hasRetrieved);
        editor.commit();
    }


    public void storeSdkTestsConfig(List<TestConfigDTO> testList)
    {
        // A null or empty list leaves the earlier stored config and attributes as they were.
        if(testList != null && !testList.isEmpty())
        {
            String configListJson = configDtoListToString(testList);
            editor.putString("SdkTestsEnabledConfig", configListJson);
            editor.commit();

            // Attribute keys are only added or overwritten here, so an attribute left out of a new
            // config keeps its earlier value until invalidateTestConfigs.
            for (TestConfigDTO testConfig : testList)
            {
                if (testConfig.getAttributes() != null)
                {
                    for (TestAttributeDTO testAttrib: testConfig.getAttributes())
                    {
                        String keyPrefix = testConfig.getName();
                        String keyName = keyPrefix + "#" + testAttrib.getName();
                        editor.putString(keyName, testAttrib.getValue());
                        // Commits once per attribute, and each commit is a synchronous disk write.
                        editor.commit();
                    }
                }
            }
        }
    }
}
