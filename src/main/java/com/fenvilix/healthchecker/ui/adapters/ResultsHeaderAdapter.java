/*
 * Pages through a prebuilt list of views in a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * the key by identity, and destroyItem detaches the view again.
 */
package com.fenvilix.healthchecker.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ResultsHeaderAdapter extends PagerAdapter{

	public ArrayList<View> views;

	public ResultsHeaderAdapter(ArrayList<View> views){
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		container.removeView((View)object);
	}

	@Override
	public int getCount(){
		return views.size();
	}

	@Override
	public int getItemPosition(Object object){
		// POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so edits to
		// the public views list take effect.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position){
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object){
		return view == object;
	}
}
