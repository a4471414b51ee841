/*
 * Merges the Set contract with ImmutableCollection and MappedMarker, adding no new methods.
 */
package app.collections;

import java.util.Set;

import markers.MappedMarker;

public interface ImmutableSet<E> extends Set<E>, ImmutableCollection<E>, MappedMarker {
}
