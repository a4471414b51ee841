package app.cholesky;

import org.ejml.data.DMatrixD1;

import org.ejml.data.DSubmatrixD1;

public class CholeskyUtil {
  public static boolean choleskyLower(DSubmatrixD1 a) {
    int blockWidth = a.row1 - a.row0;
    DMatrixD1 data = a.original;

    // Start offset of the block. Example: row0=4, numCols=10, col0=4 and width 4 give 4*10 + 4*4 = 56.
    return factorLower(data.data, a.row0 * data.numCols + a.col0 * blockWidth, blockWidth);
  }

  /**
   * Performs inline Cholesky lower triangular decomposition on the input block.
   *
   * @param dataMatrix A row-major matrix.
   * @param offset The index of the first element in the block.
   * @param blockWidth The width of the block in the matrix.
   * @return true if no errors found and false if not positive definite.
   */
  public static boolean factorLower(double[] dataMatrix, int offset, int blockWidth) {
    // Set at each diagonal step before the entries below it use it, since i starts at j.
    double invdiag = 0.00D;

    for (int j = 0; j < blockWidth; ++j) {
      for (int i = j; i < blockWidth; ++i) {
        // Row-major entry (i, j) of the block.
        double sum = dataMatrix[offset + i * blockWidth + j];
        for (int k = 0; k < j; ++k) {
          sum -= dataMatrix[offset + j * blockWidth + k] * dataMatrix[offset + i * blockWidth + k];
        }

        if (j == i) {
          // A zero or negative pivot means the block is not positive definite. Columns already
          // processed stay overwritten. Example: [[4,2],[2,5]] gives diagonal 2, entry 2/2=1, then
          // sqrt(5-1)=2.
          if (sum <= 0.0D) {
            return false;
          }
          double diag = Math.sqrt(sum);

          dataMatrix[offset + j * blockWidth + j] = diag;
          invdiag = 1.00D / diag;
        } else {
          dataMatrix[offset + i * blockWidth + j] = sum * invdiag;
        }
      }
    }
    return true;
  }

  public static boolean choleskyUpper(DSubmatrixD1 a) {
    int blockWidth = a.row1 - a.row0;
    DMatrixD1 data = a.original;

    return factorUpper(
        data.data, a.row0 * data.numCols + a.col0 * blockWidth, blockWidth);
  }

  /**
   * Performs inline Cholesky upper triangular decomposition on the input block.
   *
   * @param dataMatrix A row-major matrix.
   * @param offset The index of the first element in the block.
   * @param blockWidth The width of the block in the matrix.
   * @return true if no errors found and false if not positive definite.
   */
  public static boolean factorUpper(double[] dataMatrix, int offset, int blockWidth) {
    double invdiag = 0.0;

    for (int j = 0; j < blockWidth; ++j) {
      for (int i = j; i < blockWidth; ++i) {
        // Reads the upper triangle, entry (j, i), mirroring factorLower.
        double sum = dataMatrix[offset + j * blockWidth + i];
        for (int k = 0; k < j; ++k) {
          sum -= dataMatrix[offset + k * blockWidth + j] * dataMatrix[offset + k * blockWidth + i];
        }

        if (j == i) {
          // Same pivot rule as factorLower. Earlier rows stay overwritten on failure.
          if (sum <= 0.0D) {
            return false;
          }

          double diag = Math.sqrt(sum);
          dataMatrix[offset + j * blockWidth + j] = diag;
          invdiag = 1.0 / diag;
        } else {
          dataMatrix[offset + j * blockWidth + i] = sum * invdiag;
        }
      }
    }
    return true;
  }
}
