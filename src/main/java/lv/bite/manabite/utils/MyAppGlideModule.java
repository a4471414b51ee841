package lv.bite.manabite.utils;

import k8.a_2;

/**
 * Has no members; all behaviour comes from the superclass.
 */
public final class MyAppGlideModule extends a_2 {
}
