/*
 * Four constants whose ordinal() values follow declaration order, with ROUNDED at 0 and
 * NOT_ROUNDED at 3.
 */
package app.offers;

public enum CornerStyle {
    ROUNDED,
    ROUND_LEFT,
    ROUND_RIGHT,
    NOT_ROUNDED
}
