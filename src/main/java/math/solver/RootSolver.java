package math.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * A RootFinder implementation of the {@link k00.c_2} interface
 */
public class RootSolver implements k00.c_2 {

    public List<o10.b_2> roots = new ArrayList<>();
    public RootFinder rootFinder;
    public o10.b_2[] rootBuffer;

    public RootSolver(RootFinder rootFinder) {
        this.rootFinder = rootFinder;
        // One reusable root object per possible root, allocated once from the finder's degree.
        this.rootBuffer = new o10.b_2[rootFinder.getDegree()];
        for (int i = 0; i < rootBuffer.length; i++)
            rootBuffer[i] = new o10.b_2();
    }

    @Override
    public List<o10.b_2> a() {
        return roots;
    }

    @Override
    public boolean b(k00.a_2 polynomial) {
        try {
            // solve throws RuntimeException when the roots cannot be bracketed; that failure
            // becomes a false return.
            rootFinder.solve(polynomial);
        } catch (RuntimeException e) {
            // an exception is thrown if the roots could not be bracketed
            return false;
        }

        // Cleared only after solve succeeds, so on failure the list keeps the previous call's
        // results.
        roots.clear();
        // This local shadows the roots field, so the field must be reached through this.roots.
        double[] roots = rootFinder.getRoots();
        int num = rootFinder.getRootCount();

        for (int i = 0; i < num; i++) {
            // The buffered objects are reused, so the next successful call overwrites roots
            // returned earlier.
            o10.b_2 c = rootBuffer[i];
            c.d = roots[i];
            c.e = 0;
            this.roots.add(c);
        }
        return true;
    }
}
