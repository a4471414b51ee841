/*
 * Shows a selector screen with two test buttons, each wired for clicks only when its diagnostics
 * setting is enabled and hidden otherwise. A tap builds an intro play for the matching test and
 * launches it through the player's navigator, with GlassLaunchComplete as the event added to that
 * play. On resume the root view takes key focus for accessibility key handling. If the player's
 * scratch pad holds "GO_NEXT", the key is consumed and the player advances past this screen.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.IntroType;
import com.fenvilix.healthchecker.ui.plays.launchers.IntroLauncher;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class GlassTestSelectorFragment extends PlayerBaseFragment implements
		View.OnClickListener {

	/**
	 * Kept after inflation because setArrowListeners, run from onResume, puts focus and the key
	 * listener on this root view.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_glass_test_selector, container, false);
		// Settings are read once per view creation, so a changed setting shows only after the view
		// is rebuilt.
		DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter(context);

		if (diagnosticsSettingsAdapter.isMirrorTestEnabled()) {
			attachOnClick(view, R.id.mirror_test_button);
		} else {
			// A disabled test's button is set to GONE, so it takes no layout space and never gets
			// a click listener.
			Button btn = view.findViewById(R.id.mirror_test_button);
			if (btn != null) {
				btn.setVisibility(View.GONE);
			}
		}

		if (diagnosticsSettingsAdapter.isBuddyEnabled()) {
			attachOnClick(view, R.id.device_test_button);
		} else {
			Button btn = view.findViewById(R.id.device_test_button);
			if (btn != null) {
				btn.setVisibility(View.GONE);
			}
		}

		return view;
	}

	/**
	 * The null check lets a layout that lacks the given id pass without a listener.
	 */
	private void attachOnClick(View view, int id) {
		Button v = view.findViewById(id);
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the two test button ids start a launch; a click from any other view is ignored.
		if (id == R.id.mirror_test_button) {
			launchIntro(IntroType.DEVICE_MIRROR);
		} else if (id == R.id.device_test_button) {
			launchIntro(IntroType.DEVICE_BUDDY_TARGET);
		}
	}

	private void launchIntro(IntroType type){
		try{
			PlayBuilder play = new PlayBuilder();
			// Events are cleared from the builder before GlassLaunchComplete is added, so the
			// built play carries the added completion event.
			play.addPart(IntroLauncher.getIntro(context, type)).clearEvents()
				.addEvent(GlassLaunchComplete.class);
			getPlayer().nav().launch(play.build());
		} catch (NotAvailableException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
        super.onResume();
		setArrowListeners();

		// The key is removed before goNext so one flag causes one advance; a later resume without
		// a new flag stays here.
		if (getPlayer().getScratchPad().containsKey("GO_NEXT")) {
            getPlayer().getScratchPad().removeKey("GO_NEXT");
			getPlayer().goNext();
		}
	}

	public void setArrowListeners() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener((View v, int keyCode, KeyEvent keyEvent) -> {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
        });
	}

	public static class GlassLaunchComplete implements ICompleteEvent {
		@Override
		public void onEvent(Context context, IPlayer player, boolean isSuccessful) {
			// Success pops the navigation stack and calls goNext on what pop returns; failure
			// cancels the navigation instead.
			if (isSuccessful) {
				Log.d("HealthChecker", "GlassLaunchComplete");
				player.nav().getStack().pop().goNext();
			} else {
				player.nav().cancel();
			}
		}
	}

}
