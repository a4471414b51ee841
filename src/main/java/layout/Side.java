/*
 * The four sides of a rectangle, clockwise from the top.
 */
package layout;

public enum Side {
    TOP, RIGHT, BOTTOM, LEFT;
}
