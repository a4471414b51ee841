/*
 * Plan with a length and a capacity that runs forward, inverse and normalize passes over a real
 * array.
 */
package app.math.transform;

public interface FftPlan {
    int getLength();

    int getCapacity();

    void forward(double[] real);

    void inverse(double[] real);

    void normalize(double[] real);
}
