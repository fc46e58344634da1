/*
 * Shows a yes/no dialog before a device command is sent. It rebuilds the incoming intent, keeping
 * its action and data, as an intent for WidgetService. The dialog title and question come from the
 * data URI path and the action. "Да" starts the service with that intent. Every way the dialog
 * closes finishes the activity, including a timer that dismisses it after five seconds.
 */
package com.tordavan.zont.notificationwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ConfirmationDialogActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(ResourceUtils.getLayoutId(this, "activity_confirmation_dialog"));

    Intent incomingIntent = getIntent();
    // The copy keeps the action and data URI but only the IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY
    // extra, and that extra only when it is true.
    final Intent intentToResend = new Intent(incomingIntent.getAction(), incomingIntent.getData(), getApplicationContext(), WidgetService.class);
    if (incomingIntent.getBooleanExtra("IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY", false)) {
      intentToResend.putExtra("IS_FROM_LOCKED_INTENT_PROXY_ACTIVITY", true);
    }

    // Use the Builder class for convenient dialog construction

    AlertDialog.Builder builder = new AlertDialog.Builder(
            new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));

    // Устанавливаем заголовок диалога
    if (incomingIntent.getData() != null) {
      // Path segment 1 is the title and segment 2 picks the verb. For a guard action with path
      // /a/Car/disable, the title is "Car" and the message is "Отключить охрану?".
      builder.setTitle(incomingIntent.getData().getPathSegments().get(1));
      String message = incomingIntent.getData().getPathSegments().get(2).equals("disable") ? "Отключить" : "Включить";

      // An action not listed here keeps the bare verb without a question ending.
      if (Actions.ACTION_CHANGE_GUARD.equals(incomingIntent.getAction()) || Actions.ACTION_CHANGE_GUARD_Z3K.equals(incomingIntent.getAction()))
        message += " охрану?";
      else if (Actions.ACTION_CHANGE_AUTOSTART.equals(incomingIntent.getAction()))
        message += " автозапуск?";
      else if (Actions.ACTION_CHANGE_SIREN.equals(incomingIntent.getAction()))
        message += " сирену?";
      else if (Actions.ACTION_CHANGE_ENGINE_BLOCK.equals(incomingIntent.getAction()))
        message += " блокировку двигателя?";
      else if (Actions.ACTION_CHANGE_WEBASTO.equals(incomingIntent.getAction()))
        message += " подогрев?";
      builder.setMessage(message);
    } else
      builder.setMessage("Are you sure?");


    builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {

        // The command is sent only on confirmation.
        startService(intentToResend);
        Toast.makeText(ConfirmationDialogActivity.this, "Отправка команды...", Toast.LENGTH_LONG).show();
        finish();
      }
    });
    builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        finish();
      }
    });
    // Dismissal by back press, by outside touch or by the timer all end the activity.
    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        finish();
      }
    });

    final AlertDialog alertDialog = builder.create();
    alertDialog.show();
    // If the user does not answer, the timer dismisses the dialog after 5000 ms and stops its own
    // thread.
    final Timer t = new Timer();

    t.schedule(new TimerTask() {
      public void run() {
        alertDialog.dismiss(); // when the task active then close the dialog
        t.cancel(); // also stop the timer thread
        finish();
      }
    }, 5000); // after 5 seconds the task will be active.
  }
}
