/*
 * Abstract base binding that holds eight views of one layout: two texts, two dividers, a content
 * layout and three guidelines. A subclass supplies them through the constructor, which stores them
 * in public final fields that callers use directly.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class GuidelineLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Guideline middleGuideline;
    @NonNull
    public final Guideline endGuideline;

    protected GuidelineLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleText
        , TextView subtitleText
        , View dividerView
        , LinearLayout contentLayout
        , View bottomDivider
        , Guideline startGuideline
        , Guideline middleGuideline
        , Guideline endGuideline
    ) {
        // localFieldCount is passed to ViewDataBinding as the number of observed fields a subclass
        // will track.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.bottomDivider = bottomDivider;
        this.startGuideline = startGuideline;
        this.middleGuideline = middleGuideline;
        this.endGuideline = endGuideline;
    }
}
