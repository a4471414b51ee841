/*
 * Reads the latest battery wear result from the diagnostics SDK and shows it as a single pass/fail
 * row with health percentage, capacity and date. A restart button stops a running monitoring
 * service and begins a new wear test. onCreateView must call loadBatteryHealth before setupViews,
 * because setupViews puts the evaluationItem that loadBatteryHealth builds into the list the
 * adapter shows. Both methods read the same "wear_threshold" preference, so the pass rule and the
 * caption agree: a battery passes above 100 minus the threshold.
 */
package jaltaria.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diagnosticssdk.common.BatteryInfo;
import com.diagnosticssdk.common.BatteryInputData;
import com.fenvilix.framework.date.DateUtils;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.batteryanalyzer.BatteryAnalyzerEvaluationItem;

import java.util.ArrayList;

import org.json.JSONObject;

import settings.PreferenceStore;

public class BatteryHealthFragment extends PlayerBaseFragment {

    /**
     * Holds the one row shown by the list. It is rebuilt on every loadBatteryHealth call, and
     * setupViews reads it afterwards.
     */
    public BatteryAnalyzerEvaluationItem evaluationItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery_analyzer_history,container,false);

        // This runs first so that evaluationItem is set before setupViews adds it to the adapter's
        // list.
        loadBatteryHealth();
        setupViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void selected() {
        super.selected();
    }

    public final void loadBatteryHealth(){
        try {
            // The threshold is a wear percentage, so 100 minus it is the lowest health that
            // passes.
            int wearThreshold = PreferenceStore.getInt(context, "wear_threshold");
            JSONObject data = BatteryInfo.getInstance().getBatteryInformation(context);
            evaluationItem = new BatteryAnalyzerEvaluationItem();
            Log.d("BatteryHealthhistory", "Health fragment batteryInfo " + data.toString());
            // If the result object is missing, the item keeps its defaults and the row shows
            // whatever its getters return for unset fields.
            if(data.has("BatteryWear_Result")) {
                JSONObject dataObject = data.getJSONObject("BatteryWear_Result");
                if (dataObject.has("Battery_Health")) {
                    int health = dataObject.getInt("Battery_Health");
                    // Pass is strictly greater than the limit. For example, a threshold of 20
                    // gives a limit of 80, so a health of 80 fails and 81 passes.
                    evaluationItem.setIsPass(health > (100 - wearThreshold));
                    evaluationItem.setBatteryHealthPercentage(health + "%");
                    Log.d("BatteryHealthhistory", "health " + health);
                }

                if (dataObject.has("Battery_Health")) {

                    // "Date_time" is read as a string of epoch seconds. A value that does not
                    // parse throws NumberFormatException, which the catch below swallows, so the
                    // health already set is kept.
                    long dateTime = Long.parseLong(dataObject.getString("Date_time"));

                    String dateFormatted = DateUtils.formatDate(dateTime * 1000); // *1000 is to convert seconds to milliseconds
                    if (dataObject.has("Current_Capacity")) {
                        int currentCapacity = dataObject.getInt("Current_Capacity");
                        // The date text is only set when a capacity is present. The row appends it
                        // straight after the percentage, giving "92% (3600mAh) on <date>".
                        evaluationItem.setDate(" (" + currentCapacity + "mAh) on " + dateFormatted);
                        Log.d("BatteryHealthhistory", "current capacity " + currentCapacity);

                    }
                    Log.d("BatteryHealthhistory", "calculation time " + dateTime);


                }
            }
        } catch (Exception exception) {
            // Any missing key, JSON error or SDK failure ends loading here. Fields set before the
            // failure stay on the item.
            exception.printStackTrace();

        }
    }
    /**
     * Reads the battery's design capacity by reflection on the platform's internal PowerProfile
     * class: it builds an instance with this context and invokes getBatteryCapacity, then unboxes
     * the result to double. If the class, constructor or method is unavailable, or any step
     * throws, it returns 0.
     */
    @SuppressLint("PrivateApi")
    public final double getDesignedCapacity(){
        Object mPowerProfile = null;
        double result = 0;

        try {

            mPowerProfile = Class.forName( "com.android.internal.os.PowerProfile" )
                    .getConstructor( Context.class )
                    .newInstance( context );

            result = (double)Class
                    .forName( "com.android.internal.os.PowerProfile" )
                    .getMethod( "getBatteryCapacity" )
                    .invoke( mPowerProfile );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public final void setupViews(View view) {
        // The list always holds exactly one element, the item built by loadBatteryHealth.
        ArrayList<BatteryAnalyzerEvaluationItem> list= new ArrayList<BatteryAnalyzerEvaluationItem>();
        list.add(evaluationItem);
        RecyclerView recyclerView = view.findViewById(R.id.battery_history_recycler_view);
        HealthHistoryAdapter adapter = new HealthHistoryAdapter(context, list);
        TextView caption = view.findViewById(R.id.subtitle_text);
        int wearThreshold = PreferenceStore.getInt(context, "wear_threshold");
        // The caption fills in the same pass limit used in loadBatteryHealth. A threshold of 20
        // shows 80.
        caption.setText(String.format(getString(R.string.health_checker__ba_good_battery_status_title), 100 - wearThreshold));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        Button startButton = view.findViewById(R.id.restart_button);
        startButton.setOnClickListener(this::onRestartClick);
    }

    /**
     * Shows each evaluation item as a row with a result icon and text. The list is passed in and
     * not copied, so changes to it are only shown after the adapter is notified.
     */
    public static class HealthHistoryAdapter extends RecyclerView.Adapter<HealthHistoryAdapter.HistoryViewHolder> {
        public final ArrayList<BatteryAnalyzerEvaluationItem> items;
        public final Context context;

        public HealthHistoryAdapter(Context context, ArrayList<BatteryAnalyzerEvaluationItem> items) {
            this.items = items;
            this.context = context;
        }

        public static class HistoryViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

            public ImageView icon;
            public TextView resultText;

            public HistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                // The whole row is made clickable and routed to this holder's onClick.
                itemView.setOnClickListener(this);
                icon = itemView.findViewById(R.id.test_result_icon);
                resultText = itemView.findViewById(R.id.test_result);
            }

            @Override
            public void onClick(View v) {

            }
        }
        @NonNull
        @Override
        public HealthHistoryAdapter.HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.battery_health_history_row_item, parent, false);
            return new HistoryViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull HealthHistoryAdapter.HistoryViewHolder holder, int position) {
            BatteryAnalyzerEvaluationItem item = items.get(position);
            // The percentage and date strings are joined with no separator, because the date text
            // already starts with a space.
            holder.resultText.setText(item.getBatteryHealthPercentage() + item.getDate());
            holder.resultText.setTextAppearance(context,0);

            boolean result = item.isPass();
            // A green tick means the item passed and a red cross means it failed.
            holder.icon.setImageResource(result ? R.drawable.ic_tick_green : R.drawable.ic_x_red);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }




    }

    /**
     * Configures and starts the SDK's battery wear service, then moves to the charge status part.
     * The navigation only happens if starting the service does not throw.
     */
    public final void startWearTest() {
        BatteryInputData batteryInputData = new BatteryInputData();
        batteryInputData.setBatteryDifferenceThreshold(2);
        batteryInputData.setSessionThreshold(3);
        // The capacity is truncated to int, so 3000.7 becomes 3000. When reflection fails, the
        // value is 0.
        batteryInputData.setDesignedCapacity((int)getDesignedCapacity());
        // 12 * 60 + 10 evaluates to 730.
        batteryInputData.setDurationDifference(12* 60 + 10);
        try {
            BatteryInfo.getInstance().startBatteryWearService(context, batteryInputData);
            getPlayer().nav().goPart("ChargeStatusPart");
        }catch (Exception e) {
            e.printStackTrace();
            Log.d("BATTERY_GUAGE", " startBatteryService  error "+e.getMessage());
        }
    }

    private void onRestartClick(View view) {
        try {
            // A new test is only started when the foreground service is already running. Otherwise
            // the click does nothing.
            if (BatteryInfo.getInstance().isFGServiceRunning(context)){
                BatteryInfo.getInstance().stopForegroundService(context);
                startWearTest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
