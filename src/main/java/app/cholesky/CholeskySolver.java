package app.cholesky;

import org.ejml.data.Complex_F64;

import org.ejml.data.DMatrixRBlock;

import org.ejml.data.DSubmatrixD1;

import org.ejml.data.Matrix;

import org.ejml.dense.block.InnerRankUpdate_DDRB;

import org.ejml.dense.block.MatrixOps_DDRB;

import org.ejml.dense.block.TriangularSolver_DDRB;

import org.ejml.interfaces.decomposition.CholeskyDecomposition_F64;

/**
 * Blocked Cholesky factorisation. The lower flag selects lower or upper triangular form, and
 * matrix keeps a reference to the last input.
 */
public class CholeskySolver implements CholeskyDecomposition_F64 {
  public boolean lower = false;

  public DSubmatrixD1 blockA = new DSubmatrixD1();

  public DSubmatrixD1 blockB = new DSubmatrixD1();

  public DSubmatrixD1 blockC = new DSubmatrixD1();

  public Complex_F64 workspace = new Complex_F64();

  public DMatrixRBlock matrix;

  public CholeskySolver(boolean lower) {
    this.lower = lower;
  }

  @Override
  public boolean inputModified() {
    return true;
  }

  @Override
  public boolean decompose(Matrix e) {
    return decompose((DMatrixRBlock) e);
  }

  public final boolean decomposeLower() {
    // Block size comes from the matrix itself. Example: size 10 with block 4 gives diagonal blocks
    // at 0, 4 and 8, and the last one is 2 wide.
    int blockSize = matrix.blockLength;

    blockA.set(matrix);
    blockB.set(matrix);
    blockC.set(matrix);

    int i;
    for (i = 0; i < matrix.numCols; i += blockSize) {
      // The final block is narrower when the size is not a multiple of blockSize.
      int actualBlockSize = Math.min(blockSize, matrix.numCols - i);

      blockA.col0 = i;
      blockA.col1 = i + actualBlockSize;
      blockA.row0 = i;
      blockA.row1 = i + actualBlockSize;

      blockB.col0 = i;
      blockB.col1 = i + actualBlockSize;
      blockB.row0 = i + actualBlockSize;
      blockB.row1 = matrix.numRows;

      blockC.col0 = i + actualBlockSize;
      blockC.col1 = matrix.numRows;
      blockC.row0 = i + actualBlockSize;
      blockC.row1 = matrix.numRows;

      // A non-positive pivot ends the decomposition at once, returning false.
      if (!CholeskyUtil.choleskyLower(blockA)) {
        return false;
      }

      // Trailing updates run only for full-width blocks. A narrower block ends at matrix.numCols, so
      // nothing lies beyond it.
      if (actualBlockSize == blockSize) {
        TriangularSolver_DDRB.solve(blockSize, false, blockA, blockB, false, true);
        InnerRankUpdate_DDRB.symmRankNMinus_L(blockSize, blockC, blockB);
      }
    }

    MatrixOps_DDRB.zeroTriangle(true, matrix);

    return true;
  }

  public final boolean decomposeUpper() {
    int blockSize = matrix.blockLength;
    blockA.set(matrix);
    blockB.set(matrix);
    blockC.set(matrix);

    int i;
    for (i = 0; i < matrix.numCols; i += blockSize) {
      int actualBlockSize = Math.min(blockSize, matrix.numCols - i);

      blockA.col0 = i;
      blockA.col1 = i + actualBlockSize;
      blockA.row0 = i;
      blockA.row1 = i + actualBlockSize;

      // Equals matrix.numRows here, since decompose accepts only square matrices.
      int width = matrix.numCols;

      blockB.col0 = i + actualBlockSize;
      blockB.col1 = width;
      blockB.row0 = i;
      blockB.row1 = i + actualBlockSize;

      blockC.col0 = i + actualBlockSize;
      blockC.col1 = width;
      blockC.row0 = i + actualBlockSize;
      blockC.row1 = width;

      if (!CholeskyUtil.choleskyUpper(blockA)) {
        return false;
      }

      if (actualBlockSize == blockSize) {
        TriangularSolver_DDRB.solve(blockSize, true, blockA, blockB, true, false);
        InnerRankUpdate_DDRB.symmRankNMinus_U(blockSize, blockC, blockB);
      }
    }

    MatrixOps_DDRB.zeroTriangle(false, matrix);

    return true;
  }

  /**
   * Computes the Cholesky decomposition of the provided matrix.
   * If not positive definite then it will fail and end early.
   *
   * @param a A symmetric positive definite matrix.
   * @return true if no problems where found.
   */
  public boolean decompose(DMatrixRBlock a) {
    // Non-square input throws instead of returning false.
    if (a.numCols != a.numRows) {
      throw new IllegalArgumentException("A must be square");
    }

    matrix = a;

    if (lower) {
      return decomposeLower();
    }
    return decomposeUpper();
  }

  /**
   * With null, returns the held matrix itself. Otherwise it copies the held matrix into A and
   * returns A.
   */
  public DMatrixRBlock getMatrix(DMatrixRBlock A) {
    if (A == null) {
      return matrix;
    }
    A.setTo(matrix);
    return A;
  }
}
