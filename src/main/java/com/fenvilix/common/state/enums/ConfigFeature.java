package com.fenvilix.common.state.enums;

/**
 * The configurable features; each name is the feature id the server config and the hub use.
 */
public enum ConfigFeature {
    AutoCapture,
    BatteryAnalyzer,
    Core,
    DeviceHealth,
    Diagnostics,
    FenlaLin,
    Insurance,
    Fraud,
    Lease,
    Recommendations,
    TradeIn,
    Validation,
    diagnostics_lib_demo
}
