/*
 * Holds shared boxed Boolean constants TRUE and FALSE, autoboxed from literals.
 */
package app.res;

public final class  BooleanValues {

	public static final Boolean TRUE = true;
	public static final Boolean FALSE = false;

}
