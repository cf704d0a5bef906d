/*
 * Collects a brand name and a category from the user and posts them to the server as a suggestion.
 * The locale is taken from saved preferences in attachBaseContext, and onCreate wires the form.
 * The submit button checks both fields before building a SuggestionRequest, whose response and
 * error listeners share one loading dialog. The activity, and so its timestamp field, is handed to
 * the request and both listeners.
 */
package in.soltevio.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import c.e.b.s.g_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.listeners.SuggestionErrorListener;
import app.ui.listeners.SuggestionRequest;
import app.ui.listeners.SuggestionResponseListener;

import app.dialogs.LoadingDialog;
import app.utils.LocaleContextWrapper;
import app.utils.AnalyticsTracker;

import in.soltevio.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SuggestionActivity extends AppCompatActivity {
    //VARIABLE DECLARATION
    public Context context;
    public g_2 remoteConfig;
    /**
     * Set when the screen is created and overwritten on each submit that passes the checks.
     */
    public String timestamp;

    // UI DECLARATION
    public Button submitButton;
    public ConstraintLayout askLayout;
    public ImageView backButton;
    public TextInputLayout brandLayout, categoryLayout;
    public TextInputEditText brandEdit, categoryEdit;

    @Override
    public void attachBaseContext(Context base) {
        SharedPreferences settings = base.getSharedPreferences("soltevio", Context.MODE_PRIVATE);

        int language = settings.getInt("LANGUAGE_MODE", -1);
        // A missing LANGUAGE_MODE reads as -1, so only a stored 0 gives English. -1, 1 or any
        // other value gives Hindi for India.
        Locale locale = (language == 0) ? new Locale("en") : new Locale("hi", "IN");

        super.attachBaseContext(LocaleContextWrapper.wrap(base, locale));

    }

    // KEEP THE REQUESTED UI MODE BUT TAKE THE REST OF THE CONFIGURATION FROM THE BASE CONTEXT.
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        submitButton = findViewById(R.id.btnsubmit);
        brandLayout = findViewById(R.id.tilemail);
        categoryLayout = findViewById(R.id.tiltext);
        brandEdit = findViewById(R.id.etemail);
        categoryEdit = findViewById(R.id.ettext);
        askLayout = findViewById(R.id.cl_ask);
        // Holds this activity so the click listener below can build the LoadingDialog with it.
        context =  this;
        // HH is the 24-hour clock, so 14:05:09 formats as 14-05-09. The time is taken when the
        // screen is created, and again at submit.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        timestamp = simpleDateFormat.format(new Date());
        remoteConfig = g_2.a();

        SearchView searchView = findViewById(R.id.search_view);
        // The search view that comes with the shared layout is hidden here, since this screen has
        // no search.
        searchView.setVisibility(View.GONE);

        backButton = findViewById(R.id.iv_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and only the first empty one is flagged, so with
                // both empty only the brand field shows an error and takes focus. Text made only
                // of spaces is not empty and passes.
                if (brandEdit.getText().toString().isEmpty()) {
                    brandLayout.setError("Please enter brand name");
                    brandEdit.requestFocus();
                } else if (categoryEdit.getText().toString().isEmpty()) {
                    categoryLayout.setError("Please enter category");
                    categoryEdit.requestFocus();
                } else {
                    final LoadingDialog loadingDialog = new LoadingDialog(context);
                    // The dialog is shown before the request is queued, and the same dialog is
                    // given to both listeners.
                    loadingDialog.dialog.show();
                    // Refreshed just before the request is built, so it holds the submit time
                    // rather than the time the screen opened.
                    timestamp = simpleDateFormat.format(new Date());
                    SuggestionRequest suggestionRequest = new SuggestionRequest(SuggestionActivity.this,
                            Request.Method.POST,
                            remoteConfig.a("base_url")+"postsuggestion.php",
                            new SuggestionResponseListener(SuggestionActivity.this,loadingDialog),
                            new SuggestionErrorListener(SuggestionActivity.this,loadingDialog));
                    // The POST goes to postsuggestion.php under the base_url value, through the
                    // shared AnalyticsTracker queue.
                    AnalyticsTracker.getInstance(SuggestionActivity.this).getRequestQueue().add(suggestionRequest);
                }
            }
        });

        brandEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An error stays visible until its field is tapped. The tap turns off the error
                // display for that layout, and typing alone does not.
                brandLayout.setErrorEnabled(false);
            }
        });

        categoryEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryLayout.setErrorEnabled(false);
            }
        });
    }
}
