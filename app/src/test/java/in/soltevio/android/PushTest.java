/*
 * Delivers a push message to NotificationService the way the messaging library does: as an intent
 * carrying notification title and body extras. It then reads what the service posted to the
 * notification manager. The test runs under the Robolectric runner directly rather than through
 * AppTestBase, since only the service and the notification manager take part.
 */
package in.soltevio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import in.soltevio.android.activities.MainActivity;
import in.soltevio.android.others.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void aPushPostsItsNotificationWhichOpensTheAppInAFreshTask() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setClass(app, NotificationService.class)
                .putExtra("gcm.notification.title", "New brands")
                .putExtra("gcm.notification.body", "Ten Indian brands of tea were added.");
        // create and startCommand run the service's lifecycle, so it handles the intent given to
        // buildService.
        Robolectric.buildService(NotificationService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification must have been posted under id 0, or this lookup finds nothing.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("soltevio_channel", notification.getChannelId());
        assertEquals("New brands", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten Indian brands of tea were added.", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Comparing the whole flag set means the tap intent carries exactly these two flags, so
        // opening it starts MainActivity in a cleared, fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, tap.getFlags());
    }
}
