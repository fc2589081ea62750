/*
 * Holds the fields of one notification for NotificationService.send; each instance takes the next
 * number from the shared counter as both its id and requestID.
 */
package in.caltetor.yajan.android;

import android.support.v4.app.FragmentActivity;

import java.util.Date;

public class Notification {
    /** The next notification's id: it starts at the second of the first one's making. */
    static int nextId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
    public int requestID;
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
        this.id = nextId++;
        this.requestID = this.id;
        // send loads this name with Class.forName, so a class must exist under the value
        // Device.getBuildConfigValue reports for APPLICATION_ID.
        this.callbackClass = dev.getBuildConfigValue(this.fa.getApplicationContext(), "APPLICATION_ID")+".NotificationCallback";
    }
}
