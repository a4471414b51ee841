/*
 * Dagger factory for SetNoticesReadInteractor. get() resolves a Logger and a NoticeDao and passes
 * them, in that order, to provideInstance, which constructs a new interactor each time.
 */
package app.notices;

import app.logging.Logger;
import app.notice.NoticeDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SetNoticesReadInteractorFactory implements Factory<SetNoticesReadInteractor> {
    private final Provider<Logger> logger;
    private final Provider<NoticeDao> noticeDao;

    public SetNoticesReadInteractorFactory(Provider<Logger> aLogger, Provider<NoticeDao> aNoticeDao) {
        logger = aLogger;
        noticeDao = aNoticeDao;
    }

    public static SetNoticesReadInteractorFactory create(Provider<Logger> aLogger, Provider<NoticeDao> aNoticeDao) {
        return new SetNoticesReadInteractorFactory(aLogger, aNoticeDao);
    }

    public static SetNoticesReadInteractor provideInstance(Logger aLogger, NoticeDao aNoticeDao) {
        return new SetNoticesReadInteractor(aLogger, aNoticeDao);
    }

    @Override
    public SetNoticesReadInteractor get() {
        // Both providers are resolved afresh on every call. Nothing in this class holds a previous
        // interactor.
        return provideInstance(logger.get(), noticeDao.get());
    }
}
