/*
 * Dagger factory for GetUnreadNoticesCountInteractor. It keeps providers for a Logger and a
 * NoticeDao and resolves them only when get() runs, so the graph can be wired before either
 * dependency exists.
 */
package app.notices;

import app.logging.Logger;
import app.notice.NoticeDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class GetUnreadNoticesCountInteractorFactory implements Factory<GetUnreadNoticesCountInteractor> {
    private final Provider<Logger> logger;
    private final Provider<NoticeDao> noticeDao;

    public GetUnreadNoticesCountInteractorFactory(Provider<Logger> aLogger, Provider<NoticeDao> aNoticeDao) {
        logger = aLogger;
        noticeDao = aNoticeDao;
    }

    public static GetUnreadNoticesCountInteractorFactory create(Provider<Logger> aLogger, Provider<NoticeDao> aNoticeDao) {
        return new GetUnreadNoticesCountInteractorFactory(aLogger, aNoticeDao);
    }

    /**
     * No instance is cached in this class, so each call constructs a distinct interactor from the
     * two arguments it is given.
     */
    public static GetUnreadNoticesCountInteractor provideInstance(Logger aLogger, NoticeDao aNoticeDao) {
        return new GetUnreadNoticesCountInteractor(aLogger, aNoticeDao);
    }

    @Override
    public GetUnreadNoticesCountInteractor get() {
        return provideInstance(logger.get(), noticeDao.get());
    }
}
