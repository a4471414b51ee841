/*
 * Declares an empty final class with no members or behaviour.
 */
package com.fenvilix.features.core;

public final class CoreFeatureUtils {
}
