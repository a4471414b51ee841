package math.solver;

import org.ddogleg.solver.Polynomial;
import org.ddogleg.solver.PolynomialOps;

/**
 * A Sturm Sequence is based around the Sturm Theorem.  It is a sequence of polynomials P[i](x)
 * for i=0..N.  The first two polynomials are as follows:
 *
 * P[0](x) = p(x)
 * P[1](x) = p'(x)
 *
 * Where p(x) is the original polynomial and p'(x) is its derivative.  All the other polynomials
 * are defined recursively as follows:
 *
 * P[i](x) = -(P[i-2](x) mod P[i-1](x))
 *
 * See textbooks for more details.
 *
 */
public class SturmSequence {

    // the workspace used during the build phase
    public Polynomial workA;
    public Polynomial workB;
    public Polynomial workC;

    public Polynomial[] sequence;

    // how many elements are contained in the sequence
    public int sequenceSize;

    // this is used to evaluate the Sturm Sequence
    public double[] evaluations;

    /**
     * Preallocates and reserves enough memory for a polynomial with the specified
     * degree
     * @param maxDegree The maximum number of coefficients.
     */
    public SturmSequence( int maxDegree )
    {
        workA = new Polynomial(maxDegree);
        workB = new Polynomial(maxDegree);
        workC = new Polynomial(maxDegree);

        // One slot per possible sequence member, from the polynomial itself down to the final
        // constant.
        sequence = new Polynomial[ maxDegree + 1 ];
        for( int i = 0; i < sequence.length; i++ ) {
            sequence[i] = new Polynomial(maxDegree);
        }
        evaluations = new double[ maxDegree + 1];
    }


    /**
     * Combines only the signs of two values: 0 if either is zero, negative infinity if they
     * differ, positive infinity if they match.
     */
    public final double signChanges( double a , double b ) {
        int sa = signAt(a);
        int sb = signAt(b);
        int mult = sa*sb;
        if( mult == 0 ) {
            return 0;
        } else if( mult == -1 ) {
            return Double.NEGATIVE_INFINITY;
        } else {
            return Double.POSITIVE_INFINITY;
        }
    }

    /**
     * Infinities map to ±1 and zero maps to 0.
     */
    public final int signAt(double a) {
        if( Double.isInfinite(a) ) {
            if( a == Double.POSITIVE_INFINITY ) {
                return 1;
            } else {
                return -1;
            }
        } else if( a > 0 ) {
            return 1;
        } else if( a < 0 ) {
            return -1;
        } else {
            return 0;
        }
    }

    public final void negate( Polynomial a)
    {
        for( int i = 0; i < a.size; i++ ) {
            a.c[i] = -a.c[i];
        }
    }

    /**
     * Evaluates the Sturm Sequence at the specified value.
     * @param x Location where the sturm sequence is evaluated.
     */
    public void evaluateAt( double x ) {
        // the last element is a constant
        evaluations[sequenceSize - 1] = sequence[sequenceSize - 1].c[0];

        // At infinite x the entries hold 0 or ±infinity rather than finite products.
        if( Double.isInfinite(x) ) {
            // only the signs matter at infinity
            evaluations[sequenceSize - 2] = signChanges(sequence[sequenceSize - 2].evaluate(x),
                    evaluations[sequenceSize - 1]);

            // Requires sequenceSize of at least 2, because index sequenceSize-2 is read;
            // countRootsInInterval guarantees this.
            for( int i = sequenceSize - 3; i > 0; i-- ) {
                evaluations[i] = signChanges(sequence[i].evaluate(x),evaluations[i+1]);
            }
        } else {
            // P[n-1][x] P[n][x]
            evaluations[sequenceSize - 2] = sequence[sequenceSize - 2].evaluate(x)*evaluations[sequenceSize - 1];

            for( int i = sequenceSize - 3; i > 0; i-- ) {
                // P[i][x] P[i+1][x] - P[i+2][x]
                evaluations[i] = sequence[i].evaluate(x)*evaluations[i+1] - evaluations[i+2];
            }
        }

        // Entry 0 is always the polynomial evaluated at x.
        evaluations[0] = sequence[0].evaluate(x);
    }

