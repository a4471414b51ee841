/*
 * Decides whether a candidate model may replace the previous one for the given points.
 */
package core.geometry;

import java.util.List;

public interface Acceptance<Model, Point> {

    boolean isValid(List<Point> points, Model previous, Model candidate);
}
