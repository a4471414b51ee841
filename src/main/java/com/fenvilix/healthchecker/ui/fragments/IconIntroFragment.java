/*
 * Builds an intro screen from fragment arguments: layout choice, icon resource id, title and
 * caption. Where the layout has a note view, a fixed camera fallback note from string resources is
 * rendered through MarkdownParser. The next button calls launchTestPlay from IntroBaseFragment.
 * The title is exposed to accessibility services as a heading, and on each resume the root view
 * takes focus for key handling.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

public class IconIntroFragment extends IntroBaseFragment {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		int testLayout = R.layout.fragment_icon_intro;
		// Only the camera icon intro layout is taken from "LAYOUT"; any other value keeps the
		// default. Example: LAYOUT = camera_test_icon_intro inflates that layout, while a missing
		// key gives getInt 0, which does not match, so fragment_icon_intro is used.
		if (requireArguments().getInt("LAYOUT") == R.layout.camera_test_icon_intro) {
			testLayout = requireArguments().getInt("LAYOUT", R.layout.fragment_icon_intro);
		}

		view = inflater.inflate(testLayout, container, false);

		final ImageView icon = view.findViewById(R.id.introImageView);
		final TextView title = view.findViewById(R.id.titleTextView);
		final TextView caption = view.findViewById(R.id.captionText);
		final AppCompatButton nextButton = view.findViewById(R.id.introButton);
		final TextView note = view.findViewById(R.id.noteText);
		// The note text comes from a string resource, not from the arguments, and only layouts
		// with a noteText view show it.
		if (note != null) {
			MarkdownParser markdownParser = new MarkdownParser();
			note.setText(markdownParser
					.getSpannable(context, context.getString(R.string.health_checker__camera_fallback_note), true));
		}

		if (nextButton != null) {
			nextButton.setOnClickListener((View v) -> launchTestPlay());
		}

		// An ICON_ID of -1 leaves the image the layout already defines.
		if (icon != null && requireArguments().getInt("ICON_ID") != -1) {
			icon.setImageResource(requireArguments().getInt("ICON_ID"));
		}

		if (title != null && requireArguments().containsKey("TITLE_TEXT")) {
			String md = requireArguments().getString("TITLE_TEXT");
			// A null or empty title keeps the layout's text, but the heading delegate below is
			// attached whenever the TITLE_TEXT key exists.
			if (!TextUtils.isEmpty(md)) {
				title.setText(md);
			}
			// Marks the title as a heading with a localized role description, so screen readers
			// announce it as such.
			ViewCompat.setAccessibilityDelegate(title,
					new AccessibilityDelegateCompat() {
						@Override
						public void onInitializeAccessibilityNodeInfo(View host,
								AccessibilityNodeInfoCompat info) {
							super.onInitializeAccessibilityNodeInfo(host, info);
							info.setHeading(true);
							info.setRoleDescription(context.getString(R.string.common__heading));
						}
					});
		}

		if (caption != null && requireArguments().containsKey("CAPTION")) {
			String cap = requireArguments().getString("CAPTION");
			// As with the title, a null or empty caption leaves the layout's own caption text.
			if (!TextUtils.isEmpty(cap)) {
				caption.setText(cap);
			}
		}

		return view;
	}

	@Override
	public void selected() {
		super.selected();
	}

	@Override
	public void onResume() {
		super.onResume();
		setArrowListeners();
	}

	/**
	 * Focusable in touch mode lets requestFocus succeed on touch devices, so the root's key
	 * listener receives key events.
	 */
	public void setArrowListeners() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener((View v, int keyCode, KeyEvent keyEvent) -> {
			return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, keyEvent);
		});
	}
}
