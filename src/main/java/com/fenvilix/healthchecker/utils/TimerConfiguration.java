/*
 * Builds five RecommendationPointFragment objects, each paired with an Intent that carries a fixed
 * action string, and stops all five together through stopTimers. The constructor is the only place
 * the fragment fields are set, so stopTimers relies on it having run. The Intents are static, so
 * every TimerConfiguration instance hands the same Intent objects to its fragments.
 */
package com.fenvilix.healthchecker.utils;

import android.content.Context;
import android.content.Intent;

import timer.RecommendationPointFragment;

public class TimerConfiguration
{
	public static final String TAG = "DIAG_TIMER_CONFIG";
	
	private static Intent ReadBatteryIntent = new Intent("com.fenvilix.diagnostics.CREATECHARGINGPROFILE");
	
	private static Intent ReadDataIntent = new Intent("com.fenvilix.diagnostics.CREATEDATAPROFILE");
	
	private static Intent ReadProcessIntent = new Intent("com.fenvilix.diagnostics.CREATEPROCESSPROFILE");
	
	private static Intent UploadSummaryIntent = new Intent("com.fenvilix.diagnostics.UPLOADSUMMARY");
	
	private static Intent BaseLineIntent = new Intent("com.fenvilix.diagnostics.BASELINE");
	
	private RecommendationPointFragment readBattery, readData, readProcess, uploadSummary, baseLine;
	
	/**
	 * Each fragment gets the same Context and its own Intent; the order of creation is battery,
	 * data, process, upload summary, baseline.
	 */
	public TimerConfiguration(Context ctx)
	{
		readBattery = new RecommendationPointFragment(ctx, ReadBatteryIntent);
		
		readData = new RecommendationPointFragment(ctx, ReadDataIntent);
		readProcess = new RecommendationPointFragment(ctx, ReadProcessIntent);
		uploadSummary = new RecommendationPointFragment(ctx, UploadSummaryIntent);
		baseLine = new RecommendationPointFragment(ctx, BaseLineIntent);
	}
	
	/**
	 * Calls stop on each of the five fragments. The order differs from construction: process is
	 * stopped before data.
	 */
	public void stopTimers()
	{
		readBattery.stop();
		readProcess.stop();
		readData.stop();
		uploadSummary.stop();
		baseLine.stop();
	}
	
}
