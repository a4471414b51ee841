/*
 * Shows the return-expired message, rendered from a markdown string resource into a spannable, and
 * offers a restart button. Pressing it clears the stored FenlaLin data and replaces the current
 * player navigation with a newly built FenlaLin play, so the flow starts again.
 */
package jaltaria.fenlalin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.plays.FenlaLinPlay;

import app.prefs.FenlaLinPrefs;

public class ExpiredReturnFragment extends PlayerBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expired_return, container, false);

        TextView expiredText = view.findViewById(R.id.return_expired_text);
        MarkdownParser parser = new MarkdownParser();
        expiredText.setText(parser.getSpannable(context, R.string.fault_check__return_expired_text_markdown));

        Button restartButton = (Button) view.findViewById(R.id.return_restart_button);
        // The click listener is set only when the inflated layout contains the button.
        if(restartButton != null) {
            restartButton.setOnClickListener(this::restartFenlaLin);
        }

        return view;
    }

    private void restartFenlaLin(View view) {
        // The prefs are cleared before the new play is built and shown.
        new FenlaLinPrefs(context).clearFenlaLinData();
        getPlayer().nav().replace(new FenlaLinPlay().getPlay(context.getApplicationContext()));
    }

}
