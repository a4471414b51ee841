/*
 * Lets callers register and unregister a ServiceBlocking.Service as a listener.
 */
package app.blocking;

public interface ListenerRegistry {
  void addListener(ServiceBlocking.Service service);

  void removeListener(ServiceBlocking.Service service);
}
