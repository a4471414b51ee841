/*
 * Shows a confirmation screen once an email has been sent. The message string is converted from
 * Markdown to HTML and rendered as styled text, and the done button pops the current entry off the
 * player's navigation stack.
 */
package jaltaria.recommendation;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvilix.common.utils.MarkdownParser;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;

public class EmailConfirmationFragment extends PlayerBaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_recommendations_email_confirmation, container, false);


        TextView description = view.findViewById(R.id.emailConfirmationDescription_text);
        // Markdown is turned into HTML first so that Html.fromHtml can render its formatting as
        // styled text in the TextView.
        String rawHTMLEmailDescription = new MarkdownParser().getHTMLFromMarkdown(context.getString(R.string.recommendations__email_confirm_message));
        description.setText(Html.fromHtml(rawHTMLEmailDescription));

        AppCompatButton done = view.findViewById(R.id.recommendation_email_confirmation_done);
        done.setOnClickListener(this::navigateBack);
        return view;
    }

    /**
     * Takes a View only so it fits the click-listener signature as a method reference; the clicked
     * view is ignored.
     */
    private void navigateBack(View unused) {
        getPlayer().nav().getStack().pop();
    }
}
