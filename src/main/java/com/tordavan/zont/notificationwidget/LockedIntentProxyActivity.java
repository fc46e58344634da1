/*
 * Relays the intent it was started with, keeping its action and data, either straight to
 * WidgetService or to ConfirmationDialogActivity, depending on the saved enable_confirmation
 * setting, and then closes itself. Both forwarded intents carry
 * IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY set to true, so the receiving side can tell where they came
 * from.
 */
package com.tordavan.zont.notificationwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

public class LockedIntentProxyActivity extends Activity
{
    public static final String IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY = "IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "locked_intent_proxy_activity"));

        StartParams params = StartParams.loadFromSharedPreferences(getSharedPreferences("com.tordavan.zont.notificationwidget.PREFS", MODE_PRIVATE));
        // requireNonNull throws NullPointerException when no params are saved, so the activity
        // fails before forwarding anything.
        boolean enable_confirmation = Objects.requireNonNull(params).enable_confirmation;
        // Forward the received intent either to the confirmation dialog
        // or directly to WidgetService
        Intent intent = getIntent();
        if (!enable_confirmation)
        {
            Intent intentForRun = new Intent(intent.getAction(), intent.getData(), getApplicationContext(), WidgetService.class);
            intentForRun.putExtra(IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY, true);
            startService(intentForRun);
        } else {
            Intent intentForRun = new Intent(intent.getAction(), intent.getData(), getApplicationContext(), ConfirmationDialogActivity.class);
            intentForRun.putExtra(IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY, true);
            startActivity(intentForRun);
        }

        // Finishing right after forwarding means the activity ends within onCreate and never stays
        // on screen.
        finish();
    }
}
