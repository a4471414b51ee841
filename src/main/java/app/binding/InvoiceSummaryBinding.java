/*
 * Stores the views of a plan summary card for a YourPlanViewModel: a message area, a title with a
 * divider, six numbered texts, eight row layouts, a content layout, the card and a footer with its
 * text. It also keeps a Barrier. No binding logic is declared, so subclasses supply both the views
 * and the model.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

import app.tariffplan.YourPlanViewModel;

public abstract class InvoiceSummaryBinding extends ViewDataBinding {
  public final GeneralMessageLayout generalMessageLayout;

  public final TextView titleText;

  public final View divider;

  /**
   * ConstraintLayout helper whose position follows the outermost edge of the views it references.
   */
  public final Barrier barrier;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  public final TextView sixthText;

  public final LinearLayout firstRow;

  public final LinearLayout secondRow;

  public final ConstraintLayout contentLayout;

  public final LinearLayout thirdRow;

  public final LinearLayout fourthRow;

  public final LinearLayout fifthRow;

  public final LinearLayout sixthRow;

  public final LinearLayout seventhRow;

  public final LinearLayout eighthRow;

  public final CardView summaryCard;

  public final ConstraintLayout footerLayout;

  public final TextView footerText;

  /**
   * Left for subclasses to set; nothing in this class reads it.
   */
  protected YourPlanViewModel viewModel;

  /**
   * Forwards the first three arguments to ViewDataBinding and stores the twenty-two views in
   * order. There are eight TextView and eight LinearLayout arguments, so a misordered call
   * compiles and binds the wrong view.
   */
  protected InvoiceSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GeneralMessageLayout generalMessageLayout, TextView titleText, View divider, Barrier barrier,
      TextView firstText, TextView secondText, TextView thirdText, TextView fourthText,
      TextView fifthText, TextView sixthText, LinearLayout firstRow, LinearLayout secondRow,
      ConstraintLayout contentLayout, LinearLayout thirdRow, LinearLayout fourthRow,
      LinearLayout fifthRow, LinearLayout sixthRow, LinearLayout seventhRow, LinearLayout eighthRow,
      CardView summaryCard, ConstraintLayout footerLayout, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.generalMessageLayout = generalMessageLayout;
    this.titleText = titleText;
    this.divider = divider;
    this.barrier = barrier;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.contentLayout = contentLayout;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.sixthRow = sixthRow;
    this.seventhRow = seventhRow;
    this.eighthRow = eighthRow;
    this.summaryCard = summaryCard;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
  }
}
