/*
 * Declares a final class with no members.
 */
package com.fenvilix.common;

public final class CommonConstants {
}
