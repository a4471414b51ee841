package items;

import android.content.Context;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.evaluation.TestConstants;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.state.config.TestConfigParser;

import java.util.ArrayList;

/**
 * The rows of the automatic tests page: one per enabled automatic test, in the order the page
 * runs them. Each row's id is the test name its result handler reports under.
 */
public class AutoTestItems {
    private static final String[] NAMES = {"network-cellular", "detect-bluetooth", "network-wifi",
            "detect-sim", "sensor-magnetometer", "sensor-accelerometer", "sensor-gyroscope"};
    private static final int[] TITLES = {R.string.health_checker__cellular_data_functions,
            R.string.health_checker__bluetooth_functions, R.string.health_checker__wifi_functions,
            R.string.health_checker__sim_functions, R.string.health_checker__magnetometer_functions,
            R.string.health_checker__accelerometer_functions, R.string.health_checker__gyroscope_functions};

    public ArrayList<EvaluationItem> standardItems(Context context) {
        TestConfigParser parser = new TestConfigParser();
        ArrayList<EvaluationItem> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            if (!parser.isTestEnabled(context, NAMES[i])) continue;
            EvaluationItem item = new EvaluationItem();
            item.id = NAMES[i];
            item.title = context.getString(TITLES[i]);
            item.state = TestConstants.STATE_NOT_RUN;
            items.add(item);
        }
        return items;
    }

    /** The SDK build reads the same enabled tests (TestConfigParser reads the SDK's stored config). */
    public ArrayList<EvaluationItem> sdkItems(Context context) {
        return standardItems(context);
    }
}
