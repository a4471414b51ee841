// Stand-in for net.sqlcipher.database.SupportFactory (SQLCipher for Android). The served SQLCipher
// artifact's native library cannot load on the JVM, so this smallest stand-in lets the app's own
// database code run: it hands Room the framework SQLite open helper, and the database it opens is
// NOT encrypted (the passphrase is kept but not applied).
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] passphrase;
    private final SupportSQLiteOpenHelper.Factory framework = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
