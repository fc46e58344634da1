package com.tordavan.zont.notificationwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tordavan.zont.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The service is started from Robolectric's Application, so its shadow records the Intent that
 * start_widget sends.
 */
@RunWith(RobolectricTestRunner.class)
public class APITest {
    @Test
    public void startWidgetStartsTheWidgetServiceWithTheGivenParameters() throws Exception {
        String result = Start.launch().call("API", "start_widget",
                "[\"http://127.0.0.1:8080/\", \"t0k3n\", \"26.3.4\", [101, 102], false, {\"101\": {\"app_sounds\": {\"guard\": true}}}]");
        assertTrue(result, result.contains(" S01 API1 "));
        // The token may appear in no log line, so a start that logs its parameters fails here even
        // when the result is right.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("t0k3n"));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());
        // The Intent is read back through StartParams, so the extras the API writes and the keys
        // the service reads must match.
        StartParams params = StartParams.loadFromIntent(started);
        assertEquals("http://127.0.0.1:8080/", params.server_uri.toString());
        assertEquals("t0k3n", params.auth_token);
        assertEquals("26.3.4", params.client_version);
        assertArrayEquals(new int[] {101, 102}, params.device_ids);
        assertFalse(params.enable_confirmation);
        assertTrue(params.enable_sounds_for_devices.getJSONObject("101").getJSONObject("app_sounds").getBoolean("guard"));
    }

    @Test
    public void playSoundsWithoutASoundAnswersTheError() throws Exception {
        String result = Start.launch().call("API", "play_sounds", "[{}]");
        // A play_sounds call whose object has no sound must answer the error in the result string,
        // not throw.
        assertTrue(result, result.contains(" F09 API1 "));
        assertTrue(result, result.contains("sound===null"));
    }
}
