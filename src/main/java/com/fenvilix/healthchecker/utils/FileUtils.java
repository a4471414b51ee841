package com.fenvilix.healthchecker.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the screen test: the photo taken of the screen and the analysed image the server
 * sends back.
 */
public final class FileUtils {
    private static final String SCREEN_TEST_FILE = "screen_test.jpg";
    private static final String SERVER_RESULT_FILE = "screen_test_result.jpg";

    private FileUtils() {
    }

    public static File getScreenTestFile(Context context) {
        return new File(context.getFilesDir(), SCREEN_TEST_FILE);
    }

    public static File getServerResultFile(Context context) {
        return new File(context.getFilesDir(), SERVER_RESULT_FILE);
    }

    /**
     * Writes the server's image (Base64) to the result file; nothing is written for no image.
     */
    public static void storeServerResult(Context context, String base64Image) {
        if (base64Image == null) return;
        try (FileOutputStream out = new FileOutputStream(getServerResultFile(context))) {
            out.write(Base64.decode(base64Image, Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void deleteTestFiles(Context context) {
        getScreenTestFile(context).delete();
        getServerResultFile(context).delete();
    }
}
