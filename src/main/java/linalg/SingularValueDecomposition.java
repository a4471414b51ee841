/*
 * Reduces a matrix to bidiagonal form by first running a column-pivoting QR and then
 * bidiagonalizing R with BidiagonalDecomposition. decomposeMatrix multiplies R by the transposed
 * pivot matrix, and the inner decomposer overwrites that product in place, so getDiagonal reads
 * the bidiagonal straight from matrix. getU combines the QR's Q with the inner U, while getV comes
 * from the inner decomposer alone.
 */
package linalg;

import factory.DecompositionFactory;

import interfaces.BidiagonalDecomposer;
import interfaces.PivotingQrDecomposer;

import matrix.DenseMatrix;

import ops.MatrixOps;

public class SingularValueDecomposition implements BidiagonalDecomposer<DenseMatrix> {
    public PivotingQrDecomposer<DenseMatrix> matrixCache = DecompositionFactory.createPivotingQr(500, 100);
    public BidiagonalDecomposer<DenseMatrix> decomposer = new BidiagonalDecomposition();
    public int rows;
    public int cols;
    public int minDim;
    public DenseMatrix matrix = new DenseMatrix(1, 1);

    @Override
    public void getDiagonal(double[] diag, double[] off) {
        diag[0] = matrix.getAt(0);

        for (int i = 1; i < cols; i++) {
            diag[i] = matrix.unsafeGet(i, i);
            off[i - 1] = matrix.unsafeGet(i - 1, i);
        }
    }

    @Override
    public boolean inputModified() {
        return matrixCache.inputModified();
    }

    @Override
    public boolean decomposeMatrix(DenseMatrix source) {
        if (!matrixCache.decomposeMatrix(source))
        {
            return false;
        }

        this.rows = source.numRows;
        this.cols = source.numCols;
        minDim = Math.min(rows, cols);

        // R is kept as minDim x cols: 3x3 for a 5x3 input and 3x5 for a 3x5 input.
        matrix.reshape(minDim, cols, false);
        matrixCache.getR(matrix, true);
        DenseMatrix temp = new DenseMatrix(minDim, cols);
        DenseMatrix cache = matrixCache.getPivotMatrix(null);

        MatrixOps.multiplyTransposeB(matrix, cache, temp);
        matrix.setTo(temp);

        // The inner decomposer keeps a reference to matrix, so getDiagonal here sees its in-place
        // result.
        return decomposer.decomposeMatrix(matrix);
    }

    @Override
    public DenseMatrix getU(DenseMatrix W, boolean compact, boolean transposed) {
        W = BidiagonalDecomposition.reshapeMatrix(W, false, transposed, rows, cols, minDim);

        // A transposed target is rows x minDim, built as the compact Q times the minDim x minDim
        // inner U. Otherwise the full Q is fetched, and only its first minDim columns are replaced
        // by their product with the inner U.
        if (transposed) {
            DenseMatrix U = matrixCache.getQ(null, true);
            DenseMatrix Vt = decomposer.getU(null, false, true);
            MatrixOps.multiply(U, Vt, W);
        } else {
            DenseMatrix U = matrixCache.getQ(W, false);
            DenseMatrix Vt = decomposer.getU(null, false, true);
            DenseMatrix temp = MatrixOps.extract(U, 0, U.numRows, 0, minDim);
            DenseMatrix temp1 = new DenseMatrix(temp.numRows, Vt.numCols);
            MatrixOps.multiply(temp, Vt, temp1);
            MatrixOps.insert(temp1, U, 0, 0);
        }

        if (compact) {
            MatrixOps.transpose(W);
        }

        return W;
    }

    @Override
    public DenseMatrix getV(DenseMatrix W, boolean compact, boolean transposed) {
        return decomposer.getV(W, compact, transposed);
    }
}
