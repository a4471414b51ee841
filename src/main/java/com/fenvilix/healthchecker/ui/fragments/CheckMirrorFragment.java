/*
 * Shows a swipeable set of tips for getting the mirror check to pass, each page pairing a text
 * with a playing Lottie animation, plus a button that pops the navigation stack to go back.
 * onCreateView builds the views with an empty page list, so the pager starts with no pages;
 * selected later fills five PagerData entries and installs a new adapter over them.
 * CheckMirrorPagerAdapter inflates each page from its PagerData, and a page change listener keeps
 * the CircleIndicator on the current position. Keys on the root view are handed to
 * AccessibilityOverride once the fragment resumes.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.interfaces.INav;
import com.fenvilix.framework.player.widgets.CircleIndicator;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.LinkedList;
import java.util.List;

/**
 * Provides a visual screen with instructions that guide a user into resolving issues with
 * the mirror check.
 */
public class CheckMirrorFragment extends PlayerBaseFragment {

    private AppCompatTextView heading;
    /**
     * The same list object is handed to every adapter, so its contents decide the page count.
     */
    private List<PagerData> pagerDataList;
    private View view;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.check_mirror_view, container, false);

        AppCompatButton button = view.findViewById(R.id.startTestBtn);
        heading = view.findViewById(R.id.checkTitleTxt);
        if(button != null)
            button.setOnClickListener(view -> {
                // Pops the top entry off the player's navigation stack and calls goBack on the
                // entry that pop returns.
                INav nav = getPlayer().nav();
                nav.getStack().pop().goBack();
            });

        // The root view is announced to accessibility services as a heading with a localized
        // heading role.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                info.setHeading(true);
                info.setRoleDescription(context.getString(R.string.common__heading));

            }
        });
        pagerDataList = new LinkedList<>();
        viewPager = view.findViewById(R.id.pager);
        CircleIndicator circleIndicator = view.findViewById(R.id.circle_indicator);
        CheckMirrorPagerAdapter adapter = new CheckMirrorPagerAdapter(this.context, pagerDataList);
        viewPager.setAdapter(adapter);

        // Only page selection matters here; it moves the indicator dot to the new position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                circleIndicator.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void selected() {
        super.selected();

        int checkLayout = R.layout.checkmirrorlayout;
        // ViewPager raises limits below 1 to 1, so the neighbours of the current page are still
        // built.
        viewPager.setOffscreenPageLimit(0);
        heading.setText(getContext().getString(R.string.health_checker__tryagain));

        // Clearing first keeps repeated selection from stacking duplicate pages; after refilling,
        // a new adapter is set so the pager rebuilds from five pages instead of the earlier count.
        pagerDataList.clear();
        pagerDataList.add(new PagerData(getContext().getString(R.string.health_checker__cleanfingers), R.raw.intro_lottie_checkmirror_holddevice, checkLayout));
        pagerDataList.add(new PagerData(getContext().getString(R.string.health_checker__mirrorclean), R.raw.intro_lottie_checkmirror_screenmirrorclean, checkLayout));
        pagerDataList.add(new PagerData(getContext().getString(R.string.health_checker__devicescreenclean), R.raw.intro_lottie_checkmirror_cleanmobilescreen, checkLayout));
        pagerDataList.add(new PagerData(getContext().getString(R.string.health_checker__brightlights), R.raw.intro_lottie_checkmirror_brightlight, checkLayout));
        pagerDataList.add(new PagerData(getContext().getString(R.string.health_checker__screenprotector), R.raw.intro_lottie_checkmirror_removescreenprotector, checkLayout));

        CheckMirrorPagerAdapter adapter = new CheckMirrorPagerAdapter(getContext(), pagerDataList);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        setArrowListeners();

    }

    public void setArrowListeners() {
        // The root view must be focusable and focused to receive key events, since an
        // OnKeyListener only sees keys sent to the focused view.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            return AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event);
        });
    }

    /**
     * Holds the page list by reference without copying, so the fragment's later changes to that
     * list change what getCount reports.
     */
    public static class CheckMirrorPagerAdapter extends PagerAdapter {


        private final Context           context;
        private final List<PagerData>   pagerData;

        public CheckMirrorPagerAdapter(Context context, List<PagerData> pagerData) {
            super();
            this.context = context;
            this.pagerData = pagerData;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            return pagerData.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }


        /**
         * Each page is inflated from its own layout id, filled by doLayout, attached to the
         * container and returned as its own key, which is why isViewFromObject compares by
         * identity and destroyItem removes it as a view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PagerData current = pagerData.get(position);

            ViewGroup layout = (ViewGroup) LayoutInflater.from(context)
                    .inflate(current.getLayoutID(), container, false);

            current.doLayout(layout);

            container.addView(layout);

            return layout;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Describes one tip page: its text, its raw Lottie animation and the layout to inflate it
     * into.
     */
    public class PagerData {

        private       String  description;
        private final int     animationID;
        private final int     layoutID;

        public PagerData(String description, int animationID, int layoutID) {
            this.description = description;
            this.animationID = animationID;
            this.layoutID = layoutID;
        }

        /**
         * Expects a layout holding explanationText and animationView; the animation starts playing
         * as soon as the page is built.
         */
        public void doLayout(ViewGroup view) {

            TextView tv = view.findViewById(R.id.explanationText);
            tv.setText(description);

            LottieAnimationView lottie = view.findViewById(R.id.animationView);
            lottie.setAnimation(animationID);
            lottie.playAnimation();
        }

        public String getDescription() {
            return description;
        }

        public int getLayoutID() {
            return layoutID;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
