package app.welbero;

import app.cache2.KeyValueCache;

/**
 * Cache of WelbeRo values, keyed by String, with no added members.
 */
public abstract class WelbeRoStore implements KeyValueCache<String, WelbeRo> {
}
