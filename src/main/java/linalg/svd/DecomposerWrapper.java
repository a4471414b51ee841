/*
 * Delegates each MatrixDecomposition call to the wrapped decomposition d. The exception is
 * decompose: when d reports that it is transposed, the input is first copied into A_mod and d
 * receives that copy instead of orig. isTransposed always returns false.
 */
package linalg.svd;

import matrix.DenseMatrix;

import decomposition.MatrixDecomposition;

public class DecomposerWrapper implements MatrixDecomposition<DenseMatrix> {

    public MatrixDecomposition<DenseMatrix> d;

    /**
     * Reused across calls; reshape resizes it to the input's shape before each copy.
     */
    public DenseMatrix A_mod = new DenseMatrix(1, 1);

    public DecomposerWrapper(MatrixDecomposition<DenseMatrix> d) {
        this.d = d;
    }

    @Override
    public boolean isTransposed() {
        return false;
    }

    @Override
    public double[] getSingularValues() {
        return d.getSingularValues();
    }

    @Override
    public int getRank() {
        return d.getRank();
    }

    @Override
    public int getCols() {
        return d.getCols();
    }

    @Override
    public int getRows() {
        return d.getRows();
    }

    @Override
    public boolean decompose(DenseMatrix orig) {
        if (d.isTransposed()) {
            A_mod.reshape(orig.numRows, orig.numCols);
            A_mod.set(orig);
            return d.decompose(A_mod);
        } else {
            return d.decompose(orig);
        }
    }

    @Override
    public DenseMatrix getU(DenseMatrix U, boolean compact) {
        return d.getU(U, compact);
    }

    @Override
    public DenseMatrix getV(DenseMatrix V, boolean compact) {
        return d.getV(V, compact);
    }
}
