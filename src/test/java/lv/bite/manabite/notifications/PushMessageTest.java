package lv.bite.manabite.notifications;

import static lv.bite.manabite.features.settings.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.notice.Notice;
import app.notice.NoticesModule;
import backend.BackendServer;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import lv.bite.manabite.data.repositories.noticesrepository.NoticesDatabase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A marketing push arrives: the messaging service hands it to the marketing SDK,
 * which puts it in its inbox, and schedules the notice fetch; the fetch job stores the inbox as
 * the app's notices and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void pushIsHandedToTheSdkAndItsNoticeFetched() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("_sid", "SFMC").putExtra("id", "n-1").putExtra("title", "Nauja akcija")
                .putExtra("alert", "Tik šiandien").putExtra("sendDate", "1760000000000");
        Robolectric.buildService(MessagingService.class, push).create().startCommand(0, 1);

        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        JobInfo job = waitFor(() -> scheduler.getAllPendingJobs().isEmpty() ? null : scheduler.getAllPendingJobs().get(0));
        assertEquals(FetchNoticesJobService.class.getName(), job.getService().getClassName());

        FetchNoticesJobService service = Robolectric.buildService(FetchNoticesJobService.class).create().get();
        assertTrue(service.onStartJob(parameters(job.getId())));
        waitFor(() -> shadowOf(service).getIsJobFinished() ? true : null);

        AtomicReference<List<Notice>> stored = new AtomicReference<>();
        Thread read = new Thread(() -> {
            NoticesDatabase database = NoticesModule.provideDatabase(context);
            stored.set(database.noticeDao().getAll());
            database.close();
        });
        read.start();
        read.join();
        assertEquals(1, stored.get().size());
        assertEquals("Nauja akcija", stored.get().get(0).getTitle());
        assertEquals("Tik šiandien", stored.get().get(0).getMessage());
    }

    /** The job's parameters as the scheduler hands them (a framework-only constructor). */
    private static JobParameters parameters(int jobId) throws Exception {
        Constructor<?> constructor = java.util.Arrays.stream(JobParameters.class.getDeclaredConstructors())
                .max(java.util.Comparator.comparingInt(Constructor::getParameterCount)).get(); // not the Parcel one
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (types[i] == int.class) args[i] = i == 2 ? jobId : 0;
            else if (types[i] == boolean.class) args[i] = false;
        }
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }
}
