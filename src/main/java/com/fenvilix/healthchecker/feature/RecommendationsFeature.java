/*
 * Recommendations dashboard feature: it supplies one feature card and a pair of summary upsell
 * cards, and subscribes a RecommendationPointFragment to the hub's event bus on initialise. On
 * launch it builds a play from RecommendationsFlow and hands it to PlayerActivity. With no
 * arguments the default play is used, and a first argument of "INVOKED_BY_FAULT_CHECK" selects
 * getPlayInvokedByFenlalin. Any other argument leaves the play empty, so launch returns false.
 */
package com.fenvilix.healthchecker.feature;

import android.content.Context;

import com.fenvilix.common.cards.upsell.SummaryUpsellCards;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.dashboard.cards.FeatureCard;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.recommendations.flows.RecommendationsFlow;

import java.util.List;

import recommendations.RecommendationPointFragment;

public class RecommendationsFeature extends ConfigFeatureBase {

   /**
    * Built from the enum constant's name, and returned both as the feature ID and as the page
    * title.
    */
   public static String ID = ConfigFeature.Recommendations.toString();

   /**
    * Stays null until the first initialise call; the null check there relies on it.
    */
   private RecommendationPointFragment recommendationPointFragment;

   public RecommendationsFeature(Context context) {
      super(context);
   }

   @Override
   public List<ICardView> getCards() {
      // The card is keyed by the feature ID, and it receives both a drawable resource and an image
      // URL string.
      return new CardBuilder()
         .add(new FeatureCard(context, R.layout.feature_card, getFeatureId(), ConfigFeature.Recommendations)
            .title(context.getResources().getString(R.string.recommendations__recommendations))
            .imageResId(R.drawable.ic_recommendations_card)
            .subTitle(context.getString(R.string.recommendations__card_subtitle))
            .image(context.getResources().getString(R.string.recommendations_image_url)))
         .build();
   }

   @Override
   public ConfigFeature getConfigFeature() {
      return ConfigFeature.Recommendations;
   }

   @Override
   public String getFeatureId() {
      return ID;
   }

   @Override
   public String getPageTitle() {
      return ID;
   }

   @Override
   public List<ICardView> getSummaryCards() {
      CardBuilder cardBuilder = new CardBuilder();
      // The register card comes first and the protection upsell card second, and both use the
      // diagnostics icon; the title is a fixed "Recommendations" literal rather than ID.
      List<ICardView> cards = cardBuilder.add(
         new SummaryUpsellCards("Recommendations",
            context.getString(R.string.health_checker__not_registered),
            R.drawable.ic_diagnostics_card, context)
            .getRegisterSummaryCard(ConfigFeature.Recommendations))
         .add(new SummaryUpsellCards("Recommendations",
            context.getString(R.string.health_checker__not_protected),
            R.drawable.ic_diagnostics_card, context)
            .getUpsellSummaryCard(ConfigFeature.Recommendations))
         .build();
      return cards;
   }

   @Override
   public void initialise() {
      // Subscribes a single RecommendationPointFragment on the first initialise call; it stays
      // subscribed across shutDown and later initialise calls.
      if (recommendationPointFragment == null) {
         recommendationPointFragment = new RecommendationPointFragment();
         Hub.getInstance(context).events().subscribe(recommendationPointFragment);
      }
   }

   @Override
   public boolean launch(String... arguments) {

      PlayBuilder playBuilder = new PlayBuilder();

      // A null or empty argument list selects the default recommendations play.
      if (arguments == null || arguments.length == 0) {
         playBuilder.play(new RecommendationsFlow().getPlay(context));
      } else {
         // Only the first argument is checked, and case is ignored, so "invoked_by_fault_check"
         // also matches; any further arguments are ignored.
         if (arguments[0].equalsIgnoreCase("INVOKED_BY_FAULT_CHECK")) {
            playBuilder.play(new RecommendationsFlow().getPlayInvokedByFenlalin(context));
         }
      }

      // hasParts is false when the first argument was not recognised, so nothing is started and
      // the caller is told the launch was not handled.
      if (playBuilder.hasParts()) {
         PlayerActivity.run(context, playBuilder.build());
         return true;
      }

      return false;
   }

   @Override
   public void shutDown() {
      // Nothing
   }
}
