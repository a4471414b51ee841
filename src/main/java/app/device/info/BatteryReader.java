/*
 * Reads a battery snapshot by handing the stored context to a new PowerUtils helper on every
 * readBattery call.
 */
package app.device.info;

import android.content.Context;

import com.fenvilix.healthchecker.utils.PowerUtils;

public class BatteryReader {
    public Context context;

    public BatteryReader(Context context) {
        this.context = context;
    }

    public PowerUtils.Reading readBattery() {
        PowerUtils powerUtils = new PowerUtils();
        return powerUtils.getBatteryReading(context);
    }
}
