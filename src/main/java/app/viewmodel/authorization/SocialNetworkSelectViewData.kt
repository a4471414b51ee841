/*
 * Mutable state for a social-network choice screen: the selected network, a highlighted title and
 * translated texts, which the view model changes in place and then republishes.
 */
package app.viewmodel.authorization

import android.text.SpannableStringBuilder
import auth.model.SocialNetwork
import translations.Translations

data class SocialNetworkSelectViewData(var selectedSocialNetwork: SocialNetwork = SocialNetwork.NONE,
                                       var title: SpannableStringBuilder = SpannableStringBuilder(),
                                       val texts: Translations = Translations(),
                                       var googleTitle: String = "",
                                       var facebookTitle: String = "")
