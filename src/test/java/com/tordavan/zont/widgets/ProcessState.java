package com.tordavan.zont.widgets;

import android.app.Application;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

import org.openapitools.client.infrastructure.Serializer;

/**
 * Robolectric keeps static state from one test to the next, where a device starts a new process,
 * and creates the Application again for each test: its onCreate configures the shared serializer,
 * which may only happen before the serializer's first use in the process.
 */
public final class ProcessState {
    /** Called after a test that used the serializer, so the next test's Application can start. */
    public static void endProcess() throws ReflectiveOperationException {
        // The flag is private, so it is cleared by reflection. The field name must match the
        // serializer's own field, or getDeclaredField throws NoSuchFieldException and the test
        // fails in its teardown.
        Field used = Serializer.class.getDeclaredField("isJsonInitialized");
        used.setAccessible(true);
        used.setBoolean(Serializer.INSTANCE, false);
    }

    /**
     * Called before a test that runs work: WorkManager, kept too, would run it with an earlier
     * test's Application, which a late task of that test may even set again. Its clock is the
     * device's, which moves with the main looper's time.
     */
    public static void startWork(Application app) throws ReflectiveOperationException {
        // WorkManager.initialize throws while an instance is already set, so both statics are
        // cleared first. The clearing and the new initialize happen under WorkManagerImpl's own
        // lock object, so they go together.
        Field lock = WorkManagerImpl.class.getDeclaredField("sLock");
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        Field delegated = WorkManagerImpl.class.getDeclaredField("sDelegatedInstance");
        lock.setAccessible(true);
        instance.setAccessible(true);
        delegated.setAccessible(true);
        synchronized (lock.get(null)) {
            instance.set(null, null);
            delegated.set(null, null);
            // Wall time minus uptime, e.g. 1,000,000 ms and 400 ms give 999,600. The clock then
            // reads 999,600 plus uptime, so it only advances when the main looper's time is moved.
            long boot = System.currentTimeMillis() - SystemClock.uptimeMillis();
            // The app must implement Configuration.Provider, or the cast throws. Only the clock is
            // replaced; the rest of the app's configuration is kept.
            WorkManager.initialize(app, new Configuration.Builder(((Configuration.Provider) app).getWorkManagerConfiguration())
                    .setClock(() -> boot + SystemClock.uptimeMillis()).build());
        }
    }
}
