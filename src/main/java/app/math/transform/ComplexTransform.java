/*
 * Transforms paired real and imaginary arrays and reports its input and output sizes.
 */
package app.math.transform;

public interface ComplexTransform {
    int getInputSize();

    int getOutputSize();

    void transform(double[] real, double[] imag);
}
