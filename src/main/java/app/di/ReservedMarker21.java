/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package app.di;

public final class ReservedMarker21 {}
