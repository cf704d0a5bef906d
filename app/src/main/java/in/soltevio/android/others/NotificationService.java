/*
 * Turns each incoming object handed to the a(b_2) override into a device notification whose title
 * and body come from two fields of the value returned by c(). Tapping the notification opens
 * MainActivity in a fresh task. On Android O and later it first registers a channel and builds
 * with NotificationCompat; on older versions it uses the platform builder. The notification is
 * always posted with id 0, so a newer one replaces any still showing.
 */
package in.soltevio.android.others;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import c.e.b.q.b_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import in.soltevio.android.R;
import in.soltevio.android.activities.MainActivity;

public class NotificationService extends FirebaseMessagingService {
    @Override
    public void a(b_2 remoteMessage) {
        //get the body and title of the message
        String body = remoteMessage.c().b;
        String title = remoteMessage.c().a;
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes any existing task before MainActivity starts,
        // so the tap lands on a new back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        // define alert tone
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; registering the same channel id again does not create a
        // duplicate, so running this for every message is harmless.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel =
                    new NotificationChannel("soltevio_channel", "Soltevio App", NotificationManager.IMPORTANCE_DEFAULT);
            if(manager!=null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }

        Notification notification;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // The channel id here must match the one registered above, or Android O and later will
            // not show the notification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"soltevio_channel");
            builder.setSmallIcon(R.drawable.ic_logo);
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setAutoCancel(true);
            builder.setSound(notificationSound);
            builder.setStyle(new NotificationCompat.BigTextStyle());
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        }
        else{
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_logo)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setStyle(new Notification.BigTextStyle())
                    .setContentIntent(pendingIntent);

            // Returns without posting when no notification manager was obtained.
            if(manager==null){
                return;
            }
            notification = builder.build();
        }
        //notification id is 0
        manager.notify(0,notification);
    }

    /**
     * The token argument is ignored because the body is empty.
     */
    @Override
    public void a(String token) {

    }
}
