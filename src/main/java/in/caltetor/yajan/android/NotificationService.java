/*
 * Posts Notification objects to the system: send builds one from title, text and ongoing, aims its
 * tap at the class named by callbackClass with command, title and text as extras, posts it under
 * the notification's id and plays the default notification sound. The manager and ringtone are
 * fetched once, in the constructor.
 */
package in.caltetor.yajan.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;

import in.caltetor.yajan.R;

public class NotificationService {

    FragmentActivity fa;
    NotificationManager mNotificationManager;
    Ringtone notificationTone;
    Uri notificationRingtoneRoot;

    public NotificationService(FragmentActivity mainActivity) {
        this.fa = mainActivity;

        mNotificationManager =
                (NotificationManager) fa.getSystemService(Context.NOTIFICATION_SERVICE);

        this.notificationRingtoneRoot = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        this.notificationTone = RingtoneManager.getRingtone(fa.getApplicationContext(), this.notificationRingtoneRoot);
    }

    public boolean send(Notification n) throws ClassNotFoundException {

        boolean success = true;

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder( this.fa)
                        .setSmallIcon(R.drawable.mashal_mask_whight)
                        .setContentTitle(n.title)
                        .setContentText(n.text)
                        .setOngoing(n.ongoing)
                        .setColor(Color.parseColor("#ff7700"));


        // Class.forName runs outside the try, so an unknown class name escapes as
        // ClassNotFoundException before anything is posted.
        Intent resultIntent = new Intent(fa, Class.forName(n.callbackClass) );

        resultIntent.putExtra("command",n.command);
        resultIntent.putExtra("title",n.title);
        resultIntent.putExtra("text",n.text);

        // The action makes each intent differ under Intent.filterEquals, so with request code 0
        // and FLAG_UPDATE_CURRENT a new notification gets its own PendingIntent instead of
        // rewriting an earlier one's extras; requestID 5 gives the action myString5.
        resultIntent.setAction( "myString"+n.requestID );
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            PendingIntent notificationPendingIntent = PendingIntent.getActivity(
                    fa.getApplicationContext(),
                    0,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            mBuilder.setContentIntent(notificationPendingIntent);
            mBuilder.setAutoCancel(true);
            // Posting again with the same id replaces that notification.
            mNotificationManager.notify(n.id, mBuilder.build());
            // A sound failure is caught here, so it does not turn success false.
            try {
                notificationTone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            System.out.print(ex.getMessage());
            success = false;
        }
        return success;
    }

    public void notificationCallback(Notification n) {
    }
}
