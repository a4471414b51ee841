/*
 * Reduces a dense matrix to upper bidiagonal form in place by alternating left and right
 * Householder reflections, then rebuilds the orthogonal factors on request. decomposeMatrix calls
 * loadMatrix, which keeps a reference to the caller's matrix, and decompose then overwrites its
 * data. The bidiagonal lands on the diagonal and first superdiagonal, and each reflector's tail
 * stays below or to the right of them. getDiagonal, getU and getV read that state back, so they
 * need a prior decomposition.
 */
package linalg;

import householder.HouseholderHelper;

import interfaces.BidiagonalDecomposer;

import matrix.DenseMatrix;

import ops.MatrixOps;

public class BidiagonalDecomposition implements BidiagonalDecomposer<DenseMatrix> {
    /**
     * diagonal and superDiagonal hold the gamma/tau scale of each left and right reflector, not
     * the bidiagonal entries. getU and getV pass these scales back to the reflector helpers.
     */
    public double[] diagonal;
    public double[] superDiagonal;
    public double[] work;
    public DenseMatrix matrix;
    public int cols;
    public int minDim;
    public int rows;
    /**
     * householder is scratch space for the reflector vector being built, and work is scratch space
     * handed to applyReflectorWithWork.
     */
    public double[] householder;

    public BidiagonalDecomposition() {
        this(1);
    }

    /**
     * size sets the starting length of each buffer and of the placeholder matrix; loadMatrix grows
     * them when a larger input arrives.
     */
    public BidiagonalDecomposition(int size) {
        matrix = new DenseMatrix(size);
        diagonal = new double[size];
        superDiagonal = new double[size];
        work = new double[size];
        householder = new double[size];
    }

    /**
     * Allocates when target is null and reshapes otherwise. With compact false the target is rows
     * x rows; with compact true it is cols x rows when want is set, else rows x cols. getU passes
     * minDim as cols, so for a 5x3 input a compact target is 3x5 or 5x3.
     */
    public static DenseMatrix reshapeMatrix(
            DenseMatrix target,
            boolean want,
            boolean compact,
            int rows,
            int extra,
            int cols
    ) {
        if (compact) {
            if (want) {
                if (target == null) {
                    target = new DenseMatrix(cols, rows);
                } else {
                    target.reshape(cols, rows, false);
                }
            } else if (target == null) {
                target = new DenseMatrix(rows, cols);
            } else {
                target.reshape(rows, cols, false);
            }
        } else if (target == null) {
            target = new DenseMatrix(rows, rows);
        } else {
            target.reshape(rows, rows, false);
        }
        return target;
    }

