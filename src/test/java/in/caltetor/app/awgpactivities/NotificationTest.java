/*
 * Checks that devctl notifications are posted with the expected colour, icon and ongoing flag, and
 * that each carries an intent to NotificationCallback holding its command string. It also checks
 * that NotificationCallback, started with such an intent, passes the command to the page and
 * finishes.
 */
package in.caltetor.app.awgpactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends AppTest {

    private Intent tapped(Notification n) {
        // Reads, through Robolectric's shadow, the Intent saved inside the notification's content
        // PendingIntent, which is what a tap would send.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationsOpenTheCallbackWithTheirCommand() {
        assertTrue(devctl.makeNotification("Mail", "2 new", "open:inbox"));
        // The trailing true makes this one ongoing, as the flag checks on music show.
        assertTrue(devctl.makeNotification("Music", "Playing", "open:player", true));
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        // Posting order is not relied on; the mail notification is picked by its title.
        Notification mail = posted.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Mail") ? posted.get(0) : posted.get(1);
        Notification music = posted.get(0) == mail ? posted.get(1) : posted.get(0);
        assertEquals(0xffff7700, mail.color);
        assertEquals(0, mail.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(Notification.FLAG_ONGOING_EVENT, music.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(in.caltetor.yajan.R.drawable.mashal_mask_whight, mail.getSmallIcon().getResId());
        assertEquals(NotificationCallback.class.getName(), tapped(mail).getComponent().getClassName());
        assertEquals("open:inbox", tapped(mail).getStringExtra("command"));
        assertEquals("open:player", tapped(music).getStringExtra("command"));
    }

    @Test
    public void tapHandsTheCommandToThePage() {
        // The apostrophe tests escaping: the command ends up inside a single-quoted JavaScript
        // string, so it must arrive as 'open:it\'s'.
        Intent tap = new Intent(activity, NotificationCallback.class).putExtra("command", "open:it's");
        NotificationCallback callback = Robolectric.buildActivity(NotificationCallback.class, tap).setup().get();
        assertEquals("javascript:dev.app.callback._onNotificationClick('open:it\\'s')", page());
        assertTrue(callback.isFinishing());
    }
}
