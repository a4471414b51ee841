/*
 * Shows a full-screen engagement message inside the player, with a button to call the call centre.
 * The title and body come from the player config params, filled under "TITLE" and "BODY" by
 * MessageHandler for the full-screen and nagging scenes, and both are rendered as HTML. Tapping
 * the call button opens the phone dialer with the stored call-centre number, without placing the
 * call.
 */
package com.fenvilix.features.engagement.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvilix.R;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.themes.FlatButton;
import com.fenvilix.framework.player.PlayerBaseFragment;

public class FullScreenMessageFragment extends PlayerBaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Both values are read as Strings from the player params. MessageHandler puts the message
        // title and body here under these keys.
        String title = (String) getPlayer().getConfig().getParams().get("TITLE");
        String body = (String) getPlayer().getConfig().getParams().get("BODY");

        rootView = inflater.inflate(R.layout.fragment_full_screen_message, container, false);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.message_title);
        if (tvTitle != null) {
            // Unlike the card view, the styled HTML result is kept, so markup formatting stays in
            // the text.
            tvTitle.setText(Html.fromHtml(title));
        }

        TextView tvBody = (TextView) rootView.findViewById(R.id.message_body);
        if (tvBody != null) {
            tvBody.setText(Html.fromHtml(body));
        }


        // The call button is optional in the layout and is cast to FlatButton only when present.
        View tmp = rootView.findViewById(R.id.callButton);
        if (tmp != null) {
            FlatButton button = (FlatButton) tmp;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only fills in the dialer with a tel: URI built from the saved
                    // number; the user still has to confirm the call.
                    intent.setData(Uri.parse("tel:" + new SettingsAdapter(v.getContext()).getCallCentreNo()));
                    startActivity(intent);
                }
            });
        }

        return rootView;
    }
}
