/*
 * Measures how often this view is redrawn: each onDraw stores the rate implied by the gap since
 * the previous draw in a ten-slot ring buffer, then averages the buffer.
 */
package com.fenvilix.healthchecker.session.types;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceView;

import detector.FrameProcessor;

public class CvDetectorOutputView extends SurfaceView {

	private FrameProcessor processing;
	private Paint textPaint = new Paint();
	public double[] history = new double[10];
	public int historyNum = 0;
	public long previous = 0;
	
	public CvDetectorOutputView(Context context) {
		super(context);
		textPaint.setARGB(255, 200, 0, 0);
		textPaint.setTextSize(60);
		// SurfaceView skips onDraw by default; clearing this flag lets the frame-rate sampling
		// below run.
		setWillNotDraw(false);
	}

	// Intentionally ignores the given processor
	public void setProcessing(FrameProcessor detectorThread) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		long time = System.currentTimeMillis();
		long diff = time - previous;
		previous = time;
		// Ring buffer of frame rates
		history[historyNum++] = ((double) 1000) / diff;
		historyNum = historyNum % history.length;
		double total = 0;
		for (double d : history) {
			total += d;
		}
		double avg = total / history.length;

		canvas.restore();
	}

}
