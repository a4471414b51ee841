/*
 * Finds the roots of a polynomial, complex ones included, as the eigenvalues of its companion
 * matrix. process drops zero highest-degree coefficients and builds an N by N matrix. Its last
 * column holds the negated coefficients divided by the leading one, and its subdiagonal holds
 * ones. process then decomposes the matrix, polishes the real eigenvalues and stores every
 * eigenvalue in roots for getRoots. The matrix, the eigen solver and the list persist across calls
 * and are reused.
 */
package math.solver;

import java.util.ArrayList;
import java.util.List;

import org.ddogleg.solver.Polynomial;
import org.ddogleg.solver.PolynomialOps;
import org.ddogleg.solver.PolynomialRoots;
import org.ejml.data.Complex_F64;
import org.ejml.data.DMatrixRMaj;
import org.ejml.dense.row.factory.DecompositionFactory_DDRM;
import org.ejml.interfaces.decomposition.EigenDecomposition_F64;

public class PolynomialSolver implements PolynomialRoots {

    public DMatrixRMaj companionMatrix = new DMatrixRMaj(1, 1);
    public EigenDecomposition_F64<DMatrixRMaj> eigenSolver = DecompositionFactory_DDRM.eig(11, false, false);
    public List<Complex_F64> roots = new ArrayList<>();

    @Override
    public List<Complex_F64> getRoots() {
        return roots;
    }

    @Override
    public boolean process(Polynomial polynomial) {
        // N starts at the last index of polynomial.c and is lowered past trailing zeros.
        int N = polynomial.size - 1;

        while (polynomial.c[N] == 0 && N > 0)
            N--;
        if (N <= 0)
            return false;

        // When N matches the previous call, the subdiagonal ones are left in place, and the matrix
        // is cleared only if the decomposition may have overwritten its input.
        if (companionMatrix.numRows != N) {
            companionMatrix.reshape(N, N);
            companionMatrix.zero();
        } else if (eigenSolver.inputModified()) {
            companionMatrix.zero();
        }

        double scale = polynomial.c[N];

        for (int i = 0; i < N; i++) {
            // Example: with polynomial.c = {2, -3, 1}, N is 2, scale is 1, and column N-1 receives
            // -2 and 3.
            companionMatrix.set(i, N - 1, -polynomial.c[i] / scale);
        }

        for (int i = 1; i < N; i++) {
            companionMatrix.set(i, i - 1, 1.0);
        }

        if (!eigenSolver.decompose(companionMatrix)) {
            return false;
        }

        // The list is cleared only after a successful decomposition, so a false return leaves the
        // previous results in place.
        roots.clear();
        for (int i = 0; i < N; i++) {
            Complex_F64 root = eigenSolver.getEigenvalue(i);
            // Only real roots go through refineRoot, with a fixed 30 iterations.
            if (root.isReal()) {
                root.real = PolynomialOps.refineRoot(polynomial, root.real, 30);
            }
            roots.add(root);
        }
        return true;
    }
}
