/*
 * Dagger factory that builds a new GetNoticesInteractor from a Logger and a NoticeDao. The
 * constructor and create() only keep the two providers, and get() resolves both and passes them to
 * provideInstance.
 */
package app.notices;

import app.logging.Logger;
import app.notice.NoticeDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class GetNoticesInteractorFactory implements Factory<GetNoticesInteractor> {
    private final Provider<Logger> logger;
    private final Provider<NoticeDao> noticeDao;

    public GetNoticesInteractorFactory(Provider<Logger> aLogger, Provider<NoticeDao> aNoticeDao) {
        logger = aLogger;
        noticeDao = aNoticeDao;
    }

    public static GetNoticesInteractorFactory create(Provider<Logger> aLogger, Provider<NoticeDao> aNoticeDao) {
        return new GetNoticesInteractorFactory(aLogger, aNoticeDao);
    }

    public static GetNoticesInteractor provideInstance(Logger aLogger, NoticeDao aNoticeDao) {
        return new GetNoticesInteractor(aLogger, aNoticeDao);
    }

    @Override
    public GetNoticesInteractor get() {
        // Java evaluates arguments left to right, so the logger provider is resolved before the
        // noticeDao provider on every call.
        return provideInstance(logger.get(), noticeDao.get());
    }
}
