/*
 * Builds a summary card with a title, subtitle, body, action button, segmented reading-progress
 * bar and optional background, all set through chained setters and applied to the layout's views
 * by the init callback registered in the constructor. Empty text hides its view, and missing views
 * are skipped. The callback records a default state of SETUPCOMPLETE once it runs, and
 * getSummaryCardState supplies the same default if read earlier, so the state read back is never
 * null.
 */
package com.fenvilix.framework.cardbuilder.types;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fenvilix.R;
import com.fenvilix.common.themes.enums.Theme;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.common.utils.view.SegmentedProgressBar;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.hub.interfaces.ICardView;

import java.util.ArrayList;
import java.util.List;

public class SummaryCard extends Card
{


   /**
    * Public, so it can be changed without the setter; the callback reads it when it runs.
    */
   public String title;
   private String subtitleText;
   private String body;
   private String buttonText;
   private Integer background;
   /**
    * Both colors are color resource ids; the default 0 means unset.
    */
   private int titleColor;
   private int notifColor;
   /**
    * Defaults to 0, which shows the bar with no divisions enabled; only -1 hides it.
    */
   private int readingProgress;
   private SummaryCardState summaryCardState;

   public SummaryCard(Context c)
   {
      this(c, R.layout.summary_card_layout);
   }

   public SummaryCard(Context c, int layout)
   {
      super(c, layout);

      aspect(ICardView.Aspect.None).theme(Theme.THEME_NONE)
              .inset(0, 0, 0, (int) c.getResources().getDimension(R.dimen.card_inset_bottom))
              .singleRow(true)
              .addInit((v, card) ->
              {
                 Context uiContext = card.getContext();
                 TextView tv = (TextView) v.findViewById(R.id.card_title);
                 if (tv != null && !TextUtils.isEmpty(title))
                 {
                    tv.setText(HtmlUtils.fromHtml(card.getContext(), title));
                    tv.setVisibility(View.VISIBLE);

                    // titleColor takes precedence over notifColor, and the subtitle below follows
                    // the same rule; colors are resolved with a null theme.
                    if (titleColor > 0)
                    {
                       tv.setTextColor(ResourcesCompat.getColor(uiContext.getResources(), titleColor, null));
                    }
                    else if(notifColor > 0)
                    {
                       tv.setTextColor(ResourcesCompat.getColor(uiContext.getResources(), notifColor, null));
                    }
                 }
                 tv = (TextView) v.findViewById(R.id.card_text);
                 // An empty body hides its view with GONE so it takes no space, unlike the button
                 // below.
                 if (tv != null && !TextUtils.isEmpty(body))
                 {
                    tv.setText(HtmlUtils.fromHtml(card.getContext(), body));
                    tv.setVisibility(View.VISIBLE);

                 }
                 else if (tv != null && TextUtils.isEmpty(body))
                 {
                    tv.setVisibility(View.GONE);
                 }

                 tv = (TextView) v.findViewById(R.id.card_subtitle_text);
                 if (tv != null && !TextUtils.isEmpty(subtitleText))
                 {
                    tv.setText(HtmlUtils.fromHtml(card.getContext(), subtitleText));
                    tv.setVisibility(View.VISIBLE);

                    if (titleColor > 0)
                    {
                       tv.setTextColor(ResourcesCompat.getColor(uiContext.getResources(), titleColor, null));
                    }
                    else if(notifColor > 0)
                    {
                       tv.setTextColor(ResourcesCompat.getColor(uiContext.getResources(), notifColor, null));
                    }
                 }
                 else if (tv != null && TextUtils.isEmpty(subtitleText))
                 {
                    tv.setVisibility(View.GONE);
                 }

                 Button button = (Button) v.findViewById(R.id.card_button);
                 if (button != null)
                 {
                    if (!TextUtils.isEmpty(buttonText))
                    {
                       button.setText(buttonText);
                       button.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                       // Without button text the button is INVISIBLE rather than GONE, so it keeps
                       // its place in the layout.
                       button.setVisibility(View.INVISIBLE);
                    }
                 }
                 // Any exception here, such as a ClassCastException if the view with this id is
                 // not a SegmentedProgressBar, is printed and the later steps still run.
                 try
                 {
                    SegmentedProgressBar pb = (SegmentedProgressBar) v.findViewById(R.id.reading_progressbar);
                    if (pb != null)
                    {
                       if (readingProgress != -1)
                       {
                          pb.setVisibility(View.VISIBLE);
                          List<Integer> list = new ArrayList<>();
                          // Enables the first readingProgress divisions by index: 3 gives [0, 1,
                          // 2]; 0 or any negative value other than -1 gives an empty list while
                          // the bar stays visible.
                          for (int i = 0; i < readingProgress; i++)
                             list.add(i);
                          pb.setEnabledDivisions(list);
                       }
                       else
                       {
                          pb.setVisibility(View.GONE);
                       }
                    }
                 }
                 catch (Exception e)
                 {
                    e.printStackTrace();
                 }

                 if (background != null)
                 {
                    // The background drawable goes on the card_view container, not the root view
                    // v, and only when that container exists.
                    View rl = v.findViewById(R.id.card_view);
                    if(rl != null)
                       rl.setBackgroundResource(background);
                 }

                 // Sets SETUPCOMPLETE only when no state was set, so an explicit state is never
                 // overwritten here.
                 if (summaryCardState == null)
                    summaryCardState = SummaryCardState.SETUPCOMPLETE;
              });
   }

   public SummaryCard title(String title)
   {
      this.title = title;
      return this;
   }

   public SummaryCard titleColor(int color)
   {
      this.titleColor = color;
      return this;
   }

   public SummaryCard notifColor(int color)
   {
      this.notifColor = color;
      return this;
   }


   public SummaryCard readingProgress(int progress)
   {
      this.readingProgress= progress;
      return this;
   }

   public SummaryCard body(String body)
   {
      this.body = body;
      return this;
   }

   /**
    * Sets the subtitle shown in card_subtitle_text, which takes the same color rule as the title.
    */
   public SummaryCard ctxBody(String body)
   {
      this.subtitleText = body;
      return this;
   }

   public SummaryCard buttonText(String buttonText)
   {
      this.buttonText = buttonText;
      return this;
   }

   public SummaryCard background(Integer background)
   {
      this.background = background;
      return this;
   }

   public SummaryCard summaryCardState(SummaryCardState summaryCardState)
   {
      this.summaryCardState = summaryCardState;
      return this;
   }

   /**
    * Applies the same SETUPCOMPLETE default as the init callback, so the result is never null, and
    * calling this before setup fixes the state early.
    */
   public SummaryCardState getSummaryCardState()
   {
      if (this.summaryCardState == null)
         this.summaryCardState = SummaryCardState.SETUPCOMPLETE;

      return this.summaryCardState;
   }

   @Override
   public String toString()
   {
      // Prints the state by name, or null when none is set; subtitle, colors, progress and
      // background are left out.
      return "SummaryCard{" +
              "title='" + title + '\'' +
              ", body='" + body + '\'' +
              ", buttonText='" + buttonText + '\'' +
              ", summaryCardState=" + (summaryCardState == null ? null : summaryCardState.name()) +
              '}';
   }
}
