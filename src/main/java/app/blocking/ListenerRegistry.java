package app.blocking;

/**
 * This interface sets no rule for duplicate or unknown listeners; implementations decide.
 */
public interface ListenerRegistry {
  void addListener(ServiceBlocking.Listener listener);

  void removeListener(ServiceBlocking.Listener listener);
}
