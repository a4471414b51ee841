/*
 * A custom View that draws a gauge arc with up to three centred lines of text inside it. Setup
 * reads the ArcProgress styled attributes, then builds the paints. onMeasure sets the arc bounds
 * from the measure specs, and onDraw paints the full background arc, then the progress sweep, then
 * the progress text, the health status line and an optional battery capacity line. Most setters
 * store a value and call invalidate, which this class overrides so the paints are rebuilt from the
 * current fields. onSaveInstanceState and onRestoreInstanceState carry the settings through a
 * Bundle under matching keys.
 */
package com.fenvilix.common.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.utils.ProgressBarUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ArcProgressBar extends View {


	/**
	 * view size
	 */
	private final int defaultMinSize;
	/**
	 * default stroke width
	 */
	private final float defaultStrokeWidth;
	/**
	 * painter of the progress text
	 */
	protected Paint textPaint;
	/**
	 * health status text size
	 */
	private float healthStatusTextSize;
	/**
	 * batteryCapacity text size
	 */
	private float batteryCapacityTextSize;
	/**
	 * health status text padding
	 */
	private float healthStatusTextPadding;
	/**
	 * painter of the arc progress
	 */
	private Paint arcPaint;

	/**
	 * the default value of healthStatus
	 */
	private final String defaultHealthStatusText;

	/**
	 * Set in onMeasure to the view area shrunk by half the stroke width on each side, so the
	 * stroke is not clipped at the edges.
	 */
	private RectF arcBounds = new RectF();
	/**
	 * Total sweep of the gauge in degrees, 288 unless the attribute sets it; the gap of 360 -
	 * arcAngle is centred at the bottom.
	 */
	private float arcAngle;
	private int   max;
	/**
	 * Kept rounded to one decimal and at most max by setProgress.
	 */
	private float progress      = 0;
	/**
	 * Colour of the background arc that spans the whole arcAngle.
	 */
	private int   strokeColor;
	private int   progressColor;

	private float textSize;
	private int   textColor;
	private float strokeWidth;
	private String text;

	private final float defaultBatteryCapacityTextSize;
	private final float defaultTextSize;
	/**
	 * Distance from the bottom of the arc's circle up to the arc's end points, r * (1 - cos(gap /
	 * 2)).
	 */
	private       float arcInset;

	/**
	 * Drawn on the second text line below the main value.
	 */
	private String healthStatusText = "%";
	/**
	 * Drawn only when non-empty, on the line above the main value.
	 */
	private String batteryCapacityText = "";

	private final float defaultHealthStatusTextPadding;
	private final float defaultHealthStatusTextSize;
	private final int defaultUnfinishedColor;

	public ArcProgressBar(Context context) {
		this(context, null);
	}

	public ArcProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.defaultUnfinishedColor = Color.rgb(72, 106, 176);
		// 100dp is returned as both the suggested minimum width and height.
		this.defaultMinSize = (int) ProgressBarUtils.dp2px(getResources(), 100);    //100dp
		//设置显示的value值 sp
		this.defaultTextSize = ProgressBarUtils.sp2px(getResources(), 40);
		this.defaultHealthStatusTextSize = ProgressBarUtils.sp2px(getResources(), 15);
		this.defaultHealthStatusTextPadding = ProgressBarUtils.dp2px(getResources(), 30);
		this.defaultHealthStatusText = "";
		this.defaultBatteryCapacityTextSize = ProgressBarUtils.sp2px(getResources(), 10);
		this.defaultStrokeWidth = ProgressBarUtils.dp2px(getResources(), 4);


		// The TypedArray must be recycled once read, which is done right after initByAttributes.
		final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyleAttr, 0);
		// setMax and setProgress run in here and call invalidate, which builds paints before
		// strokeWidth is read, so initPainters runs again afterwards with every attribute in
		// place.
		initByAttributes(attributes);
		attributes.recycle();

		initPainters();
	}

	public float getArcAngle() {
		return arcAngle;
	}

	public String getBatteryCapacityText() {
		return batteryCapacityText;
	}

	public float getBatteryCapacityTextSize() {
		return batteryCapacityTextSize;
	}

	public int getFinishedStrokeColor() {
		return progressColor;
	}

	public String getHealthStatusText() {
		return healthStatusText;
	}

	public float getHealthStatusTextPadding() {
		return healthStatusTextPadding;
	}

	public float getHealthStatusTextSize() {
		return healthStatusTextSize;
	}

	public int getMax() {
		return max;
	}

	public float getProgress() {
		return progress;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return defaultMinSize;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		return defaultMinSize;
	}

	public String getText() {
		return text;
	}

	public int getTextColor() {
		return textColor;
	}


	public float getTextSize() {
		return textSize;
	}

	public int getUnfinishedStrokeColor() {
		return strokeColor;
	}

	/**
	 * 获取xml中arc_progress_bar自定义样式属性的值
	 *
	 * @param attributes
	 */
	protected void initByAttributes(TypedArray attributes) {
		progressColor = attributes.getColor(R.styleable.ArcProgress_arc_finished_color, Color.WHITE);
		strokeColor = attributes.getColor(R.styleable.ArcProgress_arc_unfinished_color, defaultUnfinishedColor);
		textColor = attributes.getColor(R.styleable.ArcProgress_arc_text_color, Color.BLACK);
		textSize = attributes.getDimension(R.styleable.ArcProgress_arc_text_size, defaultTextSize);
		arcAngle = attributes.getFloat(R.styleable.ArcProgress_arc_angle, 288f);
		// Max is set before progress so setProgress wraps the attribute progress against the
		// attribute max.
		setMax(attributes.getInt(R.styleable.ArcProgress_arc_max, 100));
		setProgress(attributes.getFloat(R.styleable.ArcProgress_arc_progress, 0));
		strokeWidth = attributes.getDimension(R.styleable.ArcProgress_arc_stroke_width, defaultStrokeWidth);
		healthStatusTextSize = attributes.getDimension(R.styleable.ArcProgress_arc_health_status_text_size, defaultHealthStatusTextSize);
		// Empty or absent health text falls back to defaultHealthStatusText, an empty string.
		healthStatusText = TextUtils.isEmpty(attributes.getString(R.styleable.ArcProgress_arc_health_status_text)) ? defaultHealthStatusText : attributes.getString(R.styleable.ArcProgress_arc_health_status_text);
		healthStatusTextPadding = attributes.getDimension(R.styleable.ArcProgress_arc_health_status_text_padding, defaultHealthStatusTextPadding);
		batteryCapacityTextSize = attributes.getDimension(R.styleable.ArcProgress_arc_battery_capacity_text_size, defaultBatteryCapacityTextSize);
		// Left null when the attribute is absent; onDraw then skips the battery line.
		batteryCapacityText = attributes.getString(R.styleable.ArcProgress_arc_battery_capacity_text);
	}

	/**
	 * 初始化绘制工具
	 */
	protected void initPainters() {

		// Only the colour and size are set here; onDraw resets both before each text line and
		// changes size and bold between lines.
		textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);

		arcPaint = new Paint();
		// onDraw overwrites this colour before each arc, so only the stroke width, style and round
		// caps carry through.
		arcPaint.setColor(defaultUnfinishedColor);
		arcPaint.setAntiAlias(true);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);

	}

	/**
	 * Every invalidate call, including those from the setters, replaces both paints so new
	 * colours, sizes and stroke widths take effect.
	 */
	@Override
	public void invalidate() {
		initPainters();
		super.invalidate();
	}

	/**
	 * 绘制内容
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Android measures angles clockwise from 3 o'clock, so 270 is the top; with 288 degrees
		// the arc starts at 126 and ends at 414, leaving a 72 degree gap centred on the bottom.
		float arcStart = 270f - (arcAngle / 2f);
		// Fraction of max times the full sweep; progress 50 of max 100 on a 288 degree arc draws
		// 144 degrees.
		float arcSweep = (progress / (float) getMax()) * arcAngle;
		// When progress is 0 the sweep is 0 as well, so nothing visible is drawn from this start
		// angle.
		float progressStart = progress == 0 ? 0.01f : arcStart;

		arcPaint.setColor(strokeColor);
		canvas.drawArc(arcBounds, arcStart, arcAngle, false, arcPaint);//画圆弧背景
		int color2 = getContext().getResources().getColor(R.color.tertiary_color);
		// The progress colour comes from FirebaseColor when customisation is enabled, otherwise
		// from the tertiary_color resource.
		int progress1 = FirebaseColor.isCustomisable(getContext())
				? FirebaseColor.configValues.getTertiaryColor()
				: color2;
		arcPaint.setColor(progress1);
		canvas.drawArc(arcBounds, progressStart, arcSweep, false, arcPaint);


		/*第一个text在进度条中*/
		String text = this.text;
		// A null text shows the progress with one optional decimal and a percent sign, for example
		// 42.5 gives "42.5%"; an empty string hides all three lines.
		if (text == null) {
			text = new DecimalFormat("0.#").format(this.progress) + "%";
		}

		if (!TextUtils.isEmpty(text)) {
			textPaint.setColor(textColor);
			textPaint.setTextSize(textSize);
			//计算文本的高度
			float textHeight = textPaint.descent() + textPaint.ascent();
			// textHeight is descent plus ascent, which is negative because ascent is, so this
			// baseline sits below the centre by about half the glyph height and centres the text
			// vertically.
			float textBaseline = (getHeight() - textHeight) / 2.0f;
			//绘制value在进度条中间位置
			canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2.0f, textBaseline, textPaint);

			/*第二个text在进度条中-string类型*/
			//设置health_status文本大小
			textPaint.setTextSize(healthStatusTextSize);
			// Fake bold stays set on textPaint for later draws until initPainters replaces the
			// paint on the next invalidate.
			textPaint.setFakeBoldText(true);
			//计算文本的高度
			float healthStatusHeight = textPaint.descent() + textPaint.ascent();
			//绘制health_status在进度条中的位置
			float healthStatusBaseline = (getHeight() + healthStatusHeight + textHeight - healthStatusTextPadding) / 2.0f;
			//绘制health_status在进度条中位置---居中
			canvas.drawText(healthStatusText, (getWidth() - textPaint.measureText(healthStatusText)) / 2.0f, healthStatusBaseline, textPaint);

			/*第三个text在进度条中-String类型*/
			//设置batteryCapacity文本大小
			textPaint.setTextSize(batteryCapacityTextSize);
			//计算文本的高度
			float bHeight = textPaint.descent() + textPaint.ascent();
			// Both heights are negative, so subtracting them lowers this baseline, while the raw
			// 40 pixels are not scaled for density.
			float bBaseline = (getHeight() - textHeight - bHeight - healthStatusHeight + 40) / 2.0f;
			//画BatteryCapacity文字
			if (!TextUtils.isEmpty(getBatteryCapacityText())) {
				canvas.drawText(getBatteryCapacityText(), (getWidth() - textPaint.measureText(getBatteryCapacityText())) / 2.0f, bBaseline, textPaint);
			}
		}

		// Covers a draw that happens while arcInset is still 0; a 360 degree arc keeps giving 0
		// because cos 0 is 1.
		if (arcInset == 0) {
			arcInset = getWidth() / 2f * (float) (1 - Math.cos((360f - arcAngle) / 2f / 180f * Math.PI));
		}
	}

	/**
	 * 适配xml文件中设置的宽高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The bounds use the full width and height from the specs, so a non-square view draws an
		// oval arc.
		arcBounds.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, width - strokeWidth / 2, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2);
		// With width 400 and arcAngle 288, half the gap is 36 degrees and arcInset is 200 * (1 -
		// cos 36) ≈ 38.2.
		arcInset = width / 2f * (float) (1 - Math.cos((360f - arcAngle) / 2f / 180f * Math.PI));
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle produced by onSaveInstanceState is unpacked; any other state goes straight
		// to the superclass.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			strokeWidth = bundle.getFloat("stroke_width");
			healthStatusTextSize = bundle.getFloat("health_status_text_size");
			healthStatusTextPadding = bundle.getFloat("health_status_text_padding");
			batteryCapacityTextSize = bundle.getFloat("batteryCapacity_text_size");
			batteryCapacityText = bundle.getString("batteryCapacity_text");
			textSize = bundle.getFloat("text_size");
			textColor = bundle.getInt("text_color");
			arcAngle = bundle.getFloat("arc_angle");
			// Max is restored before progress so the wrap in setProgress uses the restored max; a
			// stored max of 0 is ignored by setMax.
			setMax(bundle.getInt("max"));
			setProgress(bundle.getFloat("progress"));
			progressColor = bundle.getInt("finished_stroke_color");
			strokeColor = bundle.getInt("unfinished_stroke_color");
			healthStatusText = bundle.getString("health_status");
			// Rebuilds the paints from the restored sizes, colours and stroke width.
			initPainters();
			// The superclass state was nested under "saved_instance" and is handed back unchanged.
			super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
			return;
		}

		super.onRestoreInstanceState(state);
	}


	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// The superclass state is nested in the Bundle so that View state is kept alongside these
		// settings.
		bundle.putParcelable("saved_instance", super.onSaveInstanceState());
		bundle.putFloat("stroke_width", getStrokeWidth());
		bundle.putFloat("health_status_text_size", getHealthStatusTextSize());
		bundle.putFloat("health_status_text_padding", getHealthStatusTextPadding());
		bundle.putFloat("batteryCapacity_text_size", getBatteryCapacityTextSize());
		bundle.putString("batteryCapacity_text", getBatteryCapacityText());
		bundle.putFloat("text_size", getTextSize());
		bundle.putInt("text_color", getTextColor());
		bundle.putFloat("progress", getProgress());
		bundle.putInt("max", getMax());
		bundle.putInt("finished_stroke_color", getFinishedStrokeColor());
		bundle.putInt("unfinished_stroke_color", getUnfinishedStrokeColor());
		bundle.putFloat("arc_angle", getArcAngle());
		bundle.putString("health_status", getHealthStatusText());
		return bundle;
	}

	public void setArcAngle(float arcAngle) {
		this.arcAngle = arcAngle;
		invalidate();//更新视图
		requestLayout();
	}

	public void setBatteryCapacityText(String batteryCapacity) {
		// The unit is appended to the given text, so "4000" becomes "4000mAh" and null becomes
		// "nullmAh".
		batteryCapacityText = batteryCapacity + "mAh";
		invalidate();//更新视图
		requestLayout();
	}

	public void setBatteryCapacityTextSize(float batteryCapacityTextSize) {
		this.batteryCapacityTextSize = batteryCapacityTextSize;
		invalidate();//更新视图
		requestLayout();
	}

	public void setDefaultText() {
		// Captures the current progress once and without a "%", so later setProgress calls do not
		// change the text shown.
		this.text = new DecimalFormat("0.#").format(this.progress);
		invalidate();//更新视图
	}

	public void setFinishedStrokeColor(int finishedStrokeColor) {
		this.progressColor = finishedStrokeColor;
		invalidate();//更新视图
		requestLayout();
	}

	public void setHealthStatusText(String healthStatus) {
		healthStatusText = healthStatus;
		invalidate();//更新视图
		requestLayout();
	}

	public void setHealthStatusTextPadding(float healthStatusPadding) {
		healthStatusTextPadding = healthStatusPadding;
		invalidate();//更新视图
		requestLayout();
	}

	public void setHealthStatusTextSize(float healthStatusTextSize) {
		this.healthStatusTextSize = healthStatusTextSize;
		invalidate();//更新视图
		requestLayout();
	}

	public void setMax(int max) {
		// Zero or negative values are ignored, which keeps the division in onDraw and the modulo
		// in setProgress away from 0.
		if (max > 0) {
			this.max = max;
			invalidate();//更新视图
			requestLayout();
		}
	}

	public void setProgress(float progress) {
		// Locale.ROOT makes the formatter use '.' as its decimal separator, which Float.parseFloat
		// expects; the round trip rounds to one decimal, so 42.46 becomes 42.5.
		DecimalFormat decimalFormat = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
		this.progress = Float.parseFloat(decimalFormat.format(progress));
		if (this.progress > getMax()) {
			// Values above max wrap instead of clamping, so 130 with max 100 becomes 30; a value
			// equal to max is kept.
			this.progress %= getMax();
		}
		invalidate();//更新视图
		requestLayout();
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();//更新视图
		requestLayout();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();//更新视图
		requestLayout();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
		requestLayout();
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public void setUnfinishedStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		invalidate();//更新视图
		requestLayout();
	}

}
