/*
 * Holds one SharedConfigImpl, built at class load from four new maps, and returns that same
 * instance on every call.
 */
package app.shared;

import util.MapUtils;

public final class SharedConfigHolder {

    private static final SharedConfig instance = new SharedConfigImpl(
            MapUtils.create(),
            MapUtils.create(),
            MapUtils.create(),
            MapUtils.create()
    );

    public static final SharedConfig getInstance() {
        return instance;
    }
}
