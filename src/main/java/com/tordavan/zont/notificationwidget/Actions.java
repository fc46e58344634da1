/*
 * Holds the intent action strings that API and ConfirmationDialogActivity set on intents for
 * WidgetService or compare against intent actions. Only ACTION_SHOW_WIDGETS is public; the rest
 * are package-private.
 */
package com.tordavan.zont.notificationwidget;

public class Actions {
  public static final String ACTION_SHOW_WIDGETS = "com.tordavan.zont.SHOW_WIDGETS";
  static final String ACTION_FORCE_RERENDER = "com.tordavan.zont.ACTION_FORCE_RERENDER";
  static final String ACTION_OPEN_DEVICE = "com.tordavan.zont.OPEN_DEVICE";
  static final String ACTION_NETWORK_AVAILABLE = "com.tordavan.zont.ACTION_NETWORK_AVAILABLE";
  static final String ACTION_NETWORK_UNAVAILABLE = "com.tordavan.zont.ACTION_NETWORK_UNAVAILABLE";
  static final String ACTION_CHANGE_GUARD = "com.tordavan.zont.CHANGE_GUARD";
  /**
   * ConfirmationDialogActivity gives this action and ACTION_CHANGE_GUARD the same guard question.
   */
  static final String ACTION_CHANGE_GUARD_Z3K = "com.tordavan.zont.CHANGE_GUARD_Z3K";
  static final String ACTION_CHANGE_AUTOSTART = "com.tordavan.zont.CHANGE_AUTOSTART";
  static final String ACTION_CHANGE_SIREN = "com.tordavan.zont.CHANGE_SIREN";
  static final String ACTION_CHANGE_ENGINE_BLOCK = "com.tordavan.zont.CHANGE_ENGINE_BLOCK";
  static final String ACTION_CHANGE_WEBASTO = "com.tordavan.zont.CHANGE_WEBASTO";
  static final String ACTION_SHOW_AUTOSTART_UNAVAILABLE = "com.tordavan.zont.ACTION_SHOW_AUTOSTART_UNAVAILABLE";
}
