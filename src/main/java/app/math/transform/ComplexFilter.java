/*
 * Filters paired real and imaginary arrays and reports its input and output sizes.
 */
package app.math.transform;

public interface ComplexFilter {
    int getInputSize();

    int getOutputSize();

    void filter(double[] real, double[] imag);
}
