/*
 * Declares reactive notice operations: an Observable of the notice list, and Completable fetch,
 * clear, remove-by-id and mark-all-read actions.
 */
package app.notice;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface NoticeDao {

    Observable<List<Notice>> getNotices();

    Completable fetchNotices();

    Completable clear();

    Completable removeNotice(String id);

    Completable markAllNoticesAsRead();
}
