/*
 * Converts values of T to and from a double array whose length size reports.
 */
package core.geometry;

public interface Codec<T> {

    void encode(T value, double[] dst);

    void decode(double[] src, T dst);

    int size();
}
