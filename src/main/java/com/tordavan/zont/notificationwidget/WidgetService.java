/*
 * Keeps the device widgets running as a foreground service. It reads start parameters from an
 * intent or saved preferences, then starts a DevicesStateTracker for the listed devices. Each
 * tracker render posts one notification per device through DeviceRenderer, and the first one
 * posted becomes the foreground notification. Network changes and the screen on, off and unlock
 * broadcasts are passed to the tracker and to LockChangeReceiver. Device property changes come
 * back through onDeviceStateChange, which plays a sound and vibrates when that device's sound
 * settings allow it. Command intents from the widget buttons are turned into tracker requests,
 * unless the secure keyguard is locked.
 */
package com.tordavan.zont.notificationwidget;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetService extends Service implements DeviceState.DeviceStateChangeListener {
    public static final String PREFS                                   = "com.tordavan.zont.notificationwidget.PREFS";
    /**
     * Null until startWidgets gets at least one device id, and set back to null whenever the
     * device set is replaced.
     */
    DevicesStateTracker tracker                                        = null;
    /**
     * Device id whose notification is the service's foreground notification, or -1 when none is;
     * device ids double as notification ids.
     */
    int                 foregroundNotificationId                       = -1;
    /**
     * Device ids that have a posted notification after the last render, so the next render can
     * cancel the ones that dropped out.
     */
    Set<Integer>        shown                                          = new HashSet<>();
    LockChangeReceiver  lockChangeReceiver                             = new LockChangeReceiver();
    /**
     * Kept so that onDestroy can unregister the same callback instance.
     */
    ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        foregroundNotificationId = -1;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Network events only reach the tracker if one exists; before startWidgets they are
            // just logged.
            cm.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    Log.i("ZONTWIDGETS", "NETWORK AVAILABLE");
                    if (tracker != null) {
                        tracker.networkAvailable();
                    } else
                        Log.i("ZONTWIDGETS", "NETWORK AVAILABLE: tracker == null!?");
                }

                @Override
                public void onLost(@NonNull Network network) {
                    Log.i("ZONTWIDGETS", "NETWORK LOST");
                    if (tracker != null)
                        tracker.networkLost();
                    else
                        Log.i("ZONTWIDGETS", "NETWORK LOST: tracker == null!?");
                }

                @Override
                public void onUnavailable() {
                    // No network at all is treated the same as a lost network.
                    Log.i("ZONTWIDGETS", "NETWORK NOT AVAILABLE");
                    if (tracker != null)
                        tracker.networkLost();
                    else
                        Log.i("ZONTWIDGETS", "NETWORK NOT AVAILABLE: tracker == null!?");
                }
            });
        }

        // Screen on, screen off and unlock events go to lockChangeReceiver until onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");

        registerReceiver(lockChangeReceiver, filter);
    }

    void vibrate() {
        // A single 400 ms pulse, used as feedback for commands and state sounds.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null)
            v.vibrate(400);
    }

    /**
     * Per device, the wall-clock time in ms of the last AUTOSTART change, recorded only when
     * autostart sounds are enabled; read by the ENGINE case.
     */
    Dictionary<Integer, Long> lastAutoIgnitionTime = new Hashtable<>();

    @Override
    public void onDeviceStateChange(int id, DeviceState.DeviceProperty property, boolean wasOn, boolean isOn) {
        Log.e("onDeviceStateChange", String.format("onDeviceStateChange %s %s %s %s", id, property, wasOn, isOn));

        JSONObject enable_sounds_for_devices = currentParams.enable_sounds_for_devices;

        // Only real transitions make a sound, so repeated reports of the same value stay silent.
        if (wasOn == isOn)
            return;

        // Changes from a device that is not online are ignored.
        if (!Objects.requireNonNull(tracker.devices.get(id)).isOnline())
            return;

        boolean enable_guard_sounds = false;
        boolean enable_siren_sounds = false;
        boolean enable_engine_sounds = false;
        boolean enable_autostart_sounds = false;

        JSONObject device_sound_settings = null;
        // The settings are looked up as enable_sounds_for_devices[id].app_sounds. A missing device
        // key or a missing app_sounds object leaves an empty object, so all four flags fall back
        // to false.
        try {
            device_sound_settings = enable_sounds_for_devices.getJSONObject(String.valueOf(id)).getJSONObject("app_sounds");
        } catch (JSONException e) {
            device_sound_settings = new JSONObject();
        }

        enable_guard_sounds = device_sound_settings.optBoolean("guard", false);
        enable_siren_sounds = device_sound_settings.optBoolean("siren", false);
        enable_engine_sounds = device_sound_settings.optBoolean("engine", false);
        enable_autostart_sounds = device_sound_settings.optBoolean("auto_start", false);

        Log.e("onDeviceStateChange", device_sound_settings.toString());

        // -1 means no sound; each case sets a raw resource id only when its flag allows it.
        int soundId = -1;
        switch (property) {
            case GUARD_STATE:
                if (enable_guard_sounds)
                    soundId = ResourceUtils.getRawId(this, isOn ? "guard_on" : "guard_off");
                break;
            case SIREN:
                if (enable_siren_sounds && isOn)
                    soundId = ResourceUtils.getRawId(this, "alarm");
                break;
            case ENGINE:
                // An engine change within 15 s of an autostart change counts as an autostart start
                // or stop. For example, AUTOSTART at t=100000 and ENGINE on at t=108000 gives 8000
                // < 15000, so third_start plays.
                if (enable_autostart_sounds && lastAutoIgnitionTime.get(id) != null && ((new Date().getTime()) - lastAutoIgnitionTime.get(id)) < 15000)
                    soundId = isOn ? ResourceUtils.getRawId(this, "third_start") : ResourceUtils.getRawId(this, "third_stop");
                // With engine sounds on, every engine change plays the same start or stop sound,
                // whatever the autostart timing.
                if (enable_engine_sounds)
                    soundId = isOn ? ResourceUtils.getRawId(this, "third_start") : ResourceUtils.getRawId(this, "third_stop");
                break;
            case AUTOSTART:
                // The AUTOSTART change itself makes no sound; it only stamps the time for the
                // ENGINE case above.
                if (enable_autostart_sounds) {
                    lastAutoIgnitionTime.put(id, new Date().getTime());
                }
                break;
        }

        if (soundId != -1){
            // The sound is addressed as an android.resource URI built from the fixed package name
            // and the raw id.
            Uri soundUri = Uri.parse("android.resource://com.tordavan.zont/"+soundId);
            final Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
            ringtone.play();
            vibrate();
        }
    }

    /**
     * Parameters of the running widgets; startWidgets compares new parameters against it to decide
     * whether to restart.
     */
    StartParams currentParams = null;

    void startWidgets(StartParams newParams) {
        // Equal parameters leave the running tracker alone, so a repeated SHOW_WIDGETS or sticky
        // restart does not reconnect.
        if ((currentParams != null) && currentParams.equals(newParams)) {
            return;
        }

        currentParams = newParams;

        Set<Integer> device_ids_set = new HashSet<Integer>();

        // The set removes duplicate ids, so the tracker gets each device once.
        for (int device_id : newParams.device_ids)
            device_ids_set.add(device_id);

        // The old tracker is stopped before a new one is made, so two trackers never render at the
        // same time.
        if (tracker != null) {
            Log.i("ZONTWIDGETS", "Stopping existing tracker");
            tracker.stop();
            tracker = null;
        } else
            Log.i("ZONTWIDGETS", "No existing tracker!");

        // With no device ids, the service keeps running with no tracker, and command intents are
        // ignored until new parameters arrive.
        if (!device_ids_set.isEmpty()) {
            Log.i("ZONTWIDGETS", String.format("Starting tracker for %d devices", device_ids_set.size()));
            tracker = new DevicesStateTracker(new DeviceRenderer(), newParams.server_uri, newParams.auth_token,
                    newParams.client_version, device_ids_set, this);
            tracker.start();
        } else {
            Log.i("ZONTWIDGETS", "device_ids_set is empty, not starting new tracker");
        }
    }


    Process logcat = null;

    /**
     * Only one logcat process runs at a time: any earlier process is destroyed before a new one
     * writes to Documents/zont-logcat.txt on external storage. On an IOException, logcat stays
     * null.
     */
    void startLogging() {
        if (logcat != null) {
            logcat.destroy();
            logcat = null;
        }

        try {
            File f = new File(Environment.getExternalStorageDirectory() + "/Documents/zont-logcat.txt");
            f.createNewFile();
            logcat = Runtime.getRuntime().exec("logcat -v time -f " + f.getAbsolutePath());
        } catch (IOException e) {
            Log.e("ZONTWIDGETS", "WidgetService.startLogging EXCEPTION", e);
        }
    }

    /**
     * One builder per device id, reused across renders so each device's notification is rebuilt on
     * the same builder.
     */
    Map<Integer, NotificationCompat.Builder> buildersCache = new HashMap<>();

    class DeviceRenderer implements DevicesStateTracker.Renderer {

        DeviceRenderer() {

            // The channel has sound, vibration and lights turned off; audible feedback comes only
            // from onDeviceStateChange.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "zont-widgets";
                CharSequence name = "Виджеты";
                NotificationChannel mChannel = new NotificationChannel(
                        id, name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setShowBadge(false);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mChannel.setBypassDnd(false);
                mChannel.setSound(null, null);
                mChannel.setDescription("Виджеты ZONT");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder getNotificationBuilder(int device_id) {
            // Builders are made lazily with the device id as their group key and alert-once set,
            // then kept in buildersCache.
            NotificationCompat.Builder builder = buildersCache.get(device_id);

            if (builder == null) {
                builder = new NotificationCompat.Builder(WidgetService.this, "zont-widgets").setGroup(String.format(Locale.US, "%d", device_id)).setOnlyAlertOnce(true);
                buildersCache.put(device_id, builder);
            }

            return builder;
        }

        //For now, implement as a notification.
        public void display(boolean is_connected, Map<Integer, DeviceState> statesByDevice) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Map<Integer, Notification> notifications = new HashMap<>();

            for (Integer device_id : statesByDevice.keySet()) {
                DeviceState state = statesByDevice.get(device_id);
                NotificationCompat.Builder builder = getNotificationBuilder(device_id);

                // A null notification means the device gets no widget this render, and the cleanup
                // below then removes any earlier one.
                Notification notification = WidgetBuilderResolver.notificationForDevice(WidgetService.this, builder, is_connected, state);

                if (notification != null)
                    notifications.put(device_id, notification);
            }

            // Stop displaying widgets for devices that are no longer present
            for (Integer oldDeviceId : shown)
                if (!notifications.containsKey(oldDeviceId)) {
                    // If the device that vanished owned the foreground notification, foreground
                    // mode is dropped and the slot is freed, so the loop below promotes another
                    // device.
                    if (oldDeviceId == foregroundNotificationId) {
                        stopForeground(true);
                        foregroundNotificationId = -1;
                    } else
                        notificationManager.cancel(oldDeviceId);
                }

            // Only devices with a notification in this render count as shown.
            shown = notifications.keySet();

            // Display notifications
            //
            for (Map.Entry<Integer, Notification> entry : notifications.entrySet()) {
                int deviceId = entry.getKey();
                Notification notification = entry.getValue();

                // When no foreground notification exists, the first entry in this pass is promoted
                // with startForeground; from Android Q on, it is typed as a connected-device
                // service.
                if (foregroundNotificationId == -1) {
                    // The first widget shown becomes the service's foreground notification
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(deviceId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
                    } else {
                        startForeground(deviceId, notification);
                    }

                    foregroundNotificationId = deviceId;
                } else {
                    // The other widgets are marked ongoing so they behave like the foreground one.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    notificationManager.notify(deviceId, notification);
                }
            }
        }
    }

    /**
     * A lock counts only when the keyguard is both locked and secure. An intent carrying
     * IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY=true skips the check and is never treated as locked.
     */
    private boolean isSecureAndLocked(Intent intent) {
        boolean isLocked = false;
        boolean isFromLockedActivity = intent.getBooleanExtra("IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY", false); //check flag in intent

        if (!isFromLockedActivity) { //check if already checked from previous intent-proxy activity
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (km.isKeyguardLocked() && km.isKeyguardSecure())
                isLocked = true;
        }

        return isLocked;
    }

    /**
     * Dispatches on the intent action. Device commands need a data URI, a running tracker and no
     * secure lock; otherwise they are dropped silently.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;

        if (intent != null)
            action = intent.getAction();

        Log.i("ZONTWIDGETS", String.format("INTENT %s", intent));
        Log.i("ZONTWIDGETS", String.format("ACTION %s", action));

        super.onStartCommand(intent, flags, startId);

        // A null action covers a sticky restart, where the system passes a null intent, so the
        // last saved parameters are restored from preferences.
        if (action == null) {
            StartParams startParams = StartParams.loadFromSharedPreferences(this.getSharedPreferences(WidgetService.PREFS, Context.MODE_PRIVATE));

            if (startParams == null) {
                Log.e("ZONTWIDGETS", "FAILED TO LOAD START PARAMS FROM SHAREDPREFERENCES");
            } else {
                startParams.dump();
                startWidgets(startParams);
            }
        } else if ("com.tordavan.zont.SHOW_WIDGETS".equals(action)) {
            // Parameters from the intent are saved first so that a later restart with a null
            // intent can reload them.
            StartParams startParams = StartParams.loadFromIntent(intent);

            if (startParams == null) {
                Log.e("ZONTWIDGETS", "FAILED TO LOAD START PARAMS FROM INTENT");
            } else {
                startParams.dump();
                startParams.saveToSharedPreferences(this.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
                startWidgets(startParams);
            }
        } else if ("com.tordavan.zont.ACTION_NETWORK_AVAILABLE".equals(action)) {
            // No action needed
        } else if ("com.tordavan.zont.ACTION_FORCE_RERENDER".equals(action)) {
            if (tracker != null)
                tracker.forceRerender();
            else
                Log.i("ZONTWIDGETS", "ACTION_FORCE_RERENDER: tracker == null!?");
        } else if ("com.tordavan.zont.CHANGE_GUARD".equals(action)) {
            // The data path carries the device id in the first segment and the mode in the third.
            // For example, /42/x/enable gives device 42 and setOn true; any word other than
            // "enable" means off.
            if ((intent.getData() != null) && (tracker != null) && !isSecureAndLocked(intent)) {
                int deviceId = Integer.parseInt(intent.getData().getPathSegments().get(0));
                boolean setOn = "enable".equals(intent.getData().getPathSegments().get(2));
                tracker.requestGuard(deviceId, setOn);
                vibrate();
            }
        } else if ("com.tordavan.zont.CHANGE_GUARD_Z3K".equals(action)) {
            // Unlike the other commands, this one does not vibrate.
            if ((intent.getData() != null) && (tracker != null) && !isSecureAndLocked(intent)) {
                int deviceId = Integer.parseInt(intent.getData().getPathSegments().get(0));
                boolean setOn = "enable".equals(intent.getData().getPathSegments().get(2));
                tracker.requestGuardZ3K(deviceId, setOn);
            }
        } else if ("com.tordavan.zont.CHANGE_SIREN".equals(action)) {
            if ((intent.getData() != null) && (tracker != null) && !isSecureAndLocked(intent)) {
                int deviceId = Integer.parseInt(intent.getData().getPathSegments().get(0));
                boolean setOn = "enable".equals(intent.getData().getPathSegments().get(2));
                tracker.requestSiren(deviceId, setOn);
                vibrate();
            }
        } else if ("com.tordavan.zont.CHANGE_AUTOSTART".equals(action)) {
            if ((intent.getData() != null) && (tracker != null) && !isSecureAndLocked(intent)) {
                int deviceId = Integer.parseInt(intent.getData().getPathSegments().get(0));
                boolean setOn = "enable".equals(intent.getData().getPathSegments().get(2));
                tracker.requestAutoStart(deviceId, setOn);
                vibrate();
            }
        } else if ("com.tordavan.zont.ACTION_SHOW_AUTOSTART_UNAVAILABLE".equals(action)) {
            Toast.makeText(this, "Автозапуск недоступен", Toast.LENGTH_SHORT).show();

        } else if ("com.tordavan.zont.CHANGE_ENGINE_BLOCK".equals(action)) {
            if ((intent.getData() != null) && (tracker != null) && !isSecureAndLocked(intent)) {
                int deviceId = Integer.parseInt(intent.getData().getPathSegments().get(0));
                boolean setOn = "enable".equals(intent.getData().getPathSegments().get(2));
                tracker.requestEngineBlock(deviceId, setOn);
                vibrate();
            }
        } else if ("com.tordavan.zont.CHANGE_WEBASTO".equals(action)) {
            if ((intent.getData() != null) && (tracker != null) && !isSecureAndLocked(intent)) {
                int deviceId = Integer.parseInt(intent.getData().getPathSegments().get(0));
                boolean setOn = "enable".equals(intent.getData().getPathSegments().get(2));
                tracker.requestWebasto(deviceId, setOn);
                vibrate();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-action branch above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The tracker is stopped and the parameters cleared, so a new startWidgets call is not
        // skipped as a duplicate.
        if (tracker != null) {
            tracker.stop();
            currentParams = null;
        }

        unregisterReceiver(lockChangeReceiver);
        if (networkCallback != null)
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);

        super.onDestroy();
    }
}
