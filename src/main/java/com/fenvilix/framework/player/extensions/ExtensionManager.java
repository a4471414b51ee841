package com.fenvilix.framework.player.extensions;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.fenvilix.framework.player.Instance;
import com.fenvilix.framework.player.PlayerActivity;

import java.util.HashSet;
import java.util.List;

/**
 * Retained fragment that stores and binds the Play and Part extensions and forwards
 * the Activity lifecycle to them.
 */
public class ExtensionManager extends Fragment {

    /**
     * Collection of all Play based Extensions
     */
    HashSet<ExtensionEntry> playExtensions = null;
    /**
     * Collection of all Part based Extensions
     */
    HashSet<ExtensionEntry> partExtensions = null;
    /**
     * The position the Part Extensions were created for, -1 if none.
     */
    private int position;
    /**
     * Implementation of all the hooks to forward to other plugins
     */
    IExtension.IHooks hooks;

    /**
     * Create a new instance with all member variables initialized
     */
    public ExtensionManager() {
        // Both sets start empty rather than null, so every loop over them is safe before any
        // extension is added.
        this.playExtensions = new HashSet<ExtensionEntry>();
        this.partExtensions = new HashSet<ExtensionEntry>();
        // -1 means no Part extensions have been created yet; removeAll() resets to it.
        this.position = -1;
    }

