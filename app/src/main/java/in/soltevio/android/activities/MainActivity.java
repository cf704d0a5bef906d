/*
 * Acts as a launch screen that prepares the shared remoteConfig object, loads default values from
 * an XML resource, starts a fetch-and-activate chain and then replaces itself with HomeActivity.
 * Settings are handed over first, then entries from the remote_config XML are gathered into a
 * string map and passed on as a JSON object, and finally a fetch task is chained into two success
 * steps. All of this runs in onCreate, and the only state kept is the remoteConfig field. The home
 * screen opens once the chain completes, whether it succeeded or failed.
 */
package in.soltevio.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import c.e.b.s.c_2;
import c.e.b.s.e_2;
import c.e.b.s.f_2;
import c.e.b.s.g_2;
import c.e.b.s.l;
import c.e.b.s.q.k;

import in.soltevio.android.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends AppCompatActivity {

    public g_2 remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteConfig = g_2.a();

        l.b_2 settingsBuilder = new l.b_2();
        settingsBuilder.b = 3600L;
        settingsBuilder.c_4 = 7200L;
        l remoteConfigSettings = new l(settingsBuilder, null);

        // Tasks.call runs the f_2 step on the executor held in remoteConfig.c_4, so onCreate
        // carries on without waiting for the settings step, and the task it returns is not kept.
        Tasks.call(remoteConfig.c_4, new f_2(remoteConfig, remoteConfigSettings));

        // READ DEFAULT VALUES FROM THE REMOTE CONFIG XML RESOURCE.
        Context context = remoteConfig.a;
        // Each default keeps the entry's text as a string. If the same key appears twice, the
        // later entry overwrites the earlier one in this HashMap.
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config);
                int eventType = xml.getEventType();
                // Parsing works as a small state machine: tagName remembers the latest open tag
                // and is cleared at every end tag, so text is taken only while it sits inside a
                // tag. For example <entry><key>color</key><value>red</value></entry> sets key to
                // "color", then value to "red", and the closing entry tag stores color=red.
                String tagName = null;
                String key = null;
                String value = null;
                // The loop keeps reading until the document ends.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // A pair is stored only at a closing entry tag and only if both parts were
                        // seen. key and value are reset afterwards so a half-filled entry cannot
                        // carry over into the next one.
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        // Text under any tag other than key or value is logged and dropped.
                        switch (tagName) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error stops the reading, but entries already in the map are still passed on
            // by the next block.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        try {
            c.e.b.s.q.f_2.b_2 containerBuilder = c.e.b.s.q.f_2.a();
            // The map is wrapped as JSON and stored through remoteConfig.f.a. That task is not
            // waited on, so the fetch below starts without depending on it.
            containerBuilder.a = new JSONObject(defaults);
            c.e.b.s.q.f_2 defaultsContainer = containerBuilder.a();
            Task<c.e.b.s.q.f_2> putTask = remoteConfig.f.a(defaultsContainer);
            putTask.onSuccessTask(TaskExecutors.MAIN_THREAD, c.e.b.s.a_2.a);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }

        // FETCH AND ACTIVATE, THEN OPEN THE HOME SCREEN.
        k fetchHandler = remoteConfig.g;
        long minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", k.j);
        // Developer mode sets the fetch interval to 0. Otherwise the stored minimum is used, with
        // k.j when none is stored. Example: a stored 600 gives 600 with developer mode off and 0
        // with it on.
        long fetchInterval = fetchHandler.h.a.getBoolean("is_developer_mode_enabled", false) ? 0L : minimumFetchInterval;
        // The fetch waits for fetchHandler.f.b() to finish, then runs k.a with the chosen interval
        // on the fetchHandler.c_4 executor.
        Task fetchTask = fetchHandler.f.b().continueWithTask(fetchHandler.c_4,
                task -> k.a(fetchHandler, fetchInterval, task));
        // onSuccessTask runs each next step only if the previous one succeeded. A failed fetch
        // skips both steps and goes straight to the listener.
        Task activateTask = fetchTask.onSuccessTask(TaskExecutors.MAIN_THREAD, e_2.a).onSuccessTask(remoteConfig.c_4, new c_2(remoteConfig));
        activateTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // The listener runs on success and on failure alike, so a failed fetch still opens
                // HomeActivity. finish() removes this screen so Back does not return to it.
                Intent main = new Intent(MainActivity.this, HomeActivity.class);
                startActivity(main);
                finish();
            }
        });
    }
}
