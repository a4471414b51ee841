package app.cholesky;

import o10.a_2;

import o10.d_2;

import o10.f_2;

/**
 * Blocked Cholesky factorisation. The lower flag selects lower or upper triangular form, and
 * matrix keeps a reference to the last input.
 */
public class CholeskySolver implements q10.b_2 {
  public boolean lower = false;

  public d_2 blockA = new d_2();

  public d_2 blockB = new d_2();

  public d_2 blockC = new d_2();

  public o10.b_2 workspace = new o10.b_2();

  public a_2 matrix;

  public CholeskySolver(boolean lower) {
    this.lower = lower;
  }

  @Override
  public boolean c() {
    return true;
  }

  @Override
  public boolean j(f_2 e) {
    return decompose((a_2) e);
  }

  public final boolean decomposeLower() {
    // Block size comes from the matrix itself. Example: size 10 with block 4 gives diagonal blocks
    // at 0, 4 and 8, and the last one is 2 wide.
    int blockSize = matrix.g;

    blockA.e(matrix);
    blockB.e(matrix);
    blockC.e(matrix);

    int i;
    for (i = 0; i < matrix.f; i += blockSize) {
      // The final block is narrower when the size is not a multiple of blockSize.
      int actualBlockSize = Math.min(blockSize, matrix.f - i);

      blockA.c = i;
      blockA.e = i + actualBlockSize;
      blockA.b = i;
      blockA.d = i + actualBlockSize;

      blockB.c = i;
      blockB.e = i + actualBlockSize;
      blockB.b = i + actualBlockSize;
      blockB.d = matrix.e;

      blockC.c = i + actualBlockSize;
      blockC.e = matrix.e;
      blockC.b = i + actualBlockSize;
      blockC.d = matrix.e;

      // A non-positive pivot ends the decomposition at once, returning false.
      if (!CholeskyUtil.choleskyLower(blockA)) {
        return false;
      }

      // Trailing updates run only for full-width blocks. A narrower block ends at matrix.f, so
      // nothing lies beyond it.
      if (actualBlockSize == blockSize) {
        q00.f_2.c(blockSize, false, blockA, blockB, false, true);
        q00.b_2.e(blockSize, blockC, blockB);
      }
    }

    q00.d_2.i(true, matrix);

    return true;
  }

  public final boolean decomposeUpper() {
    int blockSize = matrix.g;
    blockA.e(matrix);
    blockB.e(matrix);
    blockC.e(matrix);

    int i;
    for (i = 0; i < matrix.f; i += blockSize) {
      int actualBlockSize = Math.min(blockSize, matrix.f - i);

      blockA.c = i;
      blockA.e = i + actualBlockSize;
      blockA.b = i;
      blockA.d = i + actualBlockSize;

      // Equals matrix.e here, since decompose accepts only square matrices.
      int width = matrix.f;

      blockB.c = i + actualBlockSize;
      blockB.e = width;
      blockB.b = i;
      blockB.d = i + actualBlockSize;

      blockC.c = i + actualBlockSize;
      blockC.e = width;
      blockC.b = i + actualBlockSize;
      blockC.d = width;

      if (!CholeskyUtil.choleskyUpper(blockA)) {
        return false;
      }

      if (actualBlockSize == blockSize) {
        q00.f_2.c(blockSize, true, blockA, blockB, true, false);
        q00.b_2.f(blockSize, blockC, blockB);
      }
    }

    q00.d_2.i(false, matrix);

    return true;
  }

  /**
   * Computes the Cholesky decomposition of the provided matrix.
   * If not positive definite then it will fail and end early.
   *
   * @param a A symmetric positive definite matrix.
   * @return true if no problems where found.
   */
  public boolean decompose(a_2 a) {
    // Non-square input throws instead of returning false.
    if (a.f != a.e) {
      throw new IllegalArgumentException("A must be square");
    }

    matrix = a;

    if (lower) {
      return decomposeLower();
    }
    return decomposeUpper();
  }

  /**
   * With null, returns the held matrix itself. Otherwise it passes the held matrix to A.s and
   * returns A.
   */
  public a_2 getMatrix(a_2 A) {
    if (A == null) {
      return matrix;
    }
    A.s(matrix);
    return A;
  }
}
