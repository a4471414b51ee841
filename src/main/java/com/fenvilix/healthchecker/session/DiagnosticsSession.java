package com.fenvilix.healthchecker.session;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.features.metrics.database.dao.OutcomeDao;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.features.metrics.events.OutcomeEvent;
import com.fenvilix.framework.state.GsonDateAdapter;
import com.fenvilix.healthchecker.collection.services.ResultsIntentService;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.dto.TestResultConverter;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.evaluation.TestResultBus;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.stats.UsageSummaryManager;
import com.fenvilix.healthchecker.trade.TradeManager;
import com.fenvilix.healthchecker.upload.dto.CompletedQuestionnaire;
import com.fenvilix.healthchecker.upload.dto.DeviceTradeInfo;
import com.fenvilix.healthchecker.upload.dto.ImageErrorInfo;
import com.fenvilix.healthchecker.upload.dto.ImageInfo;
import com.fenvilix.healthchecker.upload.dto.UsageSummary;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stores the state of the current phone and it's tests.
 */
public class DiagnosticsSession extends ContextWrapper implements TestResultBus.TestResultInterface {
    // object store key names
    private static final String STORED_USAGE_SUMMARY = "STORED_USAGE_SUMMARY";
    /**
     * Each key pairs with the _OBJ value name of the same feature below; getStoredUsageSummary and
     * storeFeatureSpecificUsageResults must map every feature to the same pair, or a summary is
     * written under one key and read back from another.
     */
    private static final String STORED_TRADE_USAGE_SUMMARY = "STORED_TRADE_USAGE_SUMMARY";
    private static final String STORED_INSURANCE_USAGE_SUMMARY = "STORED_INSURANCE_USAGE_SUMMARY";
    private static final String STORED_VALIDATION_USAGE_SUMMARY = "STORED_VALIDATION_USAGE_SUMMARY";
    private static final String STORED_FAULT_CHECK_USAGE_SUMMARY = "STORED_FAULT_CHECK_USAGE_SUMMARY";
    private static final String STORED_ALL_TESTS_LIB_USAGE_SUMMARY = "STORED_ALL_TESTS_LIB_USAGE_SUMMARY";
    private static final String STORED_LEASE_USAGE_SUMMARY = "STORED_LEASE_USAGE_SUMMARY";
    // object store values names
    private static final String STORED_USAGE_SUMMARY_OBJ = "STORED_USAGE_SUMMARY_OBJ";
    private static final String STORED_TRADE_USAGE_SUMMARY_OBJ = "STORED_TRADE_USAGE_SUMMARY_OBJ";
    private static final String STORED_INSURANCE_USAGE_SUMMARY_OBJ = "STORED_INSURANCE_USAGE_SUMMARY_OBJ";
    private static final String STORED_VALIDATION_USAGE_SUMMARY_OBJ = "STORED_VALIDATION_USAGE_SUMMARY_OBJ";
    private static final String STORED_FAULT_CHECK_USAGE_SUMMARY_OBJ = "STORED_FAULT_CHECK_USAGE_SUMMARY_OBJ";
    private static final String STORED_ALL_TESTS_LIB_USAGE_SUMMARY_OBJ = "STORED_ALL_TESTS_LIB_USAGE_SUMMARY_OBJ";
    private static final String STORED_LEASE_USAGE_SUMMARY_OBJ = "STORED_LEASE_USAGE_SUMMARY_OBJ";

    private final String TAG = DiagnosticsSession.class.getSimpleName();

    /**
     * volatile is what makes the double-checked locking in get() sound: without it another thread
     * could see a reference to a half-built instance.
     */
    private volatile static DiagnosticsSession instance;

    // whether we should be watching for power button usage
    private boolean waitingForPowerButton;
    private boolean hasReceivedPowerButton;
    private boolean hasReceivedHomeButton;
    /**
     * Replaced in init() and on every getUsageResults() call, so this initial value is only seen
     * before init finishes.
     */
    private UsageSummary usageResults = new UsageSummary();
    private DeviceTradeInfo deviceTradeInfo;
    private ImageInfo imageInfo;
    private ImageErrorInfo imageErrorInfo;
    private ITestSessionManager testSessionManager;

    /**
     * Private so the only way in is get(), which wraps the application context.
     */
    private DiagnosticsSession(Context context) {
        super(context);
    }

