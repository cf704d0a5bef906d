/*
 * Shows an About screen whose list has four fixed entries. Taps on entries 0 and 3 open other
 * activities, and taps on 1 and 2 show a web page inside a dialog. Before any resources load,
 * attachBaseContext picks English or Hindi (India) from a stored language mode.
 * applyOverrideConfiguration keeps only the uiMode that was requested.
 */
package in.soltevio.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.AboutListAdapter;
import app.ui.listeners.AboutWebViewClient;
import app.utils.LocaleContextWrapper;

import in.soltevio.android.R;

import java.util.Locale;

public class AboutActivity extends AppCompatActivity {

    public ListView listView;
    public Context context;
    public String [] menuItems;
    public ImageView backButton;

    @Override
    public void attachBaseContext(Context newBase) {
        // The mode comes from private preferences, and -1 is the default when nothing is stored.
        // Only 0 gives English; 1, any other value, or a missing key (-1) all fall to hi-IN.
        SharedPreferences pref = newBase.getSharedPreferences("soltevio", Context.MODE_PRIVATE);
        int languageMode = pref.getInt("LANGUAGE_MODE", -1);
        Locale newLocale;

        if (languageMode == 0) {
            newLocale = new Locale("en");
        } else {
            newLocale = new Locale("hi", "IN");
        }
        // The base context is wrapped before super is called, so every string read in onCreate,
        // including the menu labels, resolves in the chosen locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, newLocale));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The activity is kept as a field so the click listener and the static loadPage can build
        // intents and dialogs from it. This means loadPage relies on onCreate having run first.
        this.context=this;

        listView = findViewById(R.id.listview);
        backButton = findViewById(R.id.iv_back);
        SearchView searchView = findViewById(R.id.search_view);
        searchView.setVisibility(View.GONE);

        // The array order must match the positions in the click switch: 0 is contact, 1 is privacy
        // policy, 2 is terms and 3 is app info.
        menuItems=new String[4];
        menuItems[0] = getResources().getString(R.string.contact_us);
        menuItems[1] = getResources().getString(R.string.privacy_policy);
        menuItems[2] = getResources().getString(R.string.terms_and_conditions);
        menuItems[3] = getResources().getString(R.string.app_info);
        AboutListAdapter adapter = new AboutListAdapter(this, menuItems);
        listView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Position indexes menuItems directly. There is no default branch, so a position
                // outside 0 to 3 does nothing.
                switch (position) {
                    case 0:
                        intent = new Intent(context, ContactActivity.class);
                        startActivity(intent);
                        break;

                    case 1:
                        loadPage(AboutActivity.this, "https://brands-site.example/other/privacy.html");
                        break;

                    case 2:
                        loadPage(AboutActivity.this, "https://brands-site.example/other/terms.html");
                        break;

                    case 3:
                        intent = new Intent(context, AppInfoActivity.class);
                        startActivity(intent);
                }
            }
        });

    }

    // Shows the given page inside a dialog.
    public static void loadPage(AboutActivity aboutActivity, String url) {
        // Both the dialog and the WebView are built on the context field that onCreate set, not on
        // aboutActivity itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(aboutActivity.context);
        WebView webView = new WebView(aboutActivity.context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new AboutWebViewClient(aboutActivity));
        builder.setView(webView);
        builder.show();
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {

            int uiMode = overrideConfiguration.uiMode;
            // The base configuration is copied over the override, which carries the locale the
            // wrapper applied. The requested uiMode is then put back, so night-mode overrides
            // still apply without resetting the language.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }


        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
