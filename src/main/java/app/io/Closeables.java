/*
 * Closes a possibly null Closeable. With no earlier cause, a close failure propagates unchecked
 * through sneakyThrow; with a cause, the close failure is added to it as suppressed and swallowed,
 * so the cause remains the reported error.
 */
package app.io;

import kotlin.ExceptionsKt;

import java.io.Closeable;

public final class Closeables {
  public static final void closeFinally(Closeable closeable, Throwable cause) {
    try {
      if (closeable != null) {
        if (cause == null) {
          closeable.close();
        } else {
          try {
            closeable.close();
          } catch (Throwable closeException) {
            ExceptionsKt.addSuppressed(cause, closeException);
          }
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
