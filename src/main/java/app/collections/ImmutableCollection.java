/*
 * Combines the standard Collection contract with MappedMarker and declares no methods of its own.
 */
package app.collections;

import java.util.Collection;

import markers.MappedMarker;

public interface ImmutableCollection<E> extends Collection<E>, MappedMarker {
}
