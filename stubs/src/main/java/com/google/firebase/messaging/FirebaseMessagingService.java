package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.e.b.q.b_2;

/**
 * Stand-in for Firebase Messaging's service (not served). A push arrives as the intent that
 * Firebase delivers (action com.google.firebase.MESSAGING_EVENT, the message's fields in its
 * extras) and goes to a(message); a new registration token goes to a(token).
 */
public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs handlers on the main thread; Firebase uses a background thread.
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                a(intent.getStringExtra("token"));
            } else if (intent.getExtras() != null) {
                a(new b_2(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** A push message. */
    public abstract void a(b_2 message);

    /** A new registration token. */
    public abstract void a(String token);
}
