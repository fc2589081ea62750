package in.caltetor.yajan.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The activity closes at once. None of the intent's extras are used.
 */
public class NotificationCallback extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
