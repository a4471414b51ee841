package math.solver;

import org.ddogleg.solver.Polynomial;
import org.ddogleg.solver.PolynomialOps;

/**
 * Root solving algorithm based on Sturm Sequences.
 */
public class RootFinder {
	public double   bound ;
	public int rootCount;
	public double roots[];
	public int maxIterations;
	public double relativeAccuracy;
	public int polishIterations;

	public  Interval lowerInterval = new  Interval();
	public  Interval middleInterval = new  Interval();
	public Interval upperInterval = new  Interval();
	public SturmSequence sturmSequence;

	/**
	 * @param degree The degree of the polynomial being solved.
	 * @param bound Maximum root magnitude.  If not positive or infinite then there is no bound.
	 * @param relativeAccuracy Accuracy of root bisection.
	 * @param maxIterations Maximum number of iterations when searching for the root's bound
	 * @param polishIterations Number of iterations to go through when polishing the root.
	 */
	public RootFinder(int degree, double bound,
					  double relativeAccuracy,
					  int maxIterations, int polishIterations) {
		// Mapped to -1 so that solve treats an infinite bound like a non-positive one, as
		// unbounded.
		if( Double.isInfinite(bound) )
			bound = -1.0;

		sturmSequence = new SturmSequence(degree);
		this.bound = bound;
		this.relativeAccuracy = relativeAccuracy;
		this.maxIterations = maxIterations;
		this.polishIterations = polishIterations;

		// One slot per possible root; rootCount is expected never to exceed the degree.
		roots = new double[degree];
	}

	/**
	 * Finds the number of roots and their bounds.  Handles the case when a
	 * bound isn't provided
	 */
	public final void bracketRoots() {
		// Grow a region centered on zero until it contains at least one root.
		double rmag = 1;
		int rootsCenter=0;

		int iterations = 0;
		// Each pass counts roots in [-rmag, rmag] and stops at the first nonzero count.
		while( iterations++ < maxIterations ) {

			rootsCenter = sturmSequence.countRootsInInterval(-rmag,rmag);
			if( rootsCenter > 0) {
				break;
			}
			// rmag becomes 2*rmag*rmag each pass, so the half-width runs 1, 2, 8, 128, 32768.
			rmag *= 2.0*rmag;
		}

		// if it searched through the max number of iterations don't
		// permit it to attempt anything else.
		if( Double.isInfinite(rmag))
			throw new RuntimeException("r is infinite");
		if( iterations >= maxIterations )
			throw new RuntimeException("Too many iterations when searching center region");


		// take advantage of what we already know
		final double negRmag = -rmag;
		// Roots of the central region fill roots[0..rootsCenter-1]; the negative region's roots
		// come next and the positive region's last, so the array is not sorted by value.
		findRootBounds(negRmag, rmag, 0, rootsCenter);

		// find the negative infinity region
		// start at negRmag and expand until there are no more roots
		if( rootsCenter < rootCount ) {
			// Roots left of the central region, counted from negative infinity up to -rmag.
			int count = sturmSequence.countRootsInInterval(Double.NEGATIVE_INFINITY,negRmag);

			// how long is the region outside?
			double regionLength = rmag;
			// The searched width grows as 2*len*len each pass, the same growth used for the
			// central region.
			double negA = negRmag;
			if( count > 0 ) {
				while( maxIterations > 0 && count > 0 ) {
					// expand the region further towards negative infinity
					double negTest =  negA - regionLength;

					int N = sturmSequence.countRootsInInterval(negTest,negA);
					// only bracket roots if the new part of the region contains any
					if( N != 0 ) {
						// The new roots are written starting at index rootsCenter, which then
						// advances by N.
						findRootBounds(negTest, negA, rootsCenter, N);
						count -= N;
						rootsCenter += N;
					}

					regionLength *= 2.0*regionLength;
					negA = negTest;
				}
				if( maxIterations <= 0 ) {
					throw new RuntimeException("Too many iterations when searching lower region");
				}
			}
		}

		// do the same thing to get the positive region as well
		if( rootsCenter < rootCount ) {
			int count = sturmSequence.countRootsInInterval(rmag,Double.POSITIVE_INFINITY);

			double regionLength = rmag;
			double A = rmag;
			if( count > 0 ) {
				while( maxIterations > 0 && count > 0 ) {
					double B = A + regionLength;

					int N = sturmSequence.countRootsInInterval(A, B);
					if( N != 0 ) {
						findRootBounds(A, B, rootsCenter, N);
						count -= N;
						rootsCenter += N;
					}

					regionLength *= 2.0*regionLength;
					A = B;
				}
				if( maxIterations <= 0 )
					throw new RuntimeException("Too many iterations when searching upper region");
			}
		}
	}

