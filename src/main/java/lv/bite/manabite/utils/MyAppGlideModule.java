/*
 * Extends AppGlideModule without overriding anything, so Glide's default options apply.
 */
package lv.bite.manabite.utils;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
