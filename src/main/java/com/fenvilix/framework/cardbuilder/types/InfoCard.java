/*
 * Builds an information card whose chained setters store a title, body, image or icon, tint and
 * background, and the init callback added in the constructor fills the layout's views from those
 * fields. The callback reads the fields when it runs, so setters called after construction still
 * take effect if they come before it.
 */
package com.fenvilix.framework.cardbuilder.types;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fenvilix.R;
import com.fenvilix.common.themes.enums.Theme;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.cardbuilder.ICallback;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.mikepenz.iconics.typeface.IIcon;

import com.mikepenz.iconics.IconicsDrawable;

public class InfoCard extends Card
{
   private Integer image;
   private IIcon icon;
   private String title;
   private String body;
   private int tint;
   private Integer background;

   public InfoCard(Context c)
   {
      this(c, R.layout.card_info);
   }

   public InfoCard(Context c, int layout)
   {
      super(c, layout);
      // Each view lookup below is null-checked, so a layout passed to the two-argument constructor
      // may leave out any of these views.
      aspect(ICardView.Aspect.None).theme(Theme.THEME_NONE)
            .inset(0, 0, 0, (int)c.getResources().getDimension(R.dimen.card_inset_bottom))
            .singleRow(true)
            .addInit((v, card) -> {
               Context uiContext = card.getContext();

               TextView tv = (TextView)v.findViewById(R.id.card_title);
               // An empty or null title leaves the title view as the layout defines it; only a
               // non-empty title is made visible. The body below sets text only and never changes
               // visibility.
               if (tv != null && !TextUtils.isEmpty(title))
               {
                  tv.setText(HtmlUtils.fromHtml(card.getContext(), title));
                  tv.setVisibility(View.VISIBLE);
               }
               tv = (TextView)v.findViewById(R.id.card_text);
               if (tv != null && !TextUtils.isEmpty(body))
                  tv.setText(HtmlUtils.fromHtml(card.getContext(), body));

               ImageView iv = (ImageView)v.findViewById(R.id.image);
               // With neither image nor icon the image view turns INVISIBLE, keeping its space;
               // when both are set, the image resource wins over the icon.
               if (iv != null && image == null && icon == null)
                  iv.setVisibility(View.INVISIBLE);
               else if (iv != null)
               {
                  iv.setVisibility(View.VISIBLE);

                  if (image != null)
                     iv.setImageResource(image);
                  else
                     iv.setImageDrawable(new IconicsDrawable(v.getContext(), icon).sizeDp(80).paddingDp(24));
                  // tint is a color resource id, not a color value; the default 0 skips the
                  // filter.
                  if (tint > 0)
                     iv.setColorFilter(ResourcesCompat.getColor(uiContext.getResources(), tint, uiContext.getTheme()));
                  if (background != null)
                     iv.setBackgroundResource(background);
               }

            });
   }

   public InfoCard cancel(ICallback c)
   {
      // Makes the cancel view visible and sends clicks on it to the given callback.
      addInit((v, card) -> {
         ImageView iv = (ImageView)v.findViewById(R.id.cancel);
         if (iv != null)
            iv.setVisibility(View.VISIBLE);
      }).addClickEvent(R.id.cancel, c);
      return this;
   }


   public InfoCard image(Integer image)
   {
      this.image = image;
      return this;
   }

   public InfoCard icon(IIcon icon)
   {
      this.icon = icon;
      return this;
   }

   public InfoCard title(String title)
   {
      this.title = title;
      return this;
   }

   public InfoCard body(String body)
   {
      this.body = body;
      return this;
   }

   public InfoCard tint(int tint)
   {
      this.tint = tint;
      return this;
   }

   public InfoCard background(Integer background)
   {
      this.background = background;
      return this;
   }
}
