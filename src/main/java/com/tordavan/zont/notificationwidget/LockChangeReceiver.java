/*
 * On any broadcast it receives, starts WidgetService with the force-rerender action; the incoming
 * intent's action is not checked.
 */
package com.tordavan.zont.notificationwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockChangeReceiver extends BroadcastReceiver
{
   @Override
   public void onReceive(Context context, Intent intent)
   {
       Intent rerenderIntent = new Intent("com.tordavan.zont.ACTION_FORCE_RERENDER", null, context, WidgetService.class);
       context.startService(rerenderIntent);
   }
}
