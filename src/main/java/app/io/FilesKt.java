/*
 * Forwards text reads and writes unchanged to FileText and the name and path helpers to FilePaths;
 * because it extends FilePaths, that class's static members are also reachable through FilesKt.
 */
package app.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FilesKt extends FilePaths {
  public static String readText(File file, Charset charset, int mask, Object unusedThreshold) throws IOException {
    return FileText.readText(file, charset, mask, unusedThreshold);
  }

  public static void writeText(File file, String text, Charset charset, int mask, Object unusedFileSizeThreshold) throws IOException {
    FileText.writeText(file, text, charset, mask, unusedFileSizeThreshold);
  }

  public static String nameWithoutExtension(File file) {
    return FilePaths.nameWithoutExtension(file);
  }

  public static File resolve(File file, String relative) {
    return FilePaths.resolve(file, relative);
  }
}
