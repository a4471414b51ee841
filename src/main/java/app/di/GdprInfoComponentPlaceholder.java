package app.di;

/**
 * Empty final class; only its implicit public no-argument constructor exists.
 */
final public class GdprInfoComponentPlaceholder {
}
