// Stand-in for net.sqlcipher.database.SQLiteDatabase (SQLCipher for Android). The served
// net.zetetic:android-database-sqlcipher carries a native library that cannot load on the JVM,
// so the build uses this instead of it; only the passphrase helper the app calls is here.
package net.sqlcipher.database;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {
    private SQLiteDatabase() {
    }

    /** The UTF-8 bytes of a passphrase. */
    public static byte[] getBytes(char[] data) {
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
    }
}