    /**
     * Counts the number of roots contained in the interval between x0 and x1
     * @param x0 Lower bound
     * @param x1 Upper bound
     * @return Number of roots in the interval
     */
    public int countRootsInInterval( double x0 , double x1 ) {
        // A single constant entry has no sign changes, so no roots are reported.
        if( sequenceSize <= 1 )
        {
            return 0;
        } else {
            evaluateAt(x0);
            int n0 = countSignChanges();
            evaluateAt(x1);
            int n1 = countSignChanges();

            // Per Sturm's theorem, the sign changes lost between x0 and x1 give the count of
            // distinct real roots in (x0, x1]; x0 must be below x1 for a non-negative result.
            return n0 - n1;
        }
    }

    /**
     * Zeros are skipped and never count as a change: {3, 0, -1, 2} yields 2.
     */
    public int countSignChanges() {
        int index;
        for( index = 0;  index < sequenceSize; index++ ) {
            if( evaluations[index] != 0 )
                break;
        }

        // all zeros
        if( index == sequenceSize )
            return 0;

        // count sign changes, starting from the first non-zero in the list
        int count = 0;
        boolean positive;
        if( evaluations[index] > 0 )
            positive = true;
        else
            positive = false;

        while( ++index < sequenceSize ) {
            if( positive ) {
                if( evaluations[index] < 0 ) {
                    count++;
                    positive = !positive;
                }
            } else {
                if( evaluations[index] > 0 ) {
                    count++;
                    positive = !positive;
                }
            }
        }

        return count;
    }

    /**
     * Builds the Sturm Sequence for the provided polynomial
     * @param polynomial Polynomial for which a sequence is to be built
     */
    public void build( Polynomial polynomial ) {
        // P[0] = poly
        sequence[0].setTo(polynomial);

        // if there is only one coefficient then there are no roots
        if( polynomial.size <= 1 ) {
            // A constant polynomial gives a sequence of length one, and countRootsInInterval then
            // returns 0.
            sequenceSize = 1;
        } else {
            // work B = der P[0](x)
            PolynomialOps.derivative(polynomial,workB);

            // work A = -rem ( P[0](x) , der P[0](x) )
            PolynomialOps.divide(sequence[0], workB, workC, workA);
            negate(workA);

            // a polynomial with two coefficients only needs its derivative
            if( polynomial.size == 2 ) {
                sequence[1].setTo(workB);
                sequenceSize = 2;
            } else {

                for( int i = 2; i < polynomial.size; i++ )
                {
                    // ran out of terms to process.  This is OK
                    if( workA.size <= 0) {
                        break;
                    }

                    PolynomialOps.divide(workB,workA,sequence[i-1],workC);
                    negate(workC);

                    // The sign of d0 decides the next step: positive continues, negative ends with
                    // workA as the last member, zero ends with two more members.
                    int d0 = workC.computeDegree();

                    if( d0 > 0 ){
                        // rotate the work polynomials
                        Polynomial tmp = workB;
                        // Rotating the three work buffers reuses their storage across iterations
                        // with no new allocation.
                        workB = workA;
                        workA = workC;
                        workC = tmp;
                    } else if( d0 < 0 ) {
                        // The sequence ends here with i+1 members.
                        sequence[i].setTo(workA);
                        sequenceSize = i + 1;
                        break;
                    } else {
                        sequence[i+1].setTo(workC);

                        PolynomialOps.divide(workA, workC, sequence[i], workB);

                        // Both workC at i+1 and the result written into sequence[i] become
                        // members, so the size is i+2.
                        sequenceSize = i + 2;
                        break;
                    }
                }
            }
        }
    }

}
