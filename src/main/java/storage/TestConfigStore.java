/*
 * Saves and loads a list of test configurations as one JSON string under the key
 * LeaseTestsEnabledConfig in a named private preferences file. saveTests serializes with Gson and
 * commits; loadTests reads the same key and parses it back. Both methods must be given the same
 * file name to share data.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TestConfigStore {

    /**
     * The TypeToken passes the full generic list type to Gson rather than the erased List type.
     */
    public final String toJson(List<TestConfigDTO> tests) { return new Gson().toJson(tests, new TypeToken<List<TestConfigDTO>>() {}.getType()); }


    public List<TestConfigDTO> loadTests(Context c, String fileName)
    {
        List<TestConfigDTO> results = new ArrayList<>();

        SharedPreferences prefs = c.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final String testsAsJson = prefs.getString("LeaseTestsEnabledConfig", "");

        // A missing or empty value yields an empty list.
        if (TextUtils.isEmpty(testsAsJson)) {
            return results;
        }

        return GsonUtils.stringToArrayList(testsAsJson, TestConfigDTO[].class);

    }

    /**
     * Persist the lease test configuration in the given preferences file.
     * Returns false without saving when the list is empty.
     */
    public boolean saveTests(Context c, List<TestConfigDTO> enabledTests, String filename) {

        // An empty list saves nothing, so any previously stored configuration stays in place.
        if (enabledTests.isEmpty()) return  false;

        SharedPreferences prefs = c.getApplicationContext().getSharedPreferences(filename, Context.MODE_PRIVATE);

        boolean result;


        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("LeaseTestsEnabledConfig", toJson(enabledTests));

        // commit writes synchronously and reports whether the write succeeded, which is the
        // returned value.
        result = prefsEditor.commit();

        return result;
    }
}