    /**
     * Builds a fresh snapshot from the stored summary. Missing Boolean values map to fixed
     * strings, and the questionnaire is carried over from the current trade info when there is
     * one.
     */
    private DeviceTradeInfo createDeviceTradeInfo() {
        DeviceTradeInfo deviceInfo = new DeviceTradeInfo();
        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(this);

        deviceInfo.setDeviceColour(settings.getSelectedDeviceColour());

        // Each getUsageResults() call re-reads the store, so this method does one read per field
        // it copies.
        deviceInfo.wifiBroken = this.getUsageResults().getWifiBroken();

        // An unset override is reported as "FALSE".
        if(this.getUsageResults().getBatteryHoldingCharge_Override() != null) {
            deviceInfo.batteryHoldingCharge_Override = this.getUsageResults().getBatteryHoldingCharge_Override() ? "TRUE" : "FALSE";
        }
        else {
            deviceInfo.batteryHoldingCharge_Override = "FALSE";
        }



        // Unlike the other flags, an unknown crack state is reported as "INDETERMINATE" rather
        // than defaulting to "FALSE".
        if(this.getUsageResults().isScreenCracked() != null) {
            deviceInfo.screenCracked = this.getUsageResults().isScreenCracked().booleanValue() ? "TRUE" : "FALSE";
        }
        else {
            deviceInfo.screenCracked = "INDETERMINATE";
        }

        deviceInfo.lcdBroken = this.getUsageResults().getLcdBroken();
        deviceInfo.cellDataBroken = this.getUsageResults().getCellDataBroken();
        if(this.getUsageResults().getBatteryChargeBroken() != null) {
            deviceInfo.batteryChargeBroken = this.getUsageResults().getBatteryChargeBroken() ? "TRUE" : "FALSE";
        }
        else {
            deviceInfo.batteryChargeBroken = "FALSE";
        }

        // An untested battery counts as holding charge. The null check must come first, because
        // comparing a null Boolean with true would unbox it and throw.
        if(this.getUsageResults().getBatteryHoldingCharge() == null || this.getUsageResults().getBatteryHoldingCharge() == true) {
            deviceInfo.batteryHoldingCharge = "TRUE";
        }
        else {
            deviceInfo.batteryHoldingCharge = "FALSE";
        }
        deviceInfo.accelerometer = this.getUsageResults().getAccelerometeFunctional();
        deviceInfo.gyroscope = this.getUsageResults().getGyroscopeFunctional();
        deviceInfo.magnetometer = this.getUsageResults().getMagnetometerFunctional();

        deviceInfo.volumeUpButton = this.getUsageResults().getVolumeUpButtonFunctional();
        deviceInfo.volumeDownButton = this.getUsageResults().getVolumeDownButtonFunctional();
        deviceInfo.muteButton = this.getUsageResults().getMuteButtonFunctional();
        deviceInfo.powerButton = this.getUsageResults().getPowerButtonFunctional();
        deviceInfo.homeButton = this.getUsageResults().getHomeButtonFunctional();

        // if this is a repeat processing of a questionnaire, don't create a new one
        if(this.deviceTradeInfo != null && this.deviceTradeInfo.completedQuestionnaire != null) {
            // Keeps the answers already given when refreshDeviceTradeInfo rebuilds the rest of the
            // snapshot.
            deviceInfo.completedQuestionnaire = this.deviceTradeInfo.completedQuestionnaire;
        }
        else { // build a questionnaire
            deviceInfo.completedQuestionnaire = TradeManager.getInstance(this.getApplicationContext()).buildQuestionnaire();
        }


        return deviceInfo;
    }

    /**
     * create a factory method to return the current instance
     * of this singleton class
     * @return current instance of this class
     */
    public static DiagnosticsSession get(Context context) {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads from both building an instance.
        if(instance == null) {
            synchronized (DiagnosticsSession.class) {
                // The application context is used so the singleton never holds an Activity. init()
                // runs inside the lock, so the subscription and first load happen once.
                if (instance == null)
                    instance = new DiagnosticsSession(context.getApplicationContext()).init();
            }
        }

        return instance;
    }

    /**
     * Retrieves the specified UsageSummary values from a database instance
     *
     * @param tableName The Key to identify the Database Table
     * @param summaryObjName The Value to identify the Database Row
     * @return the UsageSummary object retrieved from the database
     */
    private UsageSummary getSpecificStoredUsageSummary(String tableName, String summaryObjName) {
        // Create a customized a GSON object to parse JSON into and from Java Objects
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonDateAdapter())
                .create();

