/*
 * Declares a model-based scorer: update takes a model, and score rates a single point.
 */
package core.geometry;

public interface Scorer<Model, Point> {

    void update(Model model);

    double score(Point point);
}
