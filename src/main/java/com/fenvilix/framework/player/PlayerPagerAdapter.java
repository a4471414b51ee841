/*
 * Serves the parts of the current Instance as pager pages, one fragment per part. Each fragment is
 * built by reflection from the part's fragment class and gets the part's params as arguments. Live
 * fragments are tracked by position, added in instantiateItem and removed in destroyItem, so
 * finishUpdate can find the page at instance.position. It calls selected on that page and sends a
 * screen view at most once per position change, guarded by lastPosition and the instance's
 * pageSelected flag.
 */
package com.fenvilix.framework.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvilix.framework.analytics.Analytics;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.interfaces.IPlayFragment;
import com.fenvilix.framework.player.interfaces.IPlayer;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PlayerPagerAdapter extends FragmentStatePagerAdapter {
    private Instance instance;
    private WeakReference<IPlayer> playerRef;
    private final Context appContext;
    private int lastPosition;
    private SparseArray<Fragment> fragments;

    public PlayerPagerAdapter(FragmentManager fm, Instance instance, PlayerActivity playerActivity) {
        super(fm);
        fragments = new SparseArray<>();
        this.instance = instance;
        playerRef = new WeakReference<>(playerActivity);
        appContext = playerActivity.getApplicationContext();
        lastPosition = -1;
    }

    /**
     * Copies params into a Bundle by runtime type, tested in the order String, Boolean, Integer,
     * Float, then any Serializable. The boxed types are Serializable too, so they must be tested
     * before that branch. Values of any other type, and nulls, are dropped.
     */
    private Bundle toBundle(HashMap<String, Object> params) {
        Bundle result = new Bundle();
        for (String key : params.keySet()) {
            Object object = params.get(key);
            if (object instanceof String) {
                result.putString(key, (String) object);
            } else if (object instanceof Boolean) {
                result.putBoolean(key, (Boolean) object);
            } else if (object instanceof Integer) {
                result.putInt(key, (Integer) object);
            } else if (object instanceof Float) {
                result.putFloat(key, (Float) object);
            } else if (object instanceof Serializable) {
                result.putSerializable(key, (Serializable) object);
            }
        }
        return result;
    }

    private Fragment createFragment(Class<? extends Fragment> fragmentClass) {
        try {
            // newInstance needs a public no-argument constructor. Any failure is printed and gives
            // null, which getItem returns without setting arguments.
            return fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resetting lastPosition to -1 lets finishUpdate select the new page even when it sits at the
     * same index. Removing the tracked fragment at that index makes getItemPosition report
     * POSITION_NONE for it, so notifyDataSetChanged rebuilds that page.
     */
    void setInstance(Instance instance) {
        this.instance = instance;
        lastPosition = -1;
        if (fragments.get(instance.position) != null) {
            fragments.remove(instance.position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Super's exceptions are caught and printed so that the selection logic below still runs.
        Fragment fragment = fragments.get(instance.position);

        // We should guarantee that each page is only selected once per part.
        if (fragment != null && lastPosition != instance.position) {
            lastPosition = instance.position;

            // We only need to send this event once.
            if (!instance.pageSelected) {
                instance.pageSelected = true;
                if (fragment instanceof IPlayFragment) {
                    ((IPlayFragment) fragment).selected();
                }
                // A screen view with the part's own screen name is sent only when the play itself
                // has no screen name.
                if (TextUtils.isEmpty(instance.getScreenName()) && playerRef.get() != null) {
                    Analytics.getInstance(appContext).sendScreenView(
                            playerRef.get().getActivity(), instance.getPart().getScreenName());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return instance.getParts().size();
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        Part part = instance.getParts().get(position);
        Fragment result = createFragment(part.getFragmentClass());
        if (result != null) {
            result.setArguments(toBundle(part.getParams()));
            if (result instanceof IPlayFragment) {
                ((IPlayFragment) result).attachPlayer(playerRef.get());
            }
        }
        return result;
    }

    @Override
    public int getItemPosition(Object object) {
        for (int loop = 0; loop < fragments.size(); loop++) {
            if (object.equals(fragments.valueAt(loop))) {
                return super.getItemPosition(object);
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A part with a menu icon gets "|" followed by the icon id as its title.
        if (instance.getParts().get(position).getMenuIcon() > 0) {
            // For example, a part with menu icon 7 gets the title "|7". An icon of zero or less
            // falls back to the part's title.
            return "|" + instance.getParts().get(position).getMenuIcon();
        }
        return instance.getParts().get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Super can return a fragment that already exists without calling getItem, so the player
        // is attached here as well. For a new fragment this repeats the attach done in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof IPlayFragment) {
            ((IPlayFragment) fragment).attachPlayer(playerRef.get());
        }

        // Track the fragment so it can be looked up by position later.
        fragments.put(position, fragment);
        return fragment;
    }
}
