package com.tordavan.zont.widgets;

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
        Field used = Serializer.class.getDeclaredField("isJsonInitialized");
        used.setAccessible(true);
        used.setBoolean(Serializer.INSTANCE, false);
    }
}
