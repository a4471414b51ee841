package com.fenvilix.framework.hub;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;

import com.fenvilix.R;
import com.fenvilix.common.settings.model.Setting;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.features.base.ConfigFeatureBase;
import com.fenvilix.framework.hub.data.ListViewItem;
import com.fenvilix.framework.hub.data.drawer.DrawerItem;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.hub.interfaces.IFeature;
import com.fenvilix.framework.hub.interfaces.IPage;
import com.fenvilix.framework.player.interfaces.IPlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import logging.Logger;

/**
 * Loads the features declared in the application meta-data and keeps them in the configured order.
 * Also provides functionality to look those features and their pages up.
 */
public final class FeatureCollection extends ContextWrapper {

	private static volatile FeatureCollection instance;
	
	private static Object lock = new Object();
	
	private List<FeatureEntry> features = new ArrayList<FeatureEntry>();
	private HashMap<String, String> orderIndex = new HashMap<String, String>();
	
	/**
	 * Private as this should be a singleton
	 * @param base
	 */
	private FeatureCollection(Context base) {
		super(base);
	}

	/**
	 * Loading order is important so needs to be done from an ordered list
	 */
	private void loadFeatures() {
		try {
			BaseBundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			// A TreeSet sorts the meta-data keys as text, so "feature10" is instantiated before
			// "feature2". Only the construction order follows the keys; the final order comes from
			// sortFeatures().
			Set<String> sortedKeys = new TreeSet<String>(bundle.keySet());			
			String className=null;
			for (String key: sortedKeys) {
				// Check key, is for a feature
				if (key.toLowerCase().startsWith("feature")) {
					className=bundle.getString(key);
					if (!TextUtils.isEmpty(className)) {
						try {
							// Each feature class needs a public constructor taking a Context. If
							// lookup or construction fails, the trace is printed and that feature
							// is skipped, so the rest still load.
							IFeature feature = (IFeature) Class.forName(className).getConstructor(Context.class).newInstance(getApplicationContext());
							features.add(new FeatureEntry(feature));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else continue;	//Class has not been defined so ignore
				} else {
					continue;
				}								
			}
			// Features are loaded once per instance, so this sort sets their order for every later
			// lookup.
			sortFeatures();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a Feature Page to the featureCollection if it is not null and the filter title matches
	 * @param pages
	 * @param page
	 * @param title
	 */
	private void addPage(List<IPage> pages, IPage page, String title, boolean baseEnabled) {
		// A page with a null title is never added, even when no title filter is given.
		if (page.getPageTitle()!=null && (title==null || page.getPageTitle().equals(title))) {
			pages.add(new Page(page, baseEnabled));
		}
	}
	
	/**
	 * Sorts the collections out into a logical order
	 */
	private void sortFeatures() {
		// The order index is built from R.array.featureOrder only once and reused on later sorts.
		if (orderIndex.isEmpty()) {
			int i=0;
			for (String component:getResources().getStringArray(R.array.featureOrder)) {
				// Positions are stored as decimal strings and compared as text, not as numbers.
				orderIndex.put(component, ""+i);
				i++;
			}
		}
		Collections.sort(features, new Comparator<FeatureEntry>() {

			private String orderKey(String management) {
				// An id that is not in featureOrder falls back to its own text. Because listed ids
				// map to digit strings, an unlisted id starting with a letter sorts after every
				// listed one.
				return orderIndex.containsKey(management) ? orderIndex.get(management) : management;
			}
			
			@Override
			public int compare(FeatureEntry lhs, FeatureEntry rhs) {
				return orderKey(lhs.feature.getFeatureId()).compareTo(orderKey(rhs.feature.getFeatureId()));
			}
		});
	}

	/**
	 * Obtains an instance of the featureCollection, creates if required
	 * @param context
	 */
	public static FeatureCollection getInstance(Context context) {
		if (instance==null) {
			synchronized (lock) {
				if (instance==null) {
					instance = new FeatureCollection(context.getApplicationContext());
					instance.loadFeatures();	
				}
			}
		}
		return instance;
	}
	
	/**
	 * Obtain a list of all config features
	 */
	public final List<IFeature> getAllConfigFeatures() {
		List<IFeature> features = new ArrayList<IFeature>();
		for (FeatureEntry feature:this.features) {
			IFeature possiblePage = feature.feature;
			if (possiblePage instanceof ConfigFeatureBase) {
				// Only config features with a non-empty title that are AVAILABLE or ENABLED are
				// returned; a plain IFeature is never included.
				if (!TextUtils.isEmpty(possiblePage.getPageTitle()) && (((ConfigFeatureBase)possiblePage).hasState(ConfigFeatureState.AVAILABLE)||((ConfigFeatureBase)possiblePage).hasState(ConfigFeatureState.ENABLED))) {
					features.add(possiblePage);
				} 
			}
		}
		return features;
	}

	/**
	 * Returns a list of all feature pages that match the supplied title, if title is null returns all
	 * @param title
	 */
	public final List<IPage> getAllPages(String title) {
		List<IPage> pages = new ArrayList<>();
		for (FeatureEntry feature:this.features) {
			IFeature possiblePage = feature.feature;
			// An AVAILABLE config feature is added as a not-enabled Page whatever enabled()
			// reports. The continue stops it being added a second time below.
			if (possiblePage instanceof ConfigFeatureBase && ((ConfigFeatureBase)possiblePage).hasState(ConfigFeatureState.AVAILABLE)) {
				addPage(pages, feature.feature, title, false);
				continue;
			}
			// Only add the page if the feature is enabled 	
			if (feature.feature.enabled()) {
				addPage(pages, feature.feature, title, true);
			}
		}
		return pages;						
	}

	/**
	 * Obtain a list of the pages of available config features
	 * @param title
	 */
	public final List<IPage>getAvailablePages(String title) {
		List<IPage> pages = new ArrayList<>();
		for (FeatureEntry feature:this.features) {
			IFeature possiblePage = feature.feature;
			// Features that are not ConfigFeatureBase are never included here.
			if (possiblePage instanceof ConfigFeatureBase) {
				if (((ConfigFeatureBase)possiblePage).hasState(ConfigFeatureState.AVAILABLE)) {
					addPage(pages, feature.feature, title, false);
				} else {
					continue;	// Is a configuration feature so ignore if not available
				}
				continue;
			}				
		}
		return pages;						
	}

	/**
	 * Getting a list of all the enabled pages
	 * @param title
	 */
	public final List<IPage> getEnabledPages(String title) {
		List<IPage> pages = new ArrayList<IPage>();
		for (FeatureEntry feature:this.features) {
			// Only add the page if the feature is enabled 	
			if (feature.feature.enabled()) {
				addPage(pages, feature.feature, title, true);
			}
		}
		return pages;						
	}

	public HashSet<String> getEnabledTitles() {
		// A LinkedHashSet keeps the feature order and collapses titles shared by several pages.
		HashSet<String>titles = new LinkedHashSet<String>();
		for (IPage page:getEnabledPages(null)) {
			if (TextUtils.isEmpty(page.getPageTitle())) continue;
			titles.add(page.getPageTitle());
		}
		return titles;
	}
	
	public final IFeature getFeature(String featureId) {
		for (IFeature feature:getFeatures()) {
			// Only enabled features are searched, with a case-insensitive id match. A null id
			// matches nothing and returns null.
			if (feature.getFeatureId().equalsIgnoreCase(featureId)) return feature;
		}
		return null;
	}

	/**
	 * Method call to get a specific feature
	 * @param featureId
	 * @param featureStates
	 */
	public final IFeature getFeatureInState(String featureId, Set<ConfigFeatureState> featureStates) {
		// Checks run in the order ENABLED, DISABLED, AVAILABLE, and the first entry with a
		// matching id and state wins.
		if (featureStates.isEmpty() || TextUtils.isEmpty(featureId)) return null;
		for (FeatureEntry feature:this.features) {
			if (feature.feature.getFeatureId().equalsIgnoreCase(featureId)) {
				IFeature found = feature.feature;
				if (found.enabled() && featureStates.contains(ConfigFeatureState.ENABLED)) return found;
				if (!found.enabled() && featureStates.contains(ConfigFeatureState.DISABLED)) return found;
				if (feature.feature instanceof ConfigFeatureBase && ((ConfigFeatureBase)feature.feature).hasState(ConfigFeatureState.AVAILABLE) &&
					featureStates.contains(ConfigFeatureState.AVAILABLE)) return found;
			}
		}
		return null;
	}

	/**
	 * Returns a list of all Enabled Features
	 */
	public final List<IFeature> getFeatures() {
		List<IFeature> features = new ArrayList<IFeature>();
		for (FeatureEntry feature:this.features) {
			if (feature.feature.enabled()) {
				features.add(feature.feature);
			}
		}
		return features;
	}

	public HashSet<String> getTitles() {
		HashSet<String>titles = new LinkedHashSet<String>();
		for (IPage page:getAllPages(null)) {
			if (TextUtils.isEmpty(page.getPageTitle())) continue;
			titles.add(page.getPageTitle());
		}
		return titles;
	}

	/**
	 * Initialises enabled features and shuts down disabled ones, in the configured order
	 */
	public synchronized void initialise() {
		// The per-entry state makes repeated calls act only on features whose enabled() has
		// changed. Entries start as Shutdown, so a disabled feature is not shut down on the first
		// pass.
		for (FeatureEntry container:features) {
			if (container.feature.enabled()) {
				if (container.state!=FeatureEntry.FeatureState.Initialised) {
					// State is set before initialise() runs, so a failure inside it is not retried
					// on the next call.
					container.state=FeatureEntry.FeatureState.Initialised;
					Log.e("Northwind:", "going to call container.feature.getFeatureId()");
				    container.feature.initialise();
				}
			} else {
				if (container.state!=FeatureEntry.FeatureState.Shutdown) {
					Logger.log("%s (shutDown)", container.feature.getFeatureId());
					container.feature.shutDown();
					container.state=FeatureEntry.FeatureState.Shutdown;
				}
			}
		}
	}

	public boolean libraryExists(String featureId) {
		for (FeatureEntry feature:this.features) {
			// Disabled features are included, unlike getFeature().
			if (feature.feature.getFeatureId().equalsIgnoreCase(featureId)) return true;
		}
		return false;
	}

	public void setScene(String featureId, String sceneName, IPlay play) {
		for (FeatureEntry feature:this.features) {
			// Only the first matching entry receives the scene, whether it is enabled or not.
			if (feature.feature.getFeatureId().equalsIgnoreCase(featureId)) {
				feature.feature.setScene(sceneName, play);
				break;
			}
		}
	}
	
	private static class FeatureEntry {

		FeatureEntry(IFeature feature) {
			this.feature=feature;
			this.state=FeatureState.Shutdown;
		}
		
		enum FeatureState {Initialised, Shutdown}
		
		FeatureState state;
		IFeature feature;
	}
	
	public static class Page implements IPage {
		final boolean enabled;
		final IPage delegate;

		public Page(IPage delegate, boolean enabled) {
			this.delegate=delegate;
			this.enabled=enabled;
		}

		@Override
		public List<ICardView> getCards() {
			return delegate.getCards();
		}

		@Override
		public String getDescription() {
			return delegate.getDescription();
		}

		@Override
		public List<DrawerItem> getDrawerItems() {
			// A page built with enabled false returns null for drawer items, help and settings and
			// adds no overflow menu items. Its cards, title and image still come from the
			// delegate.
			return enabled ? delegate.getDrawerItems() : null;
		}

		@Override
		public List<ListViewItem> getFeatureHelp() {
			return enabled ? delegate.getFeatureHelp() : null;
		}

		@Override
		public ArrayList<Setting> getFeatureSettings() {
			return enabled ? delegate.getFeatureSettings() : null;
		}

		@Override
		public int getImage() {
			return delegate.getImage();
		}

		@Override
		public String getName() {
			return delegate.getName();
		}

		@Override
		public String getPageTitle() {
			return delegate.getPageTitle();
		}

		@Override
		public List<ICardView> getSummaryCards() {
			return delegate.getSummaryCards();
		}

		@Override
		public void setOverflowMenuItems(Menu menu) {
			if (enabled) delegate.setOverflowMenuItems(menu);
		}
	}
}
