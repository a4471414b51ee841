/*
 * Computes a singular value decomposition in stages that decompose runs in order. setShape works
 * out the shape and picks the bidiagonal decomposer. prepareInput copies orig into workMatrix,
 * transposed when orig has more columns than rows, and decomposes it. iterate hands the diagonals
 * and vectors to the bidiagonalizer, updateSingularValues turns negative values positive, and
 * swapOutputs undoes the transposition. Arrays, matrices and the decomposer are fields reused
 * across calls, and the getters read what the last decompose set.
 */
package linalg.svd;

import decomposition.Decomposer;
import decomposition.MatrixDecomposition;
import linalg.BidiagonalDecomposition;
import linalg.SingularValueDecomposition;
import matrix.DenseMatrix;
import ops.MatrixOps;
import solver.Bidiagonalizer;

public class SvdDecomposition implements MatrixDecomposition<DenseMatrix> {

    public Bidiagonalizer bidiagonalizer = new Bidiagonalizer();
    public DenseMatrix workMatrix = new DenseMatrix(1, 1);

    /**
     * Shape of the matrix actually decomposed; orig is transposed when wide, so workRows is never
     * below workCols.
     */
    public int workRows;
    public int workCols;

    public DenseMatrix leftVectors;
    public DenseMatrix rightVectors;

    public double[] superDiagonal;
    public double[] diagonal;

    public Decomposer<DenseMatrix> bidiagonal;

    public boolean wantU;
    public boolean wantUnused;
    public boolean wantV;

    public boolean compact;

    public boolean transposed;
    /**
     * Whether iterate extracts left (swapped) and right (transposedFlag) vectors of the work
     * matrix; setShape sets both on each call.
     */
    public boolean swapped;
    public boolean transposedFlag;

    public double[] singularValues;
    public int rank;

    public int outRows;
    public int outCols;

    public SvdDecomposition(boolean wantU, boolean wantV, boolean wantUnused, boolean compact) {
        this.wantU = wantU;
        this.wantV = wantV;
        this.wantUnused = wantUnused;
        this.compact = compact;
    }

    @Override
    public boolean isTransposed() {
        return false;
    }