    public static DenseMatrix reshapeTransposed(
            DenseMatrix target,
            boolean transpose,
            boolean compact,
            int rows,
            int cols,
            int minDim
    ) {
        // A wide input gets one extra dimension. For a 3x5 input, minDim 3 becomes 4, so a compact
        // transposed target is 4x5 and a compact plain one is 5x4; otherwise it is 5x5.
        if (cols > rows) {
            minDim++;
        }

        if (compact) {
            if (transpose) {
                if (target == null) {
                    target = new DenseMatrix(minDim, cols);
                } else {
                    target.reshape(minDim, cols, false);
                }
            } else if (target == null) {
                target = new DenseMatrix(cols, minDim);
            } else {
                target.reshape(cols, minDim, false);
            }
        } else if (target == null) {
            target = new DenseMatrix(cols, cols);
        } else {
            target.reshape(cols, cols, false);
        }

        return target;
    }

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
        return true;
    }

    /**
     * Reports success unconditionally. An all-zero column or row is handled inside each step by
     * storing a zero scale.
     */
    public final boolean decompose() {
        for (int i = 0; i < minDim; i++) {
            applyLeftHouseholder(i);
            applyRightHouseholder(i);
        }
        return true;
    }

    public void applyLeftHouseholder(int col) {
        double[] dataQR = matrix.data;
        int index = col * cols + col;
        /**
         * Apply a left Householder reflection to the submatrix starting at column col
         */
        double max = 0d;
        // Copies column col from the diagonal downward into householder and tracks the largest
        // magnitude, which is passed to the helpers as a scale.
        for (int i = col; i < rows; i++) {
            double val = dataQR[i * cols + col];
            householder[i] = val;
            val = Math.abs(val);
            if (val > max) {
                max = val;
            }
        }
        // An all-zero column needs no reflection, and a zero in diagonal[col] records that.
        if (max > 0) {
            double tau = HouseholderHelper.computeColumnTau(col, rows, householder, max);
            double gamma = householder[col] + tau;
            HouseholderHelper.divideColumnElements(col + 1, rows, cols, householder, dataQR, col, gamma);
            householder[col] = 1;
            double gammaRatio = gamma / tau;
            diagonal[col] = gammaRatio;
            HouseholderHelper.applyReflectorWithWork(matrix, householder, gammaRatio, col + 1, col, rows, work);

            // Written after the reflector is applied, so A(col,col) ends up holding -tau*max. The
            // entries below it keep the reflector tail that getU reads back.
            dataQR[index] = -tau * max;
        } else {
            diagonal[col] = 0;
        }
    }

    public void applyRightHouseholder(int col) {
        /**
         * Apply a right Householder reflection to the submatrix starting at row col
         */
        double[] dataQR = matrix.data;
        int rowIndex = col * cols;
        int index = rowIndex + col + 1; // A(col,col+1)
        // Scans the cols-col-1 entries of row col that lie right of the diagonal, starting at
        // A(col,col+1).
        double max = HouseholderHelper.findMax(dataQR, index, cols - col - 1);
        if (   max > 0 ) {
            double tau = HouseholderHelper.computeRowTau(col + 1, cols, dataQR, rowIndex, max);
            double gamma = dataQR[index] + tau;
            HouseholderHelper.divideRowElements(col + 2, cols, householder, dataQR, rowIndex, gamma);
            householder[col + 1] = 1;
            double gammaRatio = gamma / tau;
            superDiagonal[col] = gammaRatio;
            HouseholderHelper.applyReflector(matrix, householder, gammaRatio, col + 1, col + 1, cols);

            // A(col,col+1) receives the superdiagonal value, and the rest of the row keeps the
            // reflector tail that getV reads back.
            dataQR[index] = -tau * max;
        } else {
            superDiagonal[col] = 0;
        }
    }

    @Override
    public boolean decomposeMatrix(DenseMatrix matrix) {
        loadMatrix(matrix);
        return decompose();
    }

    @Override
    public DenseMatrix getU(DenseMatrix B, boolean compact, boolean want) {
        B = reshapeMatrix(B, compact, want, rows, cols, minDim);

        MatrixOps.setIdentity(B);
        for (int i = 0; i < rows; i++) {
            householder[i] = 0;
        }

        for (int col = minDim - 1; col >= 0; col--) {
            householder[col] = 1;
            for (int row = col + 1; row < rows; row++) {
                householder[row] = matrix.get(row, col);
            }
            if (compact) {
                HouseholderHelper.applyReflector(B, householder, diagonal[col], col, col, rows);
            } else {
                HouseholderHelper.applyReflectorWithWork(B, householder, diagonal[col], col, col, rows, work);
            }
        }

        return B;
    }

    @Override
    public DenseMatrix getV(DenseMatrix Vt, boolean compact, boolean compress) {
        Vt = reshapeTransposed(Vt, compact, compress, rows, cols, minDim);

        MatrixOps.setIdentity(Vt);

        for (int row = minDim - 1; row >= 0; row--) {
            householder[row + 1] = 1;
            for (int col = row + 2; col < cols; col++) {
                householder[col] = matrix.get(row, col);
            }

            if (compact) {
                HouseholderHelper.applyReflector(Vt, householder, superDiagonal[row], row + 1, row + 1, cols);
            } else {
                HouseholderHelper.applyReflectorWithWork(Vt, householder, superDiagonal[row], row + 1, row + 1, cols, work);
            }
        }

        return Vt;
    }

    /**
     * Keeps the caller's matrix by reference, so decompose writes into it; that is why
     * inputModified reports true. Buffers only grow: work and householder get max(rows, cols)+1
     * slots, diagonal gets rows slots and superDiagonal gets cols slots.
     */
    public void loadMatrix(DenseMatrix B) {
        matrix = B;
        rows = B.numRows;
        cols = B.numCols;
        minDim = Math.min(rows, cols);

        int maxCols = Math.max(rows, cols);

        if (work.length < maxCols + 1) {
            work = new double[maxCols + 1];
            householder = new double[maxCols + 1];
        }

        if (diagonal.length < rows) {
            diagonal = new double[rows];
        }

        if (superDiagonal.length < cols) {
            superDiagonal = new double[cols];
        }
    }
}
