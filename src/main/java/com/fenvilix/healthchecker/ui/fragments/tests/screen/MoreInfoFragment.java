/*
 * Shows a plain text page in the player: the fragment hides its intro image and fills its body
 * text from the "body" argument, and the nested Builder creates the Part that carries that
 * argument. A Builder comes from the static Builder(Context) method, its setters screenName,
 * extension, body and image return the same builder for chaining, and build() produces a
 * swipeable, portrait Part for MoreInfoFragment with "body" and "image" params.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.extensions.IExtension;
import com.fenvilix.framework.player.interfaces.ICards;
import com.fenvilix.healthchecker.R;

import java.io.Serializable;

public class MoreInfoFragment extends PlayerBaseFragment {

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
	    savedInstanceState) {

	View v = inflater.inflate(R.layout.more_info_view, container, false);

	// Both ids come from the com.fenvilix R class rather than this module's R; a view that is
	// missing is skipped by the null checks below.
	ImageView imageView = v.findViewById(com.fenvilix.R.id.intro_image);
	TextView text = v.findViewById(com.fenvilix.R.id.intro_body);

	if (imageView != null) {
	    imageView.setVisibility(View.GONE);
	}

	if (text != null) {
	    // Fallback text shown when no "body" argument was passed.
	    CharSequence body = "Please set body text!";

	    // The value that Builder.build() puts under "body" is cast to CharSequence, which a String
	    // satisfies.
	    if (this.getArguments().containsKey("body")) {
		body = (CharSequence) this.getArguments().get("body");
	    }

	    text.setText(body);
	}

	return v;
    }

    /**
     * Builder
     */
    public static class Builder implements Serializable {
        /**
         * Transient, so the context is left out when the Serializable builder is serialized.
         */
        private transient Context context;
        private String screenName;
        private ICards cards;
        private String body;
        private Integer imageResourceId;
        private Class<? extends IExtension> extension;

        /**
         * Private; builders are created through the static Builder(Context) method.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder extension(Class<? extends IExtension> extension) {
            this.extension = extension;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder image(int imageResourceId) {
            this.imageResourceId = imageResourceId;
            return this;
        }

        /**
         * Each call creates a new Part from the current field values; fields that were never set
         * are passed to PartBuilder as null.
         */
        public Part build() {
            Part part = new PartBuilder()
                    .fragment(MoreInfoFragment.class, screenName)
                    .swipeable(true)
                    .orientation(Orientation.Portrait)
                    .padActionBar(false)
                    .extension(extension)
                    .param("body", body)
                    .param("image", imageResourceId)
                    .build();

            return part;
        }
    }

    public static MoreInfoFragment.Builder Builder(Context context) {
        return new MoreInfoFragment.Builder(context);
    }
}
