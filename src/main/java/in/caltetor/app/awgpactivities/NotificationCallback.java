/*
 * Runs as an activity launched with a "command" extra: it passes that text as a quoted JavaScript
 * argument to MainActivity.wb.load, then finishes straight away, so it never stays on screen.
 */
package in.caltetor.app.awgpactivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class NotificationCallback extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_callback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A missing extra becomes the text null through String.valueOf; a value such as it's
        // reaches the script as it\'s.
        String fcm_notification = getIntent().getStringExtra("command");
        // keep the value inside the JavaScript string literal
        String escaped = String.valueOf(fcm_notification).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        MainActivity.wb.load("javascript:dev.app.callback._onNotificationClick('"+escaped+"')");
        finish();
    }

}
