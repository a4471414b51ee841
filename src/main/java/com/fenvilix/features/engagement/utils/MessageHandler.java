/*
 * Decides how to show a message from its action and starts the matching player flow. "LEASE"
 * messages play an engagement scene unless their display type is "LOCKED". "MARKT" messages go to
 * the home screen when a home feature is registered, or otherwise open the marketing URL in a web
 * view. Any other action plays a scene named by the action and sub-action. LeaseMessageComplete
 * marks a lease message as read once its scene completes.
 */
package com.fenvilix.features.engagement.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenvilix.common.WebView;
import com.fenvilix.features.base.HomeFeatureBase;
import com.fenvilix.features.engagement.MessagePlayer;
import com.fenvilix.features.engagement.database.dao.MessageDao;
import com.fenvilix.features.engagement.database.model.Message;
import com.fenvilix.framework.hub.FeatureCollection;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.interfaces.IHub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.events.CompleteEvent;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

public class MessageHandler {

    void playMessage(Context context, Message message) {
        PlayBuilder pb = PlayBuilder.Builder();

        // Action matching ignores case; a null action would throw before any branch runs.
        switch (message.action.toUpperCase()) {
            case "LEASE":
                // A "LOCKED" lease message is not played at all here.
                if (!message.displayType.toUpperCase().equals("LOCKED")) {
                    //PLAY MESSAGE
                    IHub hub = Hub.getInstance(context);
                    // Priority 1 selects the nagging scene; any other priority, such as 2, gets
                    // the full-screen scene.
                    String sceneName = message.priority == 1 ? "NAGGING_MESSAGE" : "FULL_SCREEN_MESSAGE";
                    // The Message object itself is passed as "message" so LeaseMessageComplete can
                    // find it and mark it read.
                    pb.play(hub.getScene("Engagement", sceneName))
                            .addParam("TITLE", message.title)
                            .addParam("BODY", message.body)
                            .addParam("message", message)
                            .addEvent(LeaseMessageComplete.class)
                            .closeIcon(GoogleMaterial.Icon.gmd_close);
                    // The player starts only if the scene resolved to playable parts; otherwise
                    // nothing is shown.
                    if (pb.hasParts()) PlayerActivity.run(MessagePlayer.class, context, pb.build());

                }
                break;
            case "MARKT":
                // When the home feature exists the message is not opened here; the app just
                // returns home.
                if (FeatureCollection.getInstance(context).getFeature(HomeFeatureBase.ID) != null) {
                    Hub.getInstance(context).goHome();
                } else {
                    pb.addEvent(CompleteEvent.class)
                            .addParts(WebView.getPlay(message.title, MessageUtils.getMarketingUrl(context, message), true));
                    pb.closeIcon(GoogleMaterial.Icon.gmd_close);
                    if (pb.hasParts()) PlayerActivity.run(context, pb.build());
                }

                break;
            default:
                //if no subaction then use default (START)
                String subAction = TextUtils.isEmpty(message.subAction) ? "START" : message.subAction;
                pb.addEvent(CompleteEvent.class)
                        .play(Hub.getInstance(context).getScene(message.action, subAction));
                pb.closeIcon(GoogleMaterial.Icon.gmd_close);
                if (pb.hasParts()) PlayerActivity.run(context, pb.build());
                break;
        }
    }

    /**
     * Completion handler for lease scenes. The player is stopped whatever the success flag says,
     * then the message passed in the params is saved as read.
     */
    public static class LeaseMessageComplete implements ICompleteEvent {
        @Override
        public void onEvent(Context context, IPlayer player, boolean success) {
            player.stop();

            // The "message" param is absent for players not started by the lease branch, so a null
            // lookup is skipped.
            Message m = (Message) player.getConfig().getParams().get("message");
            if (m != null) {
                m.read = true; //set the message as read
                new MessageDao(context).update(m);
            }
        }
    }
}
