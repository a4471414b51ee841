/*
 * A text view that loops a view animation loaded from a resource ID. The two-argument constructor
 * points resizeView at the view itself and calls start, which waits for the next global layout
 * pass, loads the animation and starts it. Each time an animation ends, onAnimationEnd restarts
 * the same animation unless stop has set stopRequested. stop also waits for a layout pass and then
 * cancels and clears the running animation.
 */
package com.fenvilix.common.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimatedAutoResizeTextView extends AutoResizeTextView {

	/**
	 * start and stop dereference this, and only the two-argument constructor sets it.
	 */
	protected View	  resizeView        = null;
	protected Integer animationID;
	protected Animation builtAnimation;
	/**
	 * Read in onAnimationEnd to decide whether the loop continues.
	 */
	private   boolean   stopRequested;

	public AnimatedAutoResizeTextView(final Context context) {
		super(context);
	}

	public AnimatedAutoResizeTextView(Context context, Integer animatedIconID) {
		super(context);
		resizeView = this;
		animationID = animatedIconID;

		start();
	}

	public void initAttributes(final String text, final int color, final Integer textSize, final int gravity, final int padLeft, final int padTop, final int padRight, final int padBottom, final boolean addShadow) {
		this.setIcoText(text);
		this.setTextColor(color);
		this.setTextSize(textSize.intValue());
		this.setGravity(gravity);
		this.setPadding(padLeft, padTop, padRight, padBottom);

		// Shadow radius 3 with a 1-pixel downward offset in dark gray.
		if (addShadow) { this.setIconFontShadow(this, 3, 0, 1, Color.DKGRAY); }
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// Replays the last built animation, so the loop runs until stopRequested is true.
		if (! stopRequested) { startAnimation(builtAnimation); }
	}

	public void setIconFontShadow(AutoResizeTextView iconText, float radious, float dx, float dy, int shadowColor) {
		iconText.setShadowLayer(radious, dx, dy, shadowColor);
	}

	public void start() {
		stopRequested = false;
		ViewTreeObserver vto = resizeView.getViewTreeObserver();
		// Deferred to the first global layout so the animation starts on a laid-out view.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = resizeView.getViewTreeObserver();
				// The listener removes itself, so each start call begins the animation at most
				// once.
				obs.removeOnGlobalLayoutListener(this);
				builtAnimation = AnimationUtils.loadAnimation(resizeView.getContext(), animationID);

				resizeView.startAnimation(builtAnimation);
			}

		});
	}

	public void stop(final boolean requestSilence) {
		// Passing false leaves onAnimationEnd free to restart the animation.
		stopRequested = requestSilence;
		ViewTreeObserver vto = resizeView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = resizeView.getViewTreeObserver();
				obs.removeOnGlobalLayoutListener(this);
				builtAnimation = resizeView.getAnimation();
				if (builtAnimation != null) {
					// The animation listener is cleared before cancel is called.
					builtAnimation.setAnimationListener(null);
					builtAnimation.cancel();
				}

				resizeView.setAnimation(null);
			}
		});

	}
}
