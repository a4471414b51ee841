/*
 * Adapts RootFinder to PolynomialRoots. process runs solve and turns any RuntimeException into a
 * false return, which leaves roots unchanged. On success it copies each real root found into roots
 * with a zero imaginary part.
 */
package math.solver;

import java.util.ArrayList;
import java.util.List;

import org.ddogleg.solver.Polynomial;
import org.ddogleg.solver.PolynomialRoots;
import org.ejml.data.Complex_F64;

/**
 * A RootFinder implementation of the {@link PolynomialRoots} interface
 */
public class RootSolver implements PolynomialRoots {

    public List<Complex_F64> roots = new ArrayList<>();
    public RootFinder rootFinder;
    public Complex_F64[] rootBuffer;

    public RootSolver(RootFinder rootFinder) {
        this.rootFinder = rootFinder;
        // One Complex_F64 per possible root is allocated here and reused by every process call, so
        // a caller holding the returned list sees its entries overwritten on the next call.
        this.rootBuffer = new Complex_F64[rootFinder.getDegree()];
        for (int i = 0; i < rootBuffer.length; i++)
            rootBuffer[i] = new Complex_F64();
    }

    @Override
    public List<Complex_F64> getRoots() {
        return roots;
    }

    @Override
    public boolean process(Polynomial polynomial) {
        try {
            rootFinder.solve(polynomial);
        } catch (RuntimeException e) {
            // an exception is thrown if the roots could not be bracketed
            return false;
        }

        roots.clear();
        // This local array shadows the roots field, which is why the list is reached through
        // this.roots below.
        double[] roots = rootFinder.getRoots();
        int num = rootFinder.getRootCount();

        for (int i = 0; i < num; i++) {
            Complex_F64 c = rootBuffer[i];
            c.real = roots[i];
            c.imaginary = 0;
            this.roots.add(c);
        }
        return true;
    }
}
