// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (not served here): a FrameLayout
// whose first child lies behind the second. No swipe gesture; both children keep their clicks.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