    /**
     * Create a collection of extension based on the given set of Class references
     *
     * @param extensions The extension classes to instantiate
     * @param playScoped true if the extensions are Play based, false if Part based
     */
    private HashSet<ExtensionEntry> createExtensions(List<Class<? extends IExtension>> extensions, boolean playScoped) {
        // Entries use identity equality, so a class listed twice yields two separate instances.
        HashSet<ExtensionEntry> entries = new HashSet<ExtensionEntry>();
        for (Class<? extends IExtension> c_e : extensions) {
            try {
                ExtensionEntry entry = new ExtensionEntry();
                // Each class needs an accessible no-argument constructor. A failing one is printed
                // and skipped, so the result can be smaller than the list.
                entry.extension = c_e.newInstance();
                entry.playScoped = playScoped;
                entries.add(entry);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return entries;
    }

    /**
     * Gets the ExtensionManager of the fragment manager, adding a new one if there is none.
     *
     * @param fragmentManager The fragment container
     * @return The ExtensionManager
     */
    public static ExtensionManager create(androidx.fragment.app.FragmentManager fragmentManager) {
        // Looking up and adding under the same tag keeps one manager per fragment manager across
        // activity recreation.
        ExtensionManager ctrlManager = (ExtensionManager) fragmentManager.findFragmentByTag("EXTENSION_MANAGER");
        if (ctrlManager == null) {
            ctrlManager = new ExtensionManager();
            fragmentManager.beginTransaction().add(ctrlManager, "EXTENSION_MANAGER").commit();
        }
        return ctrlManager;
    }

    /**
     * Get all extensions
     *
     * @return The Play and Part extensions
     */
    HashSet<ExtensionEntry> getAllExtensions() {
        // A fresh union each call, so replacing either field later does not affect a loop already
        // running. HashSet order is undefined, so dispatch order between extensions is not fixed.
        HashSet<ExtensionEntry> all = new HashSet<ExtensionEntry>();
        all.addAll(playExtensions);
        all.addAll(partExtensions);
        return all;
    }

    /**
     * Adds the <code>PartExtension</code> to this <code>ExtensionManager</code>.
     *
     * @param instance Instance of the player
     * @return The current <code>ExtensionManager</code>
     */
    public ExtensionManager addPartExtensions(Instance instance) {
        // The previous Part entries are replaced without remove() being called on them.
        partExtensions = createExtensions(instance.getPart().getExtensions(), false);
        position = instance.position; //keeps track of the position the partExtensions were created for
        return this;
    }

    /**
     * Adds the <code>PlayExtension</code> to this <code>ExtensionManager</code>.
     *
     * @param activity The activity context
     * @param instance The instance for the player
     * @return The current <code>ExtensionManager</code>
     */
    public ExtensionManager addPlayExtensions(PlayerActivity activity, Instance instance) {
        // Play extensions are built once and survive recreation because the fragment is retained.
        // Each later call re-runs add() on the same instances with the new activity. An empty
        // config rebuilds an empty set every time.
        if (playExtensions.size() == 0) { //only initialize them if they have not been already
            playExtensions = createExtensions(instance.getConfig().getExtensions(), true);
        }
        for (ExtensionEntry entry : playExtensions) {
            entry.extension.add(activity, instance);
            entry.started = true;
        }
        return this;
    }

    /**
     * Binds the <code>Instance</code> to all <code>Extension</code>. The order of extension is not deterministic.
     *
     * @param activity The activity context
     * @param instance The Instance of the Player
     * @return The current <code>ExtensionManager</code>
     */
    public ExtensionManager bind(PlayerActivity activity, Instance instance) {
        for (ExtensionEntry entry : getAllExtensions()) {
            entry.extension.bind(activity, instance);
        }
        return this;
    }

    /**
     * Gets the <code>IHooks</code> reference
     *
     * @return Hooks forwarding to the hooks of the extensions
     */
    public IExtension.IHooks getHooks() {
        // Built lazily once and cached, so every caller shares one forwarding object.
        if (hooks != null)
            return hooks;
        return (hooks = new IExtension.IHooks() {

            @Override
            public void onActivityResult(PlayerActivity activity, int requestCode, int resultCode, Intent data) {
                for (ExtensionEntry entry : getAllExtensions()) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null)
                        hooks.onActivityResult(activity, requestCode, resultCode, data);
                }
            }

            @Override
            public boolean onBackPressed(PlayerActivity activity) {
                // The first extension returning false stops the loop and the result is false. The
                // result is true only when all agree or none have hooks. Which one answers first
                // is not fixed.
                for (ExtensionEntry entry : getAllExtensions()) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null) {
                        if (hooks.onBackPressed(activity) == false)
                            return false;
                    }
                }
                return true;
            }

            @Override
            public void onCreateOptionsMenu(PlayerActivity activity, Menu menu) {
                for (ExtensionEntry entry : getAllExtensions()) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null)
                        hooks.onCreateOptionsMenu(activity, menu);
                }
            }

            @Override
            public boolean onOptionsItemSelected(PlayerActivity activity, MenuItem item) {
                // The first extension to handle the item wins; later ones are not asked.
                for (ExtensionEntry entry : getAllExtensions()) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null) {
                        if (hooks.onOptionsItemSelected(activity, item) == true)
                            return true;
                    }
                }
                return false;
            }

            @Override
            public void onPause(PlayerActivity activity) {
                for (ExtensionEntry entry : getAllExtensions()) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null)
                        hooks.onPause(activity);
                }
            }

            @Override
            public void onRequestPermissionsResult(PlayerActivity activity, int requestCode, String[] permissions, int[] grantResults) {
                for (ExtensionEntry entry : getAllExtensions()) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null)
                        hooks.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                }
            }

            @Override
            public void onResume(PlayerActivity activity) {
                for (ExtensionEntry entry : getAllExtensions()) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null)
                        hooks.onResume(activity);
                }
            }

            @Override
            public void onSaveInstanceState(PlayerActivity activity, Bundle outState) {
                for (ExtensionEntry entry : getAllExtensions()) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null)
                        hooks.onSaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onStart(PlayerActivity activity) {
                // Unlike the public onStart(), this forwarder reaches only Part extensions.
                for (ExtensionEntry entry : partExtensions) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null)
                        hooks.onStart(activity);
                }
            }

            @Override
            public void onStop(PlayerActivity activity) {
                // Unlike the public onStop(), this forwarder reaches only Part extensions.
                for (ExtensionEntry entry : partExtensions) {
                    IExtension.IHooks hooks = entry.extension.getHooks();
                    if (hooks != null)
                        hooks.onStop(activity);
                }
            }

        });
    }

    /**
     * The current part position.
     *
     * @return int The position of the part.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Initializes all plugins for a <code>Part</code>
     *
     * @param activity The activity context
     * @param instance Instance of the player
     * @return The current <code>ExtensionManager</code>
     */
    public ExtensionManager initPartPlugins(PlayerActivity activity, Instance instance) {
        // Adds only the set built by addPartExtensions(), so that must be called first.
        for (ExtensionEntry entry : partExtensions) {
            entry.extension.add(activity, instance);
            entry.started = true;
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment, and with it the extension instances and position, across
        // configuration changes.
        setRetainInstance(true);
    }

    /**
     * Alerts each extension that the Activity has resumed.
     *
     * @param activity The activity context
     * @return The current <code>ExtensionManager</code>
     */
    public ExtensionManager onResume(PlayerActivity activity) {
        for (ExtensionEntry entry : getAllExtensions()) {
            IExtension.IHooks hooks = entry.extension.getHooks();
            if (hooks != null)
                hooks.onResume(activity);
        }
        return this;
    }

    /**
     * Alerts each extension that the Activity has started.
     *
     * @param activity The activity context
     * @return The current <code>ExtensionManager</code>
     */
    public ExtensionManager onStart(PlayerActivity activity) {
        for (ExtensionEntry entry : getAllExtensions()) {
            IExtension.IHooks hooks = entry.extension.getHooks();
            if (hooks != null)
                hooks.onStart(activity);
        }
        return this;
    }

    /**
     * Alerts each extension that the Activity is stopping.
     *
     * @param activity The activity context
     * @return The current <code>ExtensionManager</code>
     */
    public ExtensionManager onStop(PlayerActivity activity) {
        for (ExtensionEntry entry : getAllExtensions()) {
            IExtension.IHooks hooks = entry.extension.getHooks();
            if (hooks != null)
                hooks.onStop(activity);
        }
        return this;
    }

    /**
     * Removes the Part Extensions from the activity.
     *
     * @param activity The activity context
     * @return The current <code>ExtensionManager</code>
     */
    public ExtensionManager remove(PlayerActivity activity) {
        // Only Part extensions are removed, and each also receives onStop. The set itself is kept
        // until the next addPartExtensions() replaces it.
        for (ExtensionEntry entry : partExtensions) {
            entry.extension.remove(activity);
            if (entry.extension.getHooks() != null)
                entry.extension.getHooks().onStop(activity);
        }
        return this;
    }

    /**
     * Removes all the Play and Part Extensions.
     *
     * @param activity The activity context
     * @return The current <code>ExtensionManager</code>
     */
    public ExtensionManager removeAll(PlayerActivity activity) {
        // Every extension is removed and stopped before both sets are emptied.
        for (ExtensionEntry entry : getAllExtensions()) {
            entry.extension.remove(activity);
            if (entry.extension.getHooks() != null)
                entry.extension.getHooks().onStop(activity);
        }
        partExtensions.clear();
        // An empty Play set makes the next addPlayExtensions() create fresh instances.
        playExtensions.clear();
        position = -1;
        return this;
    }

    /**
     * Wraps the Extension with additional meta data
     */
    class ExtensionEntry {
        /**
         * The Extension
         */
        IExtension extension;
        /**
         * Signals if the extension is Play based or Part based
         */
        boolean playScoped;
        /**
         * Signals if the Extension has been started
         */
        boolean started;
    }

}
