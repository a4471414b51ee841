package lv.bite.manabite.data.repositories.remotecache;

import androidx.room.RoomDatabase;

import app.remotecache.BaseRemoteCache;

/**
 * Keeps the server's cache keys; RemoteCacheKeyDatabase_Impl supplies getRemoteCacheKeyDao().
 */
public abstract class RemoteCacheKeyDatabase extends RoomDatabase {
    public abstract BaseRemoteCache getRemoteCacheKeyDao();
}
