package lv.bite.manabite.data.repositories.noticesrepository;

import androidx.room.a0_2;
import app.notice.NoticeMap;

/**
 * Only the notice accessor; NoticesDatabase_Impl returns one shared instance.
 */
public abstract class NoticesDatabase extends a0_2 {
  public abstract NoticeMap noticeDao();
}