	/**
	 * Assumes exactly one root in [lower, upper] and narrows onto it, writing the midpoint to
	 * roots[which].
	 */
	public final void bisectRoot( double lower , double upper , int which) {
		int iterations=0;

		// Stops once the width falls to relativeAccuracy*|lower|; with lower=2, upper=4 and
		// accuracy 1e-3 that is a width of 0.002. When lower is 0 only the iteration cap ends the
		// loop.
		while( upper-lower > relativeAccuracy*Math.abs(lower) &&
				iterations++ < maxIterations ) {
			double mid = (lower+upper)/2.0;

			int N1 = sturmSequence.countRootsInInterval(mid,upper);
			// A count of exactly one in the upper half means the root lies there; otherwise the
			// lower half is kept.
			if( N1 == 1 ) {
				lower = mid;
			} else {
				upper = mid;
			}
		}

		roots[which] = (lower+upper)/2.0;
	}

	/**
	 * Isolates numRoots roots in [lower, upper] and stores them at roots[whichRoot] onward. Throws
	 * if the bounds collapse or the iteration cap is hit.
	 */
	public final void findRootBounds(double lower,
								double upper,
								int whichRoot,
								int numRoots)
	{
		// current upper bound of the interval being searched
		double regionLength = upper;

		double prevUpper = regionLength;

		// number of roots the current interval is expected to have
		int thisRootCount = 0;
		int root = 0;
		int iterations=0;
		// The iteration counter restarts each time a root is isolated, so the cap applies per root
		// rather than to the whole interval.
		while( root < numRoots && iterations++ < maxIterations )
		{

			// use bisection to shrink the bound
			double mid = (lower+regionLength)/2.0;

			int N1 = sturmSequence.countRootsInInterval(lower,mid);

			// No roots below mid, so the lower end moves up to mid.
			if(N1 == 0) {
				lower = mid;
			} else if( N1 == 1 ) {
				bisectRoot(lower,mid,whichRoot+root++);

				// continue the search above the isolated root
				lower = mid;
				regionLength = upper;
				prevUpper = regionLength;
				thisRootCount = 0;
				iterations = 0;
			} else {
				// More than one root below mid: shrink the upper end to mid and keep searching.
				thisRootCount = N1;
				regionLength = mid;
				prevUpper = mid;
			}

			// prevent it from infinite looping if it tries to operate on the
			// exact same bounds
			if( lower == regionLength ) {
				throw new RuntimeException("Lower and upper bounds are the same");
			}

			// if the function has run out of iterations assign the remaining roots of
			// this interval to the last midpoint and continue above it
			if( iterations >= maxIterations ) {
				for( int i = 0; i < thisRootCount; i++ ) {
					roots[whichRoot+root] = mid;
					root++;
				}

				// Resumes above the interval whose roots were forced onto a single value.
				lower = prevUpper;
				regionLength = upper;
				prevUpper = regionLength;
				thisRootCount = 0;
				iterations = 0;
			}
		}

		if( iterations >= maxIterations )
			throw new RuntimeException("Too many iterations finding upper and lower bounds");

	}

	/**
	 * The degree of the polynomial being solved
	 *
	 * @return degree
	 */
	public int getDegree() {
		return roots.length;
	}

	/**
	 * Returns the number of unique roots found after solve has been called.
	 */
	public int getRootCount() {
		return rootCount;
	}

	/**
	 * Provides access to the bracketed roots.  This is a direct reference
	 * of the internal memory.
	 */
	public double[] getRoots() {
		// Only the first getRootCount() entries belong to the latest solve; later entries may hold
		// older values.
		return roots;
	}

	/**
	 * Finds the roots of the polynomial.  If there are no roots, then
	 * the root count will be 0.
	 *
	 * @param polynomial Polynomial whose roots are to be found.
	 */
	public void solve( Polynomial polynomial ) {
		// The sequence must be rebuilt before any count, since every count below reads it.
		sturmSequence.build(polynomial);

		// Unbounded case: roots are counted across the whole real line.
		if( bound <= 0 ) {
			// first find a bracket on the entire domain
			rootCount = sturmSequence.countRootsInInterval(Double.NEGATIVE_INFINITY,
					Double.POSITIVE_INFINITY);
		} else {
			rootCount = sturmSequence.countRootsInInterval(-bound,bound);
		}
		// With no roots the roots array is left as it was.
		if( rootCount == 0)
			return;

		if( bound <= 0 ) {
			bracketRoots();
		} else {
			findRootBounds(-bound,bound,0,rootCount);
		}

		// Each bracketed root is passed to PolynomialOps.refineRoot with polishIterations, and the returned value
		// replaces it.
		for( int i = 0; i < rootCount; i++ )
		{
			roots[i] = PolynomialOps.refineRoot(polynomial,roots[i],polishIterations);
		}
	}


	/**
	 * Has no members, and its constructor is private to RootFinder.
	 */
	public static class Interval {
		private Interval() {
		}
	}
}