        // Instantiate data access object for stored outcomes
        OutcomeDao dao = new OutcomeDao(this);
        Outcome outcome;
        String stateOffJson;
        UsageSummary summary;

        // query the database for the key values above
        outcome = dao.getItem(tableName);

        // No row for the key means nothing was saved yet; callers get null and must create a
        // summary themselves.
        if(outcome != null) {
            // The value is the JSON string written by storeSpecificUsageSummary or
            // storeUsageSummary, parsed with the same Date adapter so dates round-trip.
            stateOffJson = outcome.getValue(summaryObjName).toString();

            // retrieve the saved usage summary
            summary = gson.fromJson(stateOffJson, UsageSummary.class);

            return summary;
        }
        else {
            return null;
        }
    }

    /**
     * Identifies the current feature being used (Trade In, Validation, etc),
     * then retrieves the specific UsageSummary values from the database
     * @return the UsageSummary object retrieved from the database
     */
    private UsageSummary getStoredUsageSummary() {

        // Which key is read depends on the session manager in place at call time, so swapping
        // managers changes what is loaded.
        String tableName = null;
        String summaryObjName = null;

        // identify the current feature being executed (Trade In, Validation, etc)
        ConfigFeature feature = this.getTestSessionManager().getFeatureInUse();

        // use the feature identity to identify the database tables to retrieve values from
        switch(feature) {
            case TradeIn:tableName = STORED_TRADE_USAGE_SUMMARY; summaryObjName = STORED_TRADE_USAGE_SUMMARY_OBJ; break;
            case Insurance: tableName = STORED_INSURANCE_USAGE_SUMMARY; summaryObjName = STORED_INSURANCE_USAGE_SUMMARY_OBJ; break;
            case Validation: tableName = STORED_VALIDATION_USAGE_SUMMARY; summaryObjName = STORED_VALIDATION_USAGE_SUMMARY_OBJ; break;
            case FenlaLin: tableName = STORED_FAULT_CHECK_USAGE_SUMMARY; summaryObjName = STORED_FAULT_CHECK_USAGE_SUMMARY_OBJ; break;
            case Lease: tableName = STORED_LEASE_USAGE_SUMMARY; summaryObjName = STORED_LEASE_USAGE_SUMMARY_OBJ; break;
            case diagnostics_lib_demo: tableName = STORED_ALL_TESTS_LIB_USAGE_SUMMARY; summaryObjName = STORED_ALL_TESTS_LIB_USAGE_SUMMARY_OBJ; break;
            // Diagnostics and any unlisted feature read the generic key, which storeUsageSummary
            // writes on every update.
            default: tableName = STORED_USAGE_SUMMARY; summaryObjName = STORED_USAGE_SUMMARY_OBJ;
        }

        // return the usage summay retrieved from the given table and key values
        return this.getSpecificStoredUsageSummary(tableName, summaryObjName);
    }

    /*
    * Returns the stored UsageSummary results from the database
    */
    private UsageSummary getStoredUsageSummary1() {
        // Create a customized a GSON object to parse JSON into and from Java Objects
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonDateAdapter())
                .create();

        // Instantiate data access object for stored outcomes
        OutcomeDao dao = new OutcomeDao(this);

        Outcome outcome;
        String stateOffJson;
        UsageSummary summary;

        // query the database for the key values above
        outcome = dao.getItem(STORED_USAGE_SUMMARY);

        // retrieve the StoredUsageSummary (a JSON string) from the Database
        if(outcome != null) {
            stateOffJson = outcome.getValue(STORED_USAGE_SUMMARY_OBJ).toString();

            // retrieve the saved usage summary
            summary = gson.fromJson(stateOffJson, UsageSummary.class);

            return summary;
        }
        else {
            return null;
        }
    }

    /**
     * Loads the summary for the current feature, or creates one, then starts listening for test
     * results.
     */
    private DiagnosticsSession init() {
        // At this point testSessionManager is still null, so getTestSessionManager() installs a
        // StandardTestManager and the Diagnostics (generic) key is read.
        usageResults = getStoredUsageSummary();
        if(usageResults == null) { // create a new usage summary
            usageResults = new UsageSummaryManager().create(this);

        }

        // From here on every published test result lands in onTestResult.
        TestResultBus.subscribeToTestResults(this);

        testSessionManager = this.getTestSessionManager();

        return this;
    }

    /*
     * Stores the specified database table key and value labels into the usage summary results
     */
    private void storeSpecificUsageSummary(String tableName, String summaryObjName, UsageSummary summary) {
        // Create a customized a GSON object to parse JSON into and from Java Objects
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonDateAdapter())
                .create();

        Outcome outcome = new Outcome();

        // assign the occurring outcomes a database key value pair
        outcome.feature = tableName;
        // Always stored as SUCCESS; the state carries no test outcome.
        outcome.state = Outcome.State.SUCCESS;
        outcome.setValue(summaryObjName, gson.toJson(summary));

        // store the event and save it to the database
        OutcomeEvent.storeOutcome(this, outcome);
    }

    /*
     * Identifies the current feature being used (Trade In, Validation, etc),
     * then stores the specified database table key and value labels into the usage summary results 
     */
    private void storeFeatureSpecificUsageResults(UsageSummary summary) {

        String tableName;
        String summaryObjName;

        // identify the current feature being evaluated (Trade In, Validation, Fault Check, etc
        ConfigFeature feature = this.getTestSessionManager().getFeatureInUse();

        // use the feature identity to identify the database tables to store values to
        switch(feature) {
            case TradeIn:tableName = STORED_TRADE_USAGE_SUMMARY; summaryObjName = STORED_TRADE_USAGE_SUMMARY_OBJ; break;
            case Insurance: tableName = STORED_INSURANCE_USAGE_SUMMARY; summaryObjName = STORED_INSURANCE_USAGE_SUMMARY_OBJ; break;
            case Validation: tableName = STORED_VALIDATION_USAGE_SUMMARY; summaryObjName = STORED_VALIDATION_USAGE_SUMMARY_OBJ; break;
            case FenlaLin: tableName = STORED_FAULT_CHECK_USAGE_SUMMARY; summaryObjName = STORED_FAULT_CHECK_USAGE_SUMMARY_OBJ; break;
            case Lease: tableName = STORED_LEASE_USAGE_SUMMARY; summaryObjName = STORED_LEASE_USAGE_SUMMARY_OBJ; break;
            case diagnostics_lib_demo: tableName = STORED_ALL_TESTS_LIB_USAGE_SUMMARY; summaryObjName = STORED_ALL_TESTS_LIB_USAGE_SUMMARY_OBJ; break;
            // Features without their own key skip this write; their summary still reaches the
            // generic key through storeUsageSummary.
            default: return;
        }

        // save the summary to the database using the specified table and summary object values
        storeSpecificUsageSummary(tableName, summaryObjName, summary);
    }

    /*
     * Stores the given summary results in the database
     */
    private void storeUsageSummary(UsageSummary summary) {
        // Create a customized a GSON object to parse JSON into and from Java Objects
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonDateAdapter())
                .create();

        Outcome outcome = new Outcome();

        // assign the occurring outcomes a database key value pair
        outcome.feature = STORED_USAGE_SUMMARY;
        outcome.state = Outcome.State.SUCCESS;
        outcome.setValue(STORED_USAGE_SUMMARY_OBJ, gson.toJson(summary));

        // store the event and save it to the database
        OutcomeEvent.storeOutcome(this, outcome);
    }

    /**
     * Issues an intent to upload the test result. 
     * @param resultType The type of test being uploaded.
     * @param state The state of the test result.
     */
    private void uploadTestResults(TestResultType resultType, String state) {
        TestConfigParser parser = new TestConfigParser();
        // Disabled tests are recorded locally but never uploaded.
        boolean isTestEnabled = parser.isTestEnabled(getBaseContext(), resultType.getTestName());

        // only upload results for tests that have been enabled
        if(isTestEnabled) {
            // Construct an intent for the results service
            Intent i = new Intent(DiagnosticsSession.this, ResultsIntentService.class);

            // Each result is sent on its own as a one-element list.
            TestResult result = new TestResult(resultType);
            result.setState(state);
            ArrayList<TestResult> list = new ArrayList<>();
            list.add(result);

            // attach the result list to the Intent
            i.putExtra("ResultList", list);
            // immediately begin the upload service with the parameters specified
            ResultsIntentService.enqueue(getApplicationContext(), i);
        }
    }

    /*
     * Resets the current result object and deletes the previous results
     * from the database
     */
    // Used to reset tests. This means you can re-run tests and delete the results of the old tests.
    public boolean deleteAllStoredResults() {
        // The in-memory summary is reset even if the delete below fails. Only the generic key is
        // removed; feature-specific rows stay and are read again if that feature is in use.
        usageResults = new UsageSummaryManager().create(this);
        OutcomeDao dao = new OutcomeDao(this);

        Outcome summaryResults = dao.getItem(STORED_USAGE_SUMMARY);

        // if stored results are not available, no need to erase anything
        if(summaryResults == null) { return true; }

        // delete the saved results and return the
        // status of the deletion attempt
        return dao.delete(summaryResults.feature);
    }

    /**
     * Same pattern for each feature key: reset in memory, return true if nothing is stored,
     * otherwise return the delete result.
     */
    public boolean deleteAllTestsStoredResults() {
        usageResults = new UsageSummaryManager().create(this);
        OutcomeDao dao = new OutcomeDao(this);

        Outcome summaryResults = dao.getItem(STORED_ALL_TESTS_LIB_USAGE_SUMMARY);

        // if stored results are not available, no need to erase anything
        if(summaryResults == null) { return true; }

        // delete the saved results and return the
        // status of the deletion attempt
        return dao.delete(summaryResults.feature);
    }


    public boolean deleteFenlaLinStoredResults() {
        usageResults = new UsageSummaryManager().create(this);
        OutcomeDao dao = new OutcomeDao(this);

        Outcome summaryResults = dao.getItem(STORED_FAULT_CHECK_USAGE_SUMMARY);

        // if stored results are not available, no need to erase anything
        if(summaryResults == null) { return true; }

        // delete the saved results and return the
        // status of the deletion attempt
        return dao.delete(summaryResults.feature);
    }


    public boolean deleteInsuranceStoredResults() {
        usageResults = new UsageSummaryManager().create(this);
        OutcomeDao dao = new OutcomeDao(this);

        Outcome summaryResults = dao.getItem(STORED_INSURANCE_USAGE_SUMMARY);

        // if stored results are not available, no need to erase anything
        if(summaryResults == null) { return true; }

        // delete the saved results and return the
        // status of the deletion attempt
        return dao.delete(summaryResults.feature);
    }

    public boolean deleteTradeStoredResults() {
        usageResults = new UsageSummaryManager().create(this);
        OutcomeDao dao = new OutcomeDao(this);

        Outcome summaryResults = dao.getItem(STORED_TRADE_USAGE_SUMMARY);

        // if stored results are not available, no need to erase anything
        if(summaryResults == null) { return true; }

        // delete the saved results and return the
        // status of the deletion attempt
        return dao.delete(summaryResults.feature);
    }

    public boolean deleteValidationStoredResults() {
        usageResults = new UsageSummaryManager().create(this);
        OutcomeDao dao = new OutcomeDao(this);

        Outcome summaryResults = dao.getItem(STORED_VALIDATION_USAGE_SUMMARY);

        // if stored results are not available, no need to erase anything
        if(summaryResults == null) { return true; }

        // delete the saved results and return the
        // status of the deletion attempt
        return dao.delete(summaryResults.feature);
    }

    /**
     * Returns the current device trade info. if no current info is
     * found, then a new trade info will be created and returned.
     * @return the trade info for the current device
     */
    public DeviceTradeInfo getCurrentOrStoredDeviceTradeInfo() {
        // Built once and then cached; later test results only change it through
        // refreshDeviceTradeInfo.
        if(this.deviceTradeInfo == null) {
            this.deviceTradeInfo = this.createDeviceTradeInfo();
        }
        return this.deviceTradeInfo;
    }

    /**
     * Returns null until trade info has been built, unlike getCurrentOrStoredDeviceTradeInfo.
     */
    public DeviceTradeInfo getDeviceTradeInfo(){
        return this.deviceTradeInfo;
    }

    public ImageErrorInfo getImageErrorInfo() { return imageErrorInfo; }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public ArrayList<EvaluationItem> getResultSummaryList() {
        // Uses the field directly; it is set during init(), so it is null only if
        // setTestSessionManager(null) was called.
        return testSessionManager.getResultSummaryItems();
    }

    public ITestSessionManager getTestSessionManager() {
        // Defaults to the standard Diagnostics manager until setTestSessionManager installs
        // another.
        if(testSessionManager == null) {
            testSessionManager = new StandardTestManager(getApplicationContext());
        }

        return testSessionManager;
    }

    /**
     * Retrieves the UsageSummary saved in the database
     * @return the stored UsageSummary
     */
    public UsageSummary getUsageResults() {
        // Always re-reads the store and overwrites the cached summary, so unsaved changes to the
        // previous object are dropped. Never returns null.
        usageResults = getStoredUsageSummary();

        if (usageResults == null) { // create a new usage summary
            usageResults = new UsageSummaryManager().create(this);
        }

        return usageResults;
    }


    public boolean hasReceivedHomeButton() {
        return hasReceivedHomeButton;
    }

    public boolean hasReceivedPowerButton() {
        return hasReceivedPowerButton;
    }

    public boolean isWaitingForPowerButton() {
        return waitingForPowerButton;
    }

    @Override
    public void onTestResult(TestResult result) {
        // A null result is ignored, and nothing is stored or uploaded.
        if (result == null) {
            return;
        }

        // convert the test result to usage summary
        UsageSummary testSummary = TestResultConverter.convertToUsageSummary(result);

        // retrieve the saved usage summary results,
        // if none exist, create a new one
        usageResults = getStoredUsageSummary();
        if(usageResults == null) { usageResults = new UsageSummaryManager().create(this); }

        // copy every non-null field of the converted summary onto the stored summary
        for (Field field : testSummary.getClass().getDeclaredFields()) {
            // Only non-null values overwrite the stored summary. Primitive fields are boxed by
            // Field.get and are never null, so they are always copied, including default zero or
            // false values.
            field.setAccessible(true);
            Object value = null;

            try {
                value = field.get(testSummary);


                if( value != null ) {
                    // getDeclaredFields skips inherited fields, and a name missing from
                    // UsageSummary is logged and skipped.
                    Field summaryField = usageResults.getClass().getDeclaredField(field.getName());

                    summaryField.setAccessible(true);

                    summaryField.set(usageResults, value);
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // save the edited usage summary to the database
        storeUsageSummary(usageResults);
        // Both writes carry the same summary, so the generic key mirrors whichever feature last
        // recorded a result.
        storeFeatureSpecificUsageResults(usageResults);
        // Upload happens after the local save, so a disabled or failed upload still leaves the
        // result stored.
        uploadTestResults(result.getTestResultType(), result.getState());

        // if trade, refresh device trade info
        if (getTestSessionManager().getFeatureInUse().equals(ConfigFeature.TradeIn)) {
            // Comes after the stores, since createDeviceTradeInfo re-reads the TradeIn summary
            // that was just written.
            this.refreshDeviceTradeInfo();
        }
    }


    /**
     * Calls to populate and refresh UsageSummary related information
     */
    public void refreshBackgroundTestResults() {
        // retrieve the current usage summary results
        this.usageResults = getStoredUsageSummary();

        // populate the usage summary values
        usageResults = new UsageSummaryManager().populateSummary(this, usageResults);

        // save the new usage summary value
        storeUsageSummary(usageResults);
        storeFeatureSpecificUsageResults(usageResults);
    }

    /**
     * Stores a summary read with getUsageResults and then changed by an answer (the battery
     * condition question), under the generic key and the current feature's key.
     */
    public void storeUsageResults(UsageSummary summary) {
        this.usageResults = summary;
        storeUsageSummary(summary);
        storeFeatureSpecificUsageResults(summary);
    }

    /**
     * getUsageResults() never returns null, so populateLockState always gets a summary, creating
     * one if none is stored.
     */
    public void refreshDeviceLockState() {
        // retrieve the current usage summary results
        this.usageResults = this.getUsageResults();

        // populate the usage summary values
        usageResults = new UsageSummaryManager().populateLockState(this, usageResults);

        // save the new usage summary value
        storeUsageSummary(usageResults);
        storeFeatureSpecificUsageResults(usageResults);
    }

    public void refreshDeviceTradeInfo() {
        // Rebuilds every field from the stored summary but keeps any existing questionnaire.
        this.deviceTradeInfo = this.createDeviceTradeInfo();
    }


    public void setHasReceivedHomeButton(boolean hasReceivedHomeButton) {
        this.hasReceivedHomeButton = hasReceivedHomeButton;
    }

    public void setHasReceivedPowerButton(boolean hasReceivedPowerButton) {
        this.hasReceivedPowerButton = hasReceivedPowerButton;
    }

    public void setImageErrorInfo(ImageErrorInfo imageErrorInfo) {
        this.imageErrorInfo = imageErrorInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    /**
     * Changing the manager changes which feature key later reads and writes use.
     */
    public void setTestSessionManager(ITestSessionManager testSessionManager) {
        this.testSessionManager = testSessionManager;
    }

    public void setWaitingForPowerButton(boolean waitingForPowerButton) {
        this.waitingForPowerButton = waitingForPowerButton;
    }
}
