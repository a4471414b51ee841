/*
 * Binds a message card's views once the card is inflated and holds the card view, message and
 * context that the launch and dismiss listeners read. Each view is optional: a missing body text
 * view or button is simply not bound.
 */
package com.fenvilix.features.engagement.ui.cards;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilix.R;
import com.fenvilix.common.themes.FlatButton;
import com.fenvilix.features.engagement.database.model.Message;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.cardbuilder.ICallback;

class MessageCardCallback implements ICallback {

    final CardView cardView;
    final Message message;
    final Context context;

    MessageCardCallback(CardView cardView, Message message, Context context) {
        this.cardView = cardView;
        this.message = message;
        this.context = context;
    }

    @Override
    public void callback(View v, Card card) {
        // With no message, nothing is bound and neither button gets a listener.
        if (message == null) {
            return;
        }

        TextView tv = v.findViewById(R.id.body);
        if (tv != null) {
            // Falls back to the title when the body is null or empty, so a title-only message
            // still shows text.
            String text = !TextUtils.isEmpty(message.body) ? message.body : message.title;
            // Html.fromHtml parses the markup and toString keeps only the plain text, dropping any
            // styling.
            tv.setText(Html.fromHtml(text).toString());
        }

        FlatButton fb = v.findViewById(R.id.launch_button);
        if (fb != null) {
            fb.setBackgroundColor(context.getResources().getColor(R.color.charcoal_grey));
            // Passing this callback gives the listener access to the same message and context used
            // for binding.
            fb.setOnClickListener(new LaunchClickListener(this));
        }

        Button button = v.findViewById(R.id.dismiss_button);
        if (button != null) {
            button.setOnClickListener(new DismissClickListener(this));
        }
    }
}
