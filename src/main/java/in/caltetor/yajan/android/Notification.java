package in.caltetor.yajan.android;

import android.support.v4.app.FragmentActivity;

import java.util.Date;

public class Notification {
    public int requestID = (int) System.currentTimeMillis();
    public String title;
    public String text;
    public String command;
    public boolean ongoing;
    public String callbackClass;
    FragmentActivity fa;
    int id;

    public Notification(FragmentActivity mainActivity) {
        Device dev = new Device();
        this.fa = mainActivity;
        this.ongoing = false;
        // The value is seconds since the epoch, so two notifications built in the same second
        // share an id.
        this.id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        this.callbackClass = (String) dev.getBuildConfigValue(this.fa.getApplicationContext(), "APPLICATION_ID")+".NotificationCallback";
    }
}
