/*
 * Adds pull-to-refresh to the view of the player's current pager page. When added, it reuses a
 * refresh layout found in that page or, failing that, wraps the view with the subclass's decorate
 * id in a new SupportSwipeRefreshLayout placed where that view was. The activity is reached only
 * through a weak reference set in add, so every lookup returns null before add or after the
 * activity is collected. bind can show the spinner and call onRefresh when autoStart allows it,
 * stop hides the spinner, and remove disables the layout and detaches the listener.
 */
package com.fenvilix.framework.player.extensions.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fenvilix.R;
import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerPagerAdapter;
import com.fenvilix.framework.player.extensions.IExtension;

import java.lang.ref.WeakReference;

public abstract class AbstractRefreshPlugin implements IExtension, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in add; being weak, it does not keep the activity from being collected, after which
     * getPlayerActivity returns null.
     */
    private WeakReference<PlayerActivity> playerWeakReference;

    public AbstractRefreshPlugin() {
    }

    /**
     * Id of the view inside the current page that add wraps when the page holds no refresh layout
     * yet.
     */
    public abstract int getDecorateViewId();

    @Nullable
    @Override
    public IExtension.IHooks getHooks() {
        return null;
    }

    /**
     * Returns null both before add has run and once the activity has been collected.
     */
    public PlayerActivity getPlayerActivity() {
        if (playerWeakReference == null) {
            return null;
        }

        return playerWeakReference.get();
    }

    /**
     * Resolves the fragment at the pager's current item on every call, so lookups target whichever
     * page is showing at that moment; returns null when there is no activity or the adapter has no
     * fragment there.
     */
    private View getActiveView() {
        AppCompatActivity activity = getPlayerActivity();

        if (activity == null) {
            return null;
        }

        ViewPager pager = activity.findViewById(R.id.pager);
        PlayerPagerAdapter adapter = (PlayerPagerAdapter) pager.getAdapter();
        Fragment fragment = adapter.getFragment(pager.getCurrentItem());

        if (fragment != null) {
            return fragment.getView();
        }

        return null;
    }

    /**
     * Matches both a layout from the page's own XML and one created by add, since add gives its
     * wrapper this same id.
     */
    public SupportSwipeRefreshLayout getSwipeRefreshLayout() {
        View view = getActiveView();

        if (view == null) {
            return null;
        }

        return view.findViewById(R.id.refresh_layout);
    }

    // OnRefreshListener methods
    @Override
    public abstract void onRefresh();

    /**
     * Returning true makes bind show the spinner and call onRefresh as soon as the page binds;
     * false by default.
     */
    public boolean autoStart(Context context) {
        return false;
    }

    // IExtension methods
    @Override
    public void add(PlayerActivity activity, Instance instance) {
        // Must be stored before the lookups below, which all read the activity through this
        // reference.
        playerWeakReference = new WeakReference<>(activity);
        SupportSwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();

        if (swipeRefreshLayout != null) {
            // An existing layout may have been disabled by an earlier remove, so it is turned back
            // on here.
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(this);
        } else {
            View view = getActiveView();

            if (view == null) {
                return;
            }

            // Only reached when the page has no refresh layout; without this view the page stays
            // without pull-to-refresh.
            View recycler = view.findViewById(getDecorateViewId());

            if (recycler == null) {
                return;
            }

            // wrap the decorated view in a new refresh layout at the same position
            ViewGroup parent = (ViewGroup) recycler.getParent();
            int index = parent.indexOfChild(recycler);
            // The old params let the wrapper take the decorated view's place and size, while the
            // view itself fills the wrapper.
            ViewGroup.LayoutParams layoutParams = recycler.getLayoutParams();

            // The view has to leave its parent before it can become the wrapper's child, since a
            // view can have only one parent.
            parent.removeViewAt(index);

            swipeRefreshLayout = new SupportSwipeRefreshLayout(activity.getApplicationContext());
            // This id lets the later lookups find the wrapper and makes a later add reuse it
            // instead of wrapping the view a second time.
            swipeRefreshLayout.setId(R.id.refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            // Pull distance in pixels needed before onRefresh fires.
            swipeRefreshLayout.setDistanceToTriggerSync(150);
            swipeRefreshLayout.addView(recycler, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(swipeRefreshLayout, index, layoutParams);

            if (recycler instanceof RecyclerView) {
                // Only a RecyclerView gets the top-of-list check in onInterceptTouchEvent; other
                // views keep the default interception.
                swipeRefreshLayout.setInternalRecyclerView((RecyclerView) recycler);
            }
        }
    }

    @Override
    public void remove(PlayerActivity activity) {
        // The layout stays in the hierarchy; it is only disabled so pulls no longer trigger
        // anything.
        SupportSwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setOnRefreshListener(null);
        }
    }

    @Override
    public void bind(PlayerActivity activity, Instance instance) {
        if (autoStart(activity.getApplicationContext())) {
            SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();

            // Skips when a refresh is already showing, so a repeated bind does not start a second
            // onRefresh.
            if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }

    }

    /**
     * Hides the spinner of the current page's layout; does nothing when no layout is found.
     */
    public void stop() {
        SupportSwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();

        if (swipeRefreshLayout == null) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Refresh layout that, once given a RecyclerView, only takes over a pull while that list is at
     * its top.
     */
    public class SupportSwipeRefreshLayout extends SwipeRefreshLayout {
        private RecyclerView recyclerView = null;

        public SupportSwipeRefreshLayout(Context context) {
            super(context);
        }

        public SupportSwipeRefreshLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setInternalRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // let the inner list scroll up before a pull starts a refresh
            if (recyclerView != null && recyclerView.canScrollVertically(-1)) {
                return false;
            }

            return super.onInterceptTouchEvent(event);
        }
    }
}