    @Override
    public double[] getSingularValues() {
        return singularValues;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public int getCols() {
        return outCols;
    }

    @Override
    public int getRows() {
        return outRows;
    }

    @Override
    public boolean decompose(DenseMatrix orig) {
        // setShape must run first because it sets transposed and picks the decomposer. It returns
        // false on failure, while prepareInput and iterate return true on failure.
        if (!setShape(orig)) return false;
        if (prepareInput(orig)) return false;
        if (iterate()) return false;

        updateSingularValues();
        swapOutputs();

        return true;
    }

    @Override
    public DenseMatrix getU(DenseMatrix U, boolean compact) {
        if (!wantV) throw new IllegalArgumentException(("As requested U was not computed."));

        if (compact) {
            if (U == null) {
                // Returns the internal matrix itself, not a copy.
                U = (leftVectors);
            } else {
                if (U.numRows != leftVectors.numRows || U.numCols != leftVectors.numCols) {
                    throw new IllegalArgumentException("Unexpected shape of U");
                }
                U.set(leftVectors);
            }
        } else {
            if (U == null) {
                // A null U gets a new matrix with leftVectors' dimensions swapped, filled through
                // MatrixOps.copyTo.
                U = new DenseMatrix(leftVectors.numCols, leftVectors.numRows);
            } else if (U.numRows != leftVectors.numCols || U.numCols != leftVectors.numRows) {
                throw new IllegalArgumentException("Unexpected shape of U");
            }
            MatrixOps.copyTo(leftVectors, U);
        }
        return U;
    }

    @Override
    public DenseMatrix getV(DenseMatrix V, boolean compact) {
        if (!wantUnused) throw new IllegalArgumentException(("As requested V was not computed."));

        // Same shape rules as getU, applied to rightVectors.
        if (compact) {
            if (V == null) {
                V = rightVectors;
            } else {
                if (V.numRows != rightVectors.numRows || V.numCols != rightVectors.numCols) {
                    throw new IllegalArgumentException("Unexpected shape of V");
                }
                V.set(rightVectors);
            }
        } else {
            if (V == null) {
                V = new DenseMatrix(rightVectors.numCols, rightVectors.numRows);
            } else if (V.numRows != rightVectors.numCols || V.numCols != rightVectors.numRows) {
                throw new IllegalArgumentException("Unexpected shape of V");
            }
            MatrixOps.copyTo(rightVectors, V);
        }
        return V;
    }

    private boolean iterate() {

        // The diagonals are read from the finished bidiagonal decomposition before the
        // bidiagonalizer is initialized with them.
        bidiagonal.getDiagonal(diagonal, superDiagonal);
        bidiagonalizer.init(workRows, workCols, diagonal, superDiagonal);

        // Each extract call receives the previous matrix, null on the first call, and its result
        // replaces the field.
        if (swapped) this.leftVectors = bidiagonal.extractU(leftVectors, true, wantU);
        if (transposedFlag) this.rightVectors = bidiagonal.extractV(rightVectors, true, wantU);

        bidiagonalizer.setCompactMode(false);

        bidiagonalizer.setLeftVectors(swapped ? leftVectors : null);

        bidiagonalizer.setRightVectors(transposedFlag ? rightVectors : null);

        // Failure is reported as true, so decompose stops before rank and singularValues are set.
        final boolean success = bidiagonalizer.isConverged();
        return !success;
    }

    private boolean prepareInput(DenseMatrix orig) {

        if (transposed) {
            // A wide input is stored with its shape swapped, e.g. 2x5 becomes 5x2, so the
            // decomposer sees at least as many rows as columns.
            workMatrix.reshape(orig.numCols, orig.numRows, false);
            MatrixOps.copyTo(orig, workMatrix);
        } else {
            workMatrix.reshape(orig.numRows, orig.numCols, false);
            workMatrix.set(orig);
        }

        // orig itself is never handed to the decomposer; this returns true when decomposition
        // fails.
        return !bidiagonal.decompose(workMatrix);
    }

    private void updateSingularValues() {
        this.rank = bidiagonalizer.getRank();
        // The field refers to the bidiagonalizer's array, and the loop below overwrites its
        // entries in place.
        this.singularValues = bidiagonalizer.getSingularValues();

        double current;
        for (int j = 0; j < rank; ++j) {
            current = bidiagonalizer.getSingularValue(j);
            // A negative value is stored as its magnitude. When left vectors exist, the flat range
            // j*numCols up to (j+1)*numCols of leftVectors is negated; for example, numCols 3 and
            // j 2 flip indices 6 to 8.
            if (current < 0.0) {
                this.singularValues[j] = 0.0 - current;
                if (this.swapped) {
                    int top = j * (this.leftVectors).numCols + (this.leftVectors).numCols;
                    int i = j * (this.leftVectors).numCols;

                    for (; i < top; ++i) {
                        (this.leftVectors).set(i, 0.0 - (this.leftVectors).get(i));
                    }
                }
            } else {
                this.singularValues[j] = current;
            }
        }
    }

    private void swapOutputs() {
        // The work ran on the transposed matrix, whose left and right vectors are orig's right and
        // left vectors, so the two swap back.
        if (transposed) {
            DenseMatrix temp = rightVectors;
            this.rightVectors = leftVectors;
            this.leftVectors = temp;
        }
    }

    private boolean setShape(DenseMatrix orig) {

        // For example, 2x5 is transposed to work on 5x2, while a square input is not transposed.
        transposed = orig.numCols > orig.numRows;

        if (transposed) {
            swapped = wantUnused;
            transposedFlag = wantV;
            workRows = orig.numCols;
            workCols = orig.numRows;
        } else {
            swapped = wantV;
            transposedFlag = wantUnused;
            workRows = orig.numRows;
            workCols = orig.numCols;
        }

        outRows = orig.numRows;
        outCols = orig.numCols;

        // An empty input fails here, before any array is allocated.
        if (outRows == 0 || outCols == 0) {
            return false;
        }

        // The arrays only grow. superDiagonal is resized together with diagonal and holds
        // workCols-1 entries, which is zero for a single column.
        if (diagonal == null || diagonal.length < workCols) {
            diagonal = new double[workCols];
            superDiagonal = new double[workCols - 1];
        }

        // tall inputs get their own bidiagonal decomposition unless the left vectors are needed
        if (compact && orig.numRows > orig.numCols * 2 && !swapped) {
            // The test uses orig's shape, so a wide input never qualifies. A compact 10x4 does (10
            // > 8), but 8x4 does not. An existing decomposer is kept while its type still fits.
            if (bidiagonal == null || !(bidiagonal instanceof SingularValueDecomposition)) {
                bidiagonal = new SingularValueDecomposition();
            }
        } else if (bidiagonal == null || !(bidiagonal instanceof BidiagonalDecomposition)) {
            bidiagonal = new BidiagonalDecomposition();
        }

        return true;
    }
}
