/*
 * Builds the notification widget for a device with guard, autostart, siren, engine block and
 * webasto controls, and chooses its status-bar icon. createContent fills the common parts through
 * updateStandardChildren, then sets up one toggle button per feature. Each button is gated by a
 * capability flag on DeviceState, and its intent asks for the opposite of the current state.
 * Autostart also has an unavailable look, with its own intent that goes to WidgetService.
 * smallIcon returns the first icon that applies, from connection problems down to guard state.
 */
package com.tordavan.zont.notificationwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

class ZTCWidgetBuilder extends WidgetBuilder {
    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse and refresh one
     * PendingIntent, and FLAG_IMMUTABLE keeps the receiver from changing its contents.
     */
    private PendingIntent createShowAutostartUnavailableIntent(Context appContext) {
        Intent intent = new Intent("com.tordavan.zont.ACTION_SHOW_AUTOSTART_UNAVAILABLE", null, appContext.getApplicationContext(), WidgetService.class);
        return PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Each button call takes a capability check, the current state and the loading flag, then view
     * ids, on/off drawables and labels, and the click intent, which carries the negated state;
     * e.g. a tap on an active siren requests false.
     */
    @Override
    RemoteViews createContent(Context appContext, boolean apiOk, DeviceState state) {
        RemoteViews result = new RemoteViews(appContext.getPackageName(), ResourceUtils.getLayoutId(appContext, "ztc_widget"));

        updateStandardChildren(appContext, result, apiOk, state);

        // Guard is gated by the has_guard_state capability and toggled through CHANGE_GUARD.
        updateButton(result, state.hasCapability("has_guard_state"), state.isGuardActive(), state.isGuardStateLoading(),
                ResourceUtils.getId(appContext, "guard_button"),
                ResourceUtils.getId(appContext, "guard_button__image"),
                ResourceUtils.getId(appContext, "guard_button__progress"),
                ResourceUtils.getId(appContext, "guard_button__hidden_text"),
                ResourceUtils.getDrawableId(appContext, "widget_guard_on"),
                ResourceUtils.getDrawableId(appContext, "widget_guard_off"),
                "Под охраной",
                "Снято с охраны",
                createBooleanActionIntent(appContext, state, "com.tordavan.zont.CHANGE_GUARD", !state.isGuardActive())
        );

        // Autostart has three looks: unavailable, active and inactive. While unavailable, a tap
        // sends the unavailable action to WidgetService and requests no change; once available, it
        // toggles like the other buttons.
        updateDisableableButton(result, state.hasCapability("has_autostart"), state.isAutoStartAvailable(), state.isAutoStartActive(), state.isAutoStartLoading(),
                ResourceUtils.getId(appContext, "autostart_button"),
                ResourceUtils.getId(appContext, "autostart_button__image"),
                ResourceUtils.getId(appContext, "autostart_button__progress"),
                ResourceUtils.getId(appContext, "autostart_button__hidden_text"),
                ResourceUtils.getDrawableId(appContext, "widget_autostart_disabled"),
                ResourceUtils.getDrawableId(appContext, "widget_autostart_on"),
                ResourceUtils.getDrawableId(appContext, "widget_autostart_off"),
                "Автозапуск недоступен",
                "Автозапуск активен",
                "Автозапуск не активен",
                state.isAutoStartAvailable() ?
                        createBooleanActionIntent(appContext, state, "com.tordavan.zont.CHANGE_AUTOSTART", !state.isAutoStartActive()) :
                        createShowAutostartUnavailableIntent(appContext) // show the unavailability message
        );

        updateButton(result, state.hasCapability("has_siren_control"), state.isSirenActive(), state.isSirenLoading(),
                ResourceUtils.getId(appContext, "siren_button"),
                ResourceUtils.getId(appContext, "siren_button__image"),
                ResourceUtils.getId(appContext, "siren_button__progress"),
                ResourceUtils.getId(appContext, "siren_button__hidden_text"),
                ResourceUtils.getDrawableId(appContext, "widget_siren_on"),
                ResourceUtils.getDrawableId(appContext, "widget_siren_off"),
                "Сирена включена",
                "Сирена выключена",
                createBooleanActionIntent(appContext, state, "com.tordavan.zont.CHANGE_SIREN", !state.isSirenActive())
        );

        updateButton(result, state.hasCapability("has_engine_block"), state.isEngineBlockActive(), state.isEngineBlockLoading(),
                ResourceUtils.getId(appContext, "engine_block_button"),
                ResourceUtils.getId(appContext, "engine_block_button__image"),
                ResourceUtils.getId(appContext, "engine_block_button__progress"),
                ResourceUtils.getId(appContext, "engine_block_button__hidden_text"),
                ResourceUtils.getDrawableId(appContext, "widget_engineblock_on"),
                ResourceUtils.getDrawableId(appContext, "widget_engineblock_off"),
                "Блокировка активна",
                "Блокировка не активна",
                createBooleanActionIntent(appContext, state, "com.tordavan.zont.CHANGE_ENGINE_BLOCK", !state.isEngineBlockActive())
        );

        updateButton(result, state.hasCapability("has_webasto"), state.isWebastoActive(), state.isWebastoLoading(),
                ResourceUtils.getId(appContext, "webasto_button"),
                ResourceUtils.getId(appContext, "webasto_button__image"),
                ResourceUtils.getId(appContext, "webasto_button__progress"),
                ResourceUtils.getId(appContext, "webasto_button__hidden_text"),
                ResourceUtils.getDrawableId(appContext, "widget_webasto_on"),
                ResourceUtils.getDrawableId(appContext, "widget_webasto_off"),
                "Подогреватель активен",
                "Подогреватель не активен",
                createBooleanActionIntent(appContext, state, "com.tordavan.zont.CHANGE_WEBASTO", !state.isWebastoActive())
        );

        return result;
    }

    /**
     * First match wins: offline or API failure, siren, autostart, engine running, then guard on or
     * off. With autostart active, the autostart icon shows even if isEngineOn is also true.
     */
    @Override
    SmallIconOptions smallIcon(Context appContext, boolean apiOk, DeviceState state) {
        if (!apiOk || !state.isOnline()) {
            // always show warning icon for offline state
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_danger"));
        }

        if (state.isSirenActive()) {
            // siren icon
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_siren"));
        }

        if (state.isAutoStartActive()) {
            // autostart icon
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_engine_autostart"));
        }

        if (state.isEngineOn()) {
            // engine on icon
            return new SmallIconOptions(ResourceUtils.getDrawableId(appContext, "status_bar_engine_on"));
        }

        // guard state icon
        if (state.hasGuard()) {
            int iconId;
            if (state.isGuardActive()) {
                iconId = ResourceUtils.getDrawableId(appContext, "status_bar_guard_on");
            } else {
                iconId = ResourceUtils.getDrawableId(appContext, "status_bar_guard_off");
            }

            return new SmallIconOptions(iconId);
        }

        // Reached only for a connected device with none of the above active and no guard.
        return null; // no icon available
    }
}
