/*
 * Declares the Room database whose single accessor returns the NoticeMap DAO.
 */
package lv.bite.manabite.data.repositories.noticesrepository;

import androidx.room.RoomDatabase;
import app.notice.NoticeMap;

public abstract class NoticesDatabase extends RoomDatabase {
  public abstract NoticeMap noticeDao();
}
