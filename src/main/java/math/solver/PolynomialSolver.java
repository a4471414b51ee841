package math.solver;

import java.util.ArrayList;
import java.util.List;

import o10.e_2;

public class PolynomialSolver implements k00.c_2 {

    public e_2 companionMatrix = new e_2(1, 1);
    public q10.c_2<e_2> eigenSolver = p10.a_2.a(11, false, false);
    public List<o10.b_2> roots = new ArrayList<>();

    @Override
    public List<o10.b_2> a() {
        return roots;
    }

    @Override
    public boolean b(k00.a_2 polynomial) {
        // N starts at the last index of polynomial.a and is lowered past trailing zeros.
        int N = polynomial.b - 1;

        while (polynomial.a[N] == 0 && N > 0)
            N--;
        // Zero or negative N leaves nothing to solve, so no matrix is built.
        if (N <= 0)
            return false;

        if (companionMatrix.f != N) {
            companionMatrix.z(N, N);
            companionMatrix.y();
        } else if (eigenSolver.c()) {
            companionMatrix.y();
        }

        // Never zero: the loop above stops only on a nonzero entry, or returns when N reaches 0.
        double scale = polynomial.a[N];

        for (int i = 0; i < N; i++) {
            // Example: with polynomial.a = {2, -3, 1}, N is 2, scale is 1, and column N-1 receives
            // -2 and 3.
            companionMatrix.x(i, N - 1, -polynomial.a[i] / scale);
        }

        for (int i = 1; i < N; i++) {
            companionMatrix.x(i, i - 1, 1.0);
        }

        if (!eigenSolver.j(companionMatrix)) {
            return false;
        }

        // The list is cleared only after the eigen step succeeds, so a failed call leaves the
        // previous roots in place.
        roots.clear();
        for (int i = 0; i < N; i++) {
            o10.b_2 root = eigenSolver.l(i);
            // Only roots for which b() is true go through k00.b_2.d, with a fixed 30 iterations.
            if (root.b()) {
                root.d = k00.b_2.d(polynomial, root.d, 30);
            }
            roots.add(root);
        }
        return true;
    }
}
