package com.tordavan.zont;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The Cordova app's start, in the shape of Cordova's template.
 */
public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable Cordova apps to be started in the background
        Bundle extras = getIntent().getExtras();
        // Only a launch intent that asks for it sends the task back. The page below still loads,
        // just out of sight.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            // With true the whole task moves back, not only this activity.
            moveTaskToBack(true);
        }

        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);
    }
}
